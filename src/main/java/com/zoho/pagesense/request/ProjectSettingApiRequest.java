/*
 * Requests a project's settings using an account id, SDK key, project name and portal name.
 * getRequestParameters packs these, plus an SDK group id from PageSenseConstants, into one JSON
 * object under "fpqd". getHttpRequest sends the resulting "type" and "raw" parameters as a GET
 * request to the URL that UrlFactory gives for this request type.
 */
package com.zoho.pagesense.request;

import com.zoho.pagesense.constants.ApiRequestConstants;
import com.zoho.pagesense.constants.LoggerConstants;
import com.zoho.pagesense.constants.PageSenseConstants;
import com.zoho.pagesense.http.HttpRequest;
import com.zoho.pagesense.http.HttpRequestBuilder;
import com.zoho.pagesense.logging.ClientLogger;
import com.zoho.pagesense.logging.LoggerFactory;
import com.zoho.pagesense.utility.UrlFactory;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Project Setting Api Request
 */
public class ProjectSettingApiRequest extends ApiRequest {

    private static final ClientLogger LOGGER = LoggerFactory.getLogger(ProjectSettingApiRequest.class.getName());


    private String accountId;

    private String sdkKey;

    private String projectName;

    /**
     * Returns AccountId
     *
     * @return String
     */
    public String getAccountId() {
        return this.accountId;
    }

    /**
     * Returns SdkKey
     *
     * @return String
     */
    public String getSdkKey() {
        return this.sdkKey;
    }

    /**
     * Returns ProjectName
     *
     * @return String
     */
    public String getProjectName() {
        return this.projectName;
    }

    public ProjectSettingApiRequest(String accountId, String sdkKey, String projectName, String portalName) {
        // The environment key, language key and development flag are not used here and are passed
        // as null, so their getters return null for this request.
        super(portalName, ApiRequestConstants.ApiRequestType.PROJECT_SETTING_UPDATE_REQUEST, null, null, null);
        this.accountId = accountId;
        this.sdkKey = sdkKey;
        this.projectName = projectName;
    }

    /**
     * Returns APIRequest Parameters
     *
     * @return HashMap<String, String>
     * @throws JSONException JSON Conversion Exception Encountered
     */
    @Override
    public HashMap<String, String> getRequestParameters() throws JSONException {
        // Same two-entry layout as the tracking requests, "type" first and then "raw"; the
        // LinkedHashMap keeps that order.
        HashMap<String, String> requestParameters = new LinkedHashMap<String, String>();

        JSONObject pqd = new JSONObject();

        JSONObject projectData = new JSONObject();

        pqd.put("ai", this.getAccountId());

        pqd.put("sk", this.getSdkKey());

        pqd.put("pn", this.getProjectName());

        pqd.put("a", getPortalName());

        // This value comes from constants rather than from the request's own fields.
        pqd.put("sgi", PageSenseConstants.SDKDetails.GROUPID.getValue());

        // There is no array and no visitor block here: the payload is a single object, e.g.
        // {"fpqd":{"ai":...,"sk":...,"pn":...,"a":...,"sgi":...}}.
        projectData.put("fpqd", pqd);

        requestParameters.put("type", this.getApiRequestType().getRequestTypeCode().toString());
        requestParameters.put("raw", projectData.toString());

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
            // This request uses GET, not POST; any failure, including a JSON error while building
            // the map, is logged, and null is returned.
            httpRequest = HttpRequestBuilder.createHttpGetRequest(apiRequestUrl, null, getRequestParameters());
        } catch (Exception ex) {
            LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
        }
        return httpRequest;
    }
}
