/*
 * Sends a visitor id together with its experiment and variation keys as form parameters.
 * getRequestParameters builds a JSON document with the visitor id under "furd" and the experiment
 * fields under "fvrd", and serialises it into the "raw" parameter next to the "type" code.
 * getHttpRequest posts that map to the URL that UrlFactory gives for the visitor request type. The
 * layout matches GoalTrackingApiRequest without the goal name and primary flag.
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
 * Visitor Tracking API Request
 */
public class VisitorTrackingApiRequest extends ApiRequest {

    /**
     * Built through LoggerFactory when the class is initialised; the level check happens on each
     * call.
     */
    private static final ClientLogger LOGGER = LoggerFactory.getLogger(VisitorTrackingApiRequest.class.getName());

    private String visitorId;

    private String experimentKey;

    private String variationKey;

    private String projectKey;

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
     * Returns Map of CustomParameters
     *
     * @return HashMap<String, String>
     */
    public HashMap<String, String> getCustomAttributes() {
        return this.customAttributes;
    }


    public VisitorTrackingApiRequest(
            String visitorId, String experimentKey, String variationKey, String projectKey,
            String environmentKey, String languageKey,
            String portalName, Boolean isDevelopmentMode, HashMap<String, String> customAttributes) {

        // The request type is fixed here, and it later selects both the URL and the "type" code.
        super(portalName, ApiRequestConstants.ApiRequestType.VISITOR_TRACKING_REQUEST, isDevelopmentMode, environmentKey, languageKey);

        this.visitorId = visitorId;
        this.experimentKey = experimentKey;
        this.variationKey = variationKey;
        this.projectKey = projectKey;
        // Kept by reference, not copied, so edits the caller makes before getRequestParameters
        // runs are sent.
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

        JSONObject fvrd = new JSONObject();

        JSONArray fvrdArray = new JSONArray();

        JSONObject visitorData = new JSONObject();

        JSONArray attributes = new JSONArray();

        HashMap<String, String> requestParameters = new LinkedHashMap<String, String>();

        // Only the visitor id goes in "furd"; the other fields go in "fvrd".
        furd.put("f", this.getVisitorId());

        fvrd.put("a", this.getPortalName());

        fvrd.put("b", this.getExperimentKey());

        fvrd.put("c", this.getVariationKey());

        fvrd.put("p", this.getProjectKey());

        // A null environment or language key drops the entry, because org.json's put removes a key
        // when given a null value.
        fvrd.put("ek", this.getEnvironmentKey());

        fvrd.put("lk", this.getLanguageKey());

        // Produces one {"ln": key, "v": value} object per entry, so two attributes give a
        // two-element "fsca" array; if the map fails the check, "fsca" is left out rather than
        // written empty.
        if (DataUtility.validateHashMap(this.getCustomAttributes())) {
            for (Map.Entry<String, String> attribute : this.getCustomAttributes().entrySet()) {
                JSONObject customAttribute = new JSONObject();
                customAttribute.put("ln", attribute.getKey());
                customAttribute.put("v", attribute.getValue());
                attributes.put(customAttribute);
            }
            fvrd.put("fsca", attributes);
        }

        // The fields are wrapped in a single-element array under "fvrd".
        fvrdArray.put(fvrd);

        visitorData.put("furd", furd);

        visitorData.put("fvrd", fvrdArray);

        requestParameters.put("type", this.getApiRequestType().getRequestTypeCode().toString());
        // Serialised once into a string, e.g. {"furd":{"f":"v1"},"fvrd":[{"a":...,"b":...}]};
        // JSONObject does not fix key order.
        requestParameters.put("raw", visitorData.toString());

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
            httpRequest = HttpRequestBuilder.createHttpPostRequest(apiRequestUrl, null, getRequestParameters());
        } catch (Exception ex) {
            // Errors are logged at ERROR and not rethrown, so a null return means the request
            // could not be built.
            LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
        }
        return httpRequest;
    }
}
