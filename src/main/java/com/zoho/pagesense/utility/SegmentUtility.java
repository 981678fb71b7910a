/*
 * Decides whether a visitor falls in an experiment's audience, given a map of custom attribute
 * names to string values. isAudienceProfileMatching walks each audience's condition JSON in three
 * levels. validateAudienceCondition combines groups, validateConditions combines the single
 * conditions within a group, and validateCondition compares one attribute against its expected
 * values through the case-insensitive value helpers. Each level merges its Boolean results with
 * conditionOperator, using the condition_type code the JSON gives, while the audiences themselves
 * are always joined with AND. The attribute map is fixed at construction and only read afterwards.
 */
package com.zoho.pagesense.utility;

import com.zoho.pagesense.constants.AudienceConstants;
import com.zoho.pagesense.constants.LoggerConstants;
import com.zoho.pagesense.entity.Audience;
import com.zoho.pagesense.entity.Experiment;
import com.zoho.pagesense.logging.ClientLogger;
import com.zoho.pagesense.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SegmentUtility {
    private static final ClientLogger LOGGER = LoggerFactory.getLogger(SegmentUtility.class.getName());

    /**
     * Not null after a normal construction, because a null argument is replaced by an empty map.
     * The map passed in is kept by reference, not copied.
     */
    private HashMap<String, String> customAttributes;

    public SegmentUtility(HashMap<String, String> customAttributes) {
        try {
            if (customAttributes != null) {
                this.customAttributes = customAttributes;
            } else {
                this.customAttributes = new HashMap<String, String>();
            }
        } catch (Exception ex) {
            LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
        }
    }

    /**
     * Experiments open to all users return true at once, even with no attributes. Any exception is
     * logged and gives false, so an audience that can't be evaluated never matches.
     */
    public Boolean isAudienceProfileMatching(Experiment experiment) throws Exception {
        // Holds one entry per audience whose condition JSON passes validateJSONObject. Audiences
        // that fail that check add nothing, so they cannot block a match.
        ArrayList<Boolean> isAudienceMatched = new ArrayList<Boolean>();
        ArrayList<Audience> audiences = null;
        Audience audience = null;
        JSONObject audienceConditionJSON = null;
        Boolean isExperimentAllowAllUsers = false;
        // Fixed to AND, so every evaluated audience must match. If no audience was evaluated, the
        // empty list makes conditionOperator return true.
        AudienceConstants.ConditionType conditionType = AudienceConstants.ConditionType.AND;
        try {
            //validate whether experiment - allow all the users
            isExperimentAllowAllUsers = experiment.doesExperimentAllowAllVisitors();
            if (isExperimentAllowAllUsers) {
                return true;
            }
            //validate audience map
            if (!DataUtility.validateHashMap(getUserAttributes())) {
                /*No Audience Map Found*/
                LOGGER.log(LoggerConstants.Level.ERROR,
                        MessageFactory.getMessage("pagesense.segmentation.audiencemap.notvalid"));
                return false;
            }
            audiences = experiment.getAudiences();
            for (int i = 0; i < audiences.size(); i++) {
                audience = audiences.get(i);
                /*
                 * Audience condition format
                 * condition_type
                 * conditions
                 *
                 * Each entry of conditions
                 * condition_type
                 * conditions
                 *
                 * Single condition:
                 * type
                 * attribute_name
                 * operator
                 * values:String[]
                 */
                audienceConditionJSON = audience.getAudienceConditionJSON();
                if (DataUtility.validateJSONObject(audienceConditionJSON)) {
                    isAudienceMatched.add(validateAudienceCondition(audienceConditionJSON));
                }
            }
        } catch (Exception ex) {
            LOGGER.log(LoggerConstants.Level.SEVERE, ex.getMessage());
            return false;
        }

        return conditionOperator(isAudienceMatched, conditionType.getTypeCode());
    }

    private Boolean validateAudienceCondition(JSONObject audienceConditionJSON) throws JSONException {
        //initializing the condition checking
        ArrayList<Boolean> isConditionSatisfied = new ArrayList<Boolean>();

        // At the top level, condition_type decides how the groups in conditions combine. getInt
        // and getJSONArray throw JSONException when a key is missing, and
        // isAudienceProfileMatching catches that and returns false.
        Integer conditionType = audienceConditionJSON.getInt("condition_type");
        JSONArray conditionsArray = audienceConditionJSON.getJSONArray("conditions");
        Integer conditionsLength = conditionsArray.length();
        for (int i = 0; i < conditionsLength; i++) {
            JSONObject conditionsJSON = conditionsArray.getJSONObject(i);
            if (DataUtility.validateJSONObject(conditionsJSON)) {
                isConditionSatisfied.add(validateConditions(conditionsJSON));
            }
        }

        // Example: groups evaluating to [true, false] give false under the AND code and true under
        // any other code.
        return conditionOperator(isConditionSatisfied, conditionType);
    }

    private Boolean validateConditions(JSONObject conditionsJSON) throws JSONException {
        //initializing the condition checking
        ArrayList<Boolean> isConditionSatisfied = new ArrayList<Boolean>();

        // The group level has the same shape as the top level, but each entry is a single
        // condition rather than another group.
        Integer conditionType = conditionsJSON.getInt("condition_type");
        JSONArray conditionsArray = conditionsJSON.getJSONArray("conditions");
        Integer conditionsLength = conditionsArray.length();
        for (int i = 0; i < conditionsLength; i++) {
            JSONObject conditionJSON = conditionsArray.getJSONObject(i);
            if (DataUtility.validateJSONObject(conditionJSON)) {
                Boolean isSatisfied = validateCondition(conditionJSON);
                // Short-circuits: under AND the first false decides, and under any other code the
                // first true decides. Later conditions are then never evaluated, so a malformed
                // entry after the deciding one throws nothing.
                if (conditionType.equals(AudienceConstants.ConditionType.AND.getTypeCode())) {
                    if (isSatisfied == false) {
                        return false;
                    }
                } else {
                    if (isSatisfied == true) {
                        return true;
                    }
                }
                isConditionSatisfied.add(isSatisfied);
            }
        }

        // Reached only when no short-circuit fired, so the list holds only true under AND, or only
        // false otherwise. The result is true for AND and false otherwise, including for an empty
        // group.
        return conditionOperator(isConditionSatisfied, conditionType);
    }

    private Boolean validateCondition(JSONObject conditionJSON) throws JSONException {
        Boolean isConditionSatifisfied = false;

        ArrayList<String> expectedValues = new ArrayList<String>();

        String conditionType = conditionJSON.getString("type");
        String attributeName = conditionJSON.getString("attribute_name");
        Integer operatorType = conditionJSON.getInt("operator");
        JSONArray expectedJSONValues = conditionJSON.getJSONArray("values");

        // A missing attribute (null from the map), or one rejected by validateString, fails the
        // condition whatever the operator. So even NOT_EQUAL and NOT_CONTAIN give false for a
        // visitor without that attribute.
        String currentValue = getUserAttributeValue(attributeName);
        if (!DataUtility.validateString(currentValue)) {
            return false;
        }
        for (int i = 0; i < expectedJSONValues.length(); i++) {
            expectedValues.add(i, expectedJSONValues.getString(i));
        }

        // Maps the numeric operator code to the ConditionOperator enum that validateAudienceMatch
        // switches on.
        isConditionSatifisfied = validateAudienceMatch(AudienceConstants.ConditionOperator.getOpertor(operatorType),
                expectedValues, currentValue);

        return isConditionSatifisfied;
    }

    private Boolean validateAudienceMatch(AudienceConstants.ConditionOperator operatorType,
            ArrayList<String> expectedValues, String currentValue) {
        Boolean isMatched = false;

        switch (operatorType) {
            case EQUAL:
                isMatched = valueEquals(expectedValues, currentValue);
                break;
            case NOT_EQUAL:
                isMatched = valueNotEquals(expectedValues, currentValue);
                break;
            case CONTAIN:
                isMatched = valueContains(expectedValues, currentValue);
                break;
            case NOT_CONTAIN:
                isMatched = valueNotContains(expectedValues, currentValue);
                break;
            // Operators other than the four handled here never match.
            default:
                isMatched = false;
        }

        return isMatched;
    }

    private Boolean valueEquals(ArrayList<String> expectedValues, String currentValue) {
        // Scans from the last expected value to the first. Comparing lower-cased copies makes
        // "CHROME" equal "chrome", and an empty list gives false.
        Integer i = expectedValues.size() - 1;
        while (i >= 0) {
            if (expectedValues.get(i).toLowerCase().equals(currentValue.toLowerCase())) {
                return true;
            }
            i--;
        }
        return false;
    }

    private Boolean valueNotEquals(ArrayList<String> expectedValues, String currentValue) {
        // The inverse of valueEquals: true only when no expected value equals the current one
        // ignoring case, so an empty list gives true.
        Integer i = expectedValues.size() - 1;
        while (i >= 0) {
            if (expectedValues.get(i).toLowerCase().equals(currentValue.toLowerCase())) {
                return false;
            }
            i--;
        }
        return true;
    }

    /**
     * The current value must contain one of the expected values, ignoring case. Expected "Chrome"
     * with current "Chrome Mobile" matches; expected "Chrome Mobile" with current "Chrome" does not.
     */
    private boolean valueContains(ArrayList<String> expectedValues, String currentValue) {
        Integer i = expectedValues.size() - 1;
        while (i >= 0) {
            if (currentValue.toLowerCase().contains(expectedValues.get(i).toLowerCase())) {
                return true;
            }
            i--;
        }
        return false;
    }

    private Boolean valueNotContains(ArrayList<String> expectedValues, String currentValue) {
        // The inverse of valueContains: expected "Chrome" with current "Chrome Mobile" gives
        // false, and with no expected values the result is true.
        Integer i = expectedValues.size() - 1;
        while (i >= 0) {
            if (currentValue.toLowerCase().contains(expectedValues.get(i).toLowerCase())) {
                return false;
            }
            i--;
        }
        return true;
    }

    private Boolean conditionOperator(ArrayList<Boolean> isConditionSatisfied, Integer conditionType) {
        // Any code other than AND's is treated as OR. AND is true unless some entry is false, and
        // OR is true only if some entry is true. On an empty list AND gives true and OR gives
        // false.
        if (conditionType.equals(AudienceConstants.ConditionType.AND.getTypeCode())) {
            Integer falseIndex = isConditionSatisfied.indexOf(false);
            if (falseIndex > -1) {
                return false;
            }
            return true;
        } else {
            Integer trueIndex = isConditionSatisfied.indexOf(true);
            if (trueIndex > -1) {
                return true;
            }
            return false;
        }
    }

    /*Getters*/
    private String getUserAttributeValue(String attributeType) {
        HashMap<String, String> attributes = getUserAttributes();
        // Returns null when the visitor has no such attribute, which validateCondition treats as
        // no match.
        String attributeValue = attributes.get(attributeType);
        return attributeValue;
    }

    private HashMap<String, String> getUserAttributes() {
        return this.customAttributes;
    }
}
