/*
 * Base for the outgoing API requests. It holds the portal name, environment key, language key,
 * development flag and request type that the concrete requests share. Each subclass turns its own
 * data into a parameter map and wraps that map in an HttpRequest.
 */
package com.zoho.pagesense.request;

import com.zoho.pagesense.constants.ApiRequestConstants;
import com.zoho.pagesense.http.HttpRequest;

import java.util.Map;

import org.json.JSONException;

/**
 * API Request.
 */
public abstract class ApiRequest {

    private String portalName;

    private String environmentKey;

    private String languageKey;

    private Boolean isDevelopmentMode;

    /**
     * Protected, unlike the other fields, but the shown subclasses set it only through the
     * constructor; the request builders read it to pick the URL and the "type" parameter.
     */
    protected ApiRequestConstants.ApiRequestType apiRequestType;

    /**
     * Returns PortalName
     *
     * @return String
     */
    public String getPortalName() {
        return this.portalName;
    }

    /**
     * Returns EnvironmentKey
     *
     * @return String
     */
    public String getEnvironmentKey() {
        return this.environmentKey;
    }

    /**
     * Returns LanguageKey
     *
     * @return String
     */
    public String getLanguageKey() {
        return this.languageKey;
    }

    /**
     * Returns IsDevelopmentMode
     *
     * @return Boolean
     */
    public Boolean getIsDevelopmentMode() {
        return this.isDevelopmentMode;
    }

    /**
     * Returns ApiRequestType
     *
     * @return ApiRequestType
     */
    public ApiRequestConstants.ApiRequestType getApiRequestType() {
        return this.apiRequestType;
    }


    /**
     * Stores every argument as given, with no checks; null is accepted, as
     * ProjectSettingApiRequest passes null for the development flag, environment key and language
     * key.
     */
    public ApiRequest(String portalName, ApiRequestConstants.ApiRequestType apiRequestType, Boolean isDevelopmentMode, String environmentKey, String languageKey) {
        this.portalName = portalName;
        this.apiRequestType = apiRequestType;
        this.isDevelopmentMode = isDevelopmentMode;
        this.environmentKey = environmentKey;
        this.languageKey = languageKey;
    }

    /**
     * Returns APIRequest Parameters
     *
     * @return Map<String,String>
     */
    public abstract Map<String, String> getRequestParameters() throws JSONException;

    /**
     * Returns HttpRequest Object
     *
     * @return HttpRequest
     */
    public abstract HttpRequest getHttpRequest() throws JSONException;
}
