package com.zoho.pagesense.storage;

import com.zoho.pagesense.constants.LoggerConstants;
import com.zoho.pagesense.entity.Experiment;
import com.zoho.pagesense.entity.Variation;
import com.zoho.pagesense.logging.ClientLogger;
import com.zoho.pagesense.logging.LoggerFactory;
import com.zoho.pagesense.utility.DataUtility;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A user id with a JSON array of experiment entries, each holding "experiment_key" and
 * "variation_key". Instances are created only through the createUserProfile factories.
 */
public class UserProfile implements IUserProfile {

    private static final ClientLogger LOGGER = LoggerFactory.getLogger(UserProfile.class.getName());

    private String userId;

    private JSONArray experimentArray;

    private JSONArray getExperimentArray() {
        return experimentArray;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * A function to get the user profile's JSON representation
     *
     * @return user profile object JSON string if success , else null
     */
    public String getUserProfileJSONString() {
        String userProfileString = null;
        JSONObject userProfile = new JSONObject();
        JSONArray userExperiments = new JSONArray();

        try {
            // Any failure here, including a null experiment array, is logged and gives null.
            userExperiments.putAll(getExperimentArray());

            userProfile.put("user_id", getUserId());
            userProfile.put("experiments", userExperiments);
            // For example:
            // {"user_id":"u1","experiments":[{"experiment_key":"e1","variation_key":"v1"}]}.
            userProfileString = userProfile.toString();
        } catch (Exception ex) {
            userProfileString = null;

            LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
        }

        return userProfileString;
    }

    /**
     * A parametrized constructor to set and create user profile object
     *
     * @param userId          user id of the user
     * @param experimentArray experiment list of the user
     */
    private UserProfile(String userId, JSONArray experimentArray) throws Exception {
        try {
            this.userId = userId;
            this.experimentArray = experimentArray;
        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }

    }

    /**
     * A function to create a user profile object from maps
     *
     * @param userProfileMap user profile hashMap containing user id, experiment key, variation key, etc
     * @return user profile object on success , else throws an exception
     */
    public static UserProfile createUserProfile(HashMap<String, String> userProfileMap) throws Exception {

        String userId = null;
        String experimentKey = null;
        String variationKey = null;
        JSONObject experiment = new JSONObject();
        JSONArray experiments = new JSONArray();
        UserProfile userProfile = null;

        try {
            if (!validateUserProfileMap(userProfileMap)) {
                // The exception carries a message key, not resolved text.
                throw new Exception("pagesense.userprofile.hashmap.notvalid");
            }

            userId = userProfileMap.get("user_id");
            experimentKey = userProfileMap.get("experiment_key");
            variationKey = userProfileMap.get("variation_key");

            experiment.put("experiment_key", experimentKey);
            experiment.put("variation_key", variationKey);
            // A profile built from the map alone holds exactly one experiment entry.
            experiments.put(experiment);

            userProfile = new UserProfile(userId, experiments);
        } catch (Exception ex) {
            userProfile = null;

            throw new Exception(ex.getMessage());
        }

        return userProfile;
    }

    /**
     * A function to create a user profile object from maps and saved user profile/experiment details
     *
     * @param userProfileMap        user profile hashMap containing user id, experiment key, variation key, etc
     * @param savedExperimentString saved user profile details
     * @return user profile object on success , else throws an exception
     */
    public static UserProfile createUserProfile(HashMap<String, String> userProfileMap, String savedExperimentString) throws Exception {

        String userId = null;
        String experimentKey = null;
        String variationKey = null;
        JSONObject experiment = new JSONObject();
        JSONArray experiments = new JSONArray();
        JSONObject userProfileJSON = new JSONObject();
        UserProfile userProfile = null;

        try {
            if (!validateUserProfileMap(userProfileMap)) {
                throw new Exception("pagesense.userprofile.hashmap.notvalid");
            }

            userId = userProfileMap.get("user_id");
            experimentKey = userProfileMap.get("experiment_key");
            variationKey = userProfileMap.get("variation_key");

            experiment.put("experiment_key", experimentKey);
            experiment.put("variation_key", variationKey);

            // A null saved string means there are no saved entries. A non-null string that fails
            // validation throws.
            if (savedExperimentString != null) {
                userProfileJSON = validateAndGetUserProfileJSON(savedExperimentString);
                if (userProfileJSON == null) {
                    throw new Exception("pagesense.userprofile.experimentdetails.notvalid");
                }

                experiments.putAll(userProfileJSON.getJSONArray("experiments"));
            }

            // Drops the first saved entry with the same experiment key, so the map's assignment
            // replaces it. Only one match is removed. For example, saved [e1→v1, e2→v2] with map
            // e1→v3 gives [e2→v2, e1→v3].
            for (int i = 0; i < experiments.length(); i++) {
                JSONObject jsonObject = experiments.optJSONObject(i);

                if (jsonObject != null && jsonObject.getString("experiment_key").equals(experimentKey)) {
                    experiments.remove(i);

                    break;
                }
            }

            // The new assignment is always appended last.
            experiments.put(experiment);

            userProfile = new UserProfile(userId, experiments);
        } catch (Exception ex) {
            userProfile = null;

            throw new Exception(ex.getMessage());
        }

        return userProfile;
    }

    /**
     * A function to create a user profile object from saved user profile/experiment details
     *
     * @param savedExperimentString saved user profile details
     * @return user profile object on success , else throws an exception
     */
    public static UserProfile createUserProfile(String savedExperimentString) throws Exception {

        String userId = null;
        JSONArray experiments = new JSONArray();
        JSONObject userProfileJSON = new JSONObject();
        UserProfile userProfile = null;

        try {

            // The validator logs and returns null instead of throwing, so a null result is turned
            // into an exception here.
            userProfileJSON = validateAndGetUserProfileJSON(savedExperimentString);
            if (userProfileJSON == null) {
                throw new Exception("pagesense.userprofile.experimentdetails.notvalid");
            }

            userId = userProfileJSON.getString("user_id");
            experiments.putAll(userProfileJSON.getJSONArray("experiments"));

            userProfile = new UserProfile(userId, experiments);
        } catch (Exception ex) {
            userProfile = null;

            throw new Exception(ex.getMessage());
        }

        return userProfile;
    }

    /**
     * private static function to validate the user profile hashMap
     *
     * @param userProfileMap user profile hashMap containing user id, experiment key, variation key, etc
     * @return true on success , else false
     */
    private static Boolean validateUserProfileMap(HashMap<String, String> userProfileMap) throws Exception {
        // All three keys must be present and pass validateString. Any exception also counts as
        // invalid.
        Boolean isValid = Boolean.TRUE;

        try {
            if (!DataUtility.validateHashMap(userProfileMap)) {

                isValid = Boolean.FALSE;
            } else if (!userProfileMap.containsKey("user_id")) {

                isValid = Boolean.FALSE;
            } else if (!userProfileMap.containsKey("experiment_key")) {

                isValid = Boolean.FALSE;
            } else if (!userProfileMap.containsKey("variation_key")) {

                isValid = Boolean.FALSE;
            } else if (!DataUtility.validateString(userProfileMap.get("user_id"))) {

                isValid = Boolean.FALSE;
            } else if (!DataUtility.validateString(userProfileMap.get("experiment_key"))) {

                isValid = Boolean.FALSE;
            } else if (!DataUtility.validateString(userProfileMap.get("variation_key"))) {

                isValid = Boolean.FALSE;
            } else {
                isValid = Boolean.TRUE;
            }
        } catch (Exception ex) {
            isValid = Boolean.FALSE;

            LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
        }

        return isValid;
    }

    /**
     * private static function to validate and parse the saved user profile JSON string
     *
     * @param userExperimentString user experiments JSON string
     * @return user profile's JSON object on succces, else null
     */
    private static JSONObject validateAndGetUserProfileJSON(String userExperimentString) throws Exception {
        // Returns null on any failure rather than throwing. Each experiment must be a JSON object
        // with both keys present; their values are checked only for presence.
        JSONObject userProfileJSON = null;
        JSONArray userExperiments = new JSONArray();
        String userId = null;

        try {
            if (!DataUtility.validateJSONString(userExperimentString)) {
                throw new Exception("pagesense.userprofile.profilestring.notvalid");
            }

            userProfileJSON = new JSONObject(userExperimentString);

            if (!userProfileJSON.has("user_id")) {
                throw new Exception("pagesense.userprofile.userid.notvalid");
            } else if (!userProfileJSON.has("experiments")) {
                throw new Exception("pagesense.userprofile.experimentdetails.notvalid");
            } else {
                userId = userProfileJSON.getString("user_id");
                userExperiments.putAll(userProfileJSON.getJSONArray("experiments"));

                if (!DataUtility.validateString(userId)) {
                    throw new Exception("pagesense.userprofile.userid.notvalid");
                } else {
                    for (int i = 0; i < userExperiments.length(); i++) {
                        JSONObject jsonObj = userExperiments.getJSONObject(i);

                        if (!jsonObj.has("experiment_key")) {
                            throw new Exception("pagesense.userprofile.experimentdetails.notvalid");
                        } else if (!jsonObj.has("variation_key")) {
                            throw new Exception("pagesense.userprofile.experimentdetails.notvalid");
                        }
                    }
                }
            }
        } catch (Exception ex) {
            userProfileJSON = null;

            LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
        }

        return userProfileJSON;
    }

    /**
     * a function to get the associated variation object for an experiment
     * 
     * @param experiment experiment whose varition associated with user is pending
     * @return variation object of the experiment, else null
     */
    public Variation getVariationForExperiment(Experiment experiment) throws Exception {
        Variation variation = null;
        String experimentKey = null;
        String variationKey = null;
        JSONArray userExperiments = null;

        try {
            if (!DataUtility.validateObject(experiment)) {
                throw new Exception("pagesense.userprofile.experiment.notvalid");
            }

            experimentKey = experiment.getExperimentKey();

            if (!DataUtility.validateString(experimentKey)) {
                throw new Exception("pagesense.userprofile.experimentkey.notvalid");
            }

            userExperiments = getExperimentArray();

            if (!DataUtility.validateJSONArray(userExperiments)) {
                throw new Exception("pagesense.userprofile.stringformat.notvalid");
            }

            // The first matching entry wins. A non-object entry fails the cast, which ends the
            // lookup with null.
            for (int i = 0; i < userExperiments.length(); i++) {
                JSONObject jsonObj = (JSONObject) userExperiments.get(i);

                // equals compares the stored JSON value with a String, so a key stored as a number
                // never matches.
                if (jsonObj.has("experiment_key") && jsonObj.get("experiment_key").equals(experimentKey)) {
                    variationKey = jsonObj.has("variation_key") ? jsonObj.get("variation_key").toString() : null;

                    break;
                }
            }

            // Reached with null when no entry matches or the match has no variation_key.
            if (!DataUtility.validateString(variationKey)) {
                throw new Exception("pagesense.userprofile.variationkey.notvalid");
            }

            variation = experiment.getVariationByKey(variationKey);

        } catch (Exception ex) {
            variation = null;

            LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
        }

        return variation;
    }

}
