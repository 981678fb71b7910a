/*
 * Sends a visitor's goal event for an experiment variation as form parameters.
 * getRequestParameters nests the visitor id and the goal fields into a JSON document, sent as the
 * "raw" parameter next to a "type" code. getHttpRequest wraps that map in a POST request to the
 * URL that UrlFactory gives for the goal request type.
 */
package com.zoho.pagesense.request;

import com.zoho.pagesense.constants.ApiRequestConstants;
import com.zoho.pagesense.constants.LoggerConstants;
import com.zoho.pagesense.http.HttpRequest;
import com.zoho.pagesense.http.HttpRequestBuilder;
import com.zoho.pagesense.logging.ClientLogger;
import com.zoho.pagesense.logging.LoggerFactory;
import com.zoho.pagesense.utility.DataUtility;
import com.zoho.pagesense.utility.UrlFactory;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Goal Tracking Api Request
 */
public class GoalTrackingApiRequest extends ApiRequest {

    /**
     * Created through LoggerFactory when the class is initialised; each log call is checked
     * against the SDK level in force at that moment.
     */
    private static final ClientLogger LOGGER = LoggerFactory.getLogger(GoalTrackingApiRequest.class.getName());

    private String visitorId;

    private String experimentKey;

    private String variationKey;

    private String projectKey;

    private String goalLinkName;

    private Boolean isPrimarGoal;

    private HashMap<String, String> customAttributes;


    /**
     * Returns VisitorId
     *
     * @return String
     */
    public String getVisitorId() {
        return this.visitorId;
    }

    /**
     * Returns ExperimentKey
     *
     * @return String
     */
    public String getExperimentKey() {
        return this.experimentKey;
    }

    /**
     * Returns VariationKey
     *
     * @return String
     */
    public String getVariationKey() {
        return this.variationKey;
    }

    /**
     * Returns ProjectKey
     *
     * @return String
     */
    public String getProjectKey() {
        return this.projectKey;
    }

    /**
     * Returns GoalLinkName
     *
     * @return String
     */
    public String getGoalLinkName() {
        return this.goalLinkName;
    }

    /**
     * Returns IsPrimarGoal
     *
     * @return Boolean
     */
    public Boolean getIsPrimarGoal() {
        return this.isPrimarGoal;
    }

    /**
     * Returns Map of CustomParameters
     *
     * @return HashMap<String, String>
     */
    public HashMap<String, String> getCustomAttributes() {
        return this.customAttributes;
    }


    /**
     * Fixes the request type to GOAL_TRACKING_REQUEST, so callers cannot choose it; the custom
     * attribute map is kept by reference, so changes the caller makes before the parameters are
     * built are sent.
     */
    public GoalTrackingApiRequest(
            String visitorId, String experimentKey, String variationKey, String projectKey,
            String goalLinkName, Boolean isPrimarGoal,
            String environmentKey, String languageKey,
            String portalName, Boolean isDevelopmentMode, HashMap<String, String> customAttributes) {

        super(portalName, ApiRequestConstants.ApiRequestType.GOAL_TRACKING_REQUEST, isDevelopmentMode, environmentKey, languageKey);

        this.visitorId = visitorId;
        this.experimentKey = experimentKey;
        this.variationKey = variationKey;
        this.projectKey = projectKey;
        this.goalLinkName = goalLinkName;
        this.isPrimarGoal = isPrimarGoal;
        this.customAttributes = customAttributes;
    }

    /**
     * Returns APIRequest Parameters
     *
     * @return HashMap<String, String>
     * @throws JSONException JSON Conversion Exception Encountered
     */
    @Override

    public HashMap<String, String> getRequestParameters() throws JSONException {

        JSONObject furd = new JSONObject();

        JSONObject fgrd = new JSONObject();

        JSONArray fgrdArray = new JSONArray();

        JSONObject goalData = new JSONObject();

        JSONArray attributes = new JSONArray();

        // A LinkedHashMap keeps "type" ahead of "raw" when the map is iterated, though the
        // declared return type is the plain HashMap.
        HashMap<String, String> requestParameters = new LinkedHashMap<String, String>();

        // Only the visitor id goes under "furd"; the goal fields go in "fgrd".
        furd.put("f", this.getVisitorId());

        fgrd.put("a", this.getPortalName());

        fgrd.put("b", this.getExperimentKey());

        fgrd.put("c", this.getVariationKey());

        fgrd.put("p", this.getProjectKey());

        fgrd.put("gln", this.getGoalLinkName());

        // With org.json, putting a null value removes the key, so a null flag or key here leaves
        // that field out of the JSON.
        fgrd.put("ipl", this.getIsPrimarGoal());

        fgrd.put("ek", this.getEnvironmentKey());

        fgrd.put("lk", this.getLanguageKey());

        // Each attribute becomes its own object, so {"plan": "gold"} yields "fsca": [{"ln":
        // "plan", "v": "gold"}]; array order follows the map's iteration order, and if the map
        // fails the check, no "fsca" key is written.
        if (DataUtility.validateHashMap(this.getCustomAttributes())) {
            for (Map.Entry<String, String> attribute : this.getCustomAttributes().entrySet()) {
                JSONObject customAttribute = new JSONObject();
                customAttribute.put("ln", attribute.getKey());
                customAttribute.put("v", attribute.getValue());
                attributes.put(customAttribute);
            }
            fgrd.put("fsca", attributes);
        }

        fgrdArray.put(fgrd);

        goalData.put("furd", furd);

        goalData.put("fgrd", fgrdArray);

        requestParameters.put("type", this.getApiRequestType().getRequestTypeCode().toString());
        // The whole document travels as one JSON string, e.g. {"furd":{"f":"v1"},"fgrd":[{...}]},
        // with the goal object in a one-element array; JSONObject does not fix key order in this
        // output.
        requestParameters.put("raw", goalData.toString());

        return requestParameters;
    }

    /**
     * Returns HttpRequest Object
     *
     * @return HttpRequest
     * @throws JSONException JSON Conversion Exception Encountered
     */
    @Override
    public HttpRequest getHttpRequest() throws JSONException {

        HttpRequest httpRequest = null;
        try {
            UrlFactory urlFactory = new UrlFactory(this.getApiRequestType());
            String apiRequestUrl = urlFactory.getRequestUrl();
            // No headers are passed; the parameter map is built inside the try, so a JSON error
            // from it also lands in this catch.
            httpRequest = HttpRequestBuilder.createHttpPostRequest(apiRequestUrl, null, this.getRequestParameters());
        } catch (Exception ex) {
            // Any failure is logged at ERROR and not rethrown, so callers get null back rather
            // than an exception and must check for it.
            LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
        }
        return httpRequest;
    }
}
