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
 * Represents a user tracking API request.
 */
public class UserTrackingApiRequest extends ApiRequest {

    /**
     * Used by getHttpRequest, which logs failures and returns null instead of throwing.
     */
    private static final ClientLogger LOGGER = LoggerFactory.getLogger(UserTrackingApiRequest.class.getName());
    private String userId;
    private String experimentKey;
    private String variationKey;
    private String projectKey;
    private HashMap<String, String> customAttributes;

    /**
     * Gets the user ID for the user tracking request.
     *
     * @return The user ID.
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Gets the experiment key for the user tracking request.
     *
     * @return The experiment key.
     */
    public String getExperimentKey() {
        return experimentKey;
    }

    /**
     * Gets the variation key for the user tracking request.
     *
     * @return The variation key.
     */
    public String getVariationKey() {
        return variationKey;
    }

    /**
     * Gets the project key for the user tracking request.
     *
     * @return The project key.
     */
    public String getProjectKey() {
        return projectKey;
    }

    /**
     * Gets the custom attributes for the user tracking request.
     *
     * @return The custom attributes.
     */
    public HashMap<String, String> getCustomAttributes() {
        return customAttributes;
    }

    /**
     * Initializes a new instance of the UserTrackingApiRequest class with the specified parameters.
     *
     * @param userId          The user ID.
     * @param experimentKey   The experiment key.
     * @param variationKey    The variation key.
     * @param projectKey      The project key.
     * @param environmentKey  The environment key.
     * @param languageKey     The language key.
     * @param portalName      The portal name.
     * @param isDevelopmentMode A value indicating whether the request is for development mode.
     * @param customAttributes The custom attributes.
     */
    public UserTrackingApiRequest(String userId, String experimentKey, String variationKey, String projectKey,
                                  String environmentKey, String languageKey, String portalName,
                                  Boolean isDevelopmentMode, HashMap<String, String> customAttributes) {
        // Portal name, environment key and language key live in ApiRequest and are read back
        // through its getters.
        super(portalName, ApiRequestConstants.ApiRequestType.VISITOR_TRACKING_REQUEST, isDevelopmentMode, environmentKey, languageKey);

        this.userId = userId;
        this.experimentKey = experimentKey;
        this.variationKey = variationKey;
        this.projectKey = projectKey;
        this.customAttributes = customAttributes;
    }

    /**
     * Gets the request parameters for the user tracking request.
     *
     * @return A map containing the request parameters.
     */
    @Override
    public HashMap<String, String> getRequestParameters() throws JSONException {
        // Payload shape:
        // {"furd":{"f":userId},"fvrd":[{"a":portal,"b":experiment,"c":variation,"p":project,"ek":env,"lk":lang,"fsca":[...]}]}.
        // Unlike goal tracking, there is no goal link or primary flag.
        JSONObject furd = new JSONObject();
        JSONObject fvrd = new JSONObject();
        JSONArray fvrdArray = new JSONArray();
        JSONObject UserData = new JSONObject();
        JSONArray attributes = new JSONArray();
        // Insertion order is kept, so "type" is always iterated before "raw".
        HashMap<String, String> requestParameters = new LinkedHashMap<String, String>();

        // org.json's put with a null value removes the key, so null fields are omitted from the
        // JSON.
        furd.put("f", getUserId());
        fvrd.put("a", getPortalName());
        fvrd.put("b", getExperimentKey());
        fvrd.put("c", getVariationKey());
        fvrd.put("p", getProjectKey());
        fvrd.put("ek", getEnvironmentKey());
        fvrd.put("lk", getLanguageKey());

        // "fsca" is added only when DataUtility.validateHashMap accepts the map. Each entry
        // becomes {"ln":key,"v":value}; for example, {plan=pro} gives [{"ln":"plan","v":"pro"}].
        if (DataUtility.validateHashMap(getCustomAttributes())) {
            for (Map.Entry<String, String> attribute : getCustomAttributes().entrySet()) {
                JSONObject customAttribute = new JSONObject();
                customAttribute.put("ln", attribute.getKey());
                customAttribute.put("v", attribute.getValue());
                attributes.put(customAttribute);
            }
            fvrd.put("fsca", attributes);
        }
        // Always a one-element array holding this single record.
        fvrdArray.put(fvrd);
        UserData.put("furd", furd);
        UserData.put("fvrd", fvrdArray);

        requestParameters.put("type", getApiRequestType().getRequestTypeCode().toString());
        requestParameters.put("raw", UserData.toString());

        return requestParameters;
    }   
    /**
     * Gets the HTTP request for the user tracking request.
     *
     * @return The HTTP request.
     */
    @Override
    public HttpRequest getHttpRequest() throws JSONException {
        // Any exception while building the URL, parameters or request is logged and null is
        // returned, so callers must check for null.
        HttpRequest httpRequest = null;
        try {
            UrlFactory urlFactory = new UrlFactory(getApiRequestType());
            String apiRequestUrl = urlFactory.getRequestUrl();
            httpRequest = HttpRequestBuilder.createHttpPostRequest(apiRequestUrl,null,getRequestParameters());
        } catch (Exception ex) {
            LOGGER.log(LoggerConstants.Level.ERROR,ex.getMessage());
        }

        return httpRequest;
    }
}
