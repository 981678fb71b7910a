/*
 * Builds the three concrete request types after checking their inputs, so callers get either a
 * ready ApiRequest or an Exception. Each method validates first and constructs only on success.
 * Any failure, including its own validation error, is wrapped in a new Exception whose message
 * starts with a fixed prefix.
 */
package com.zoho.pagesense.request;

import com.zoho.pagesense.utility.DataUtility;
import com.zoho.pagesense.utility.MessageFactory;

import java.util.HashMap;

/**
 * Factory for Creating API Request
 */
public class ApiRequestFactory {

    /**
     * Returns a Visitor Tracking Api Request
     *
     * @param visitorId,            VisitorId
     * @param experimentKey,        ExperimentKey
     * @param variationKey,         variationKey
     * @param projectKey,           ProjectKey
     * @param environmentKey,       EnvironmentKey
     * @param languageKey,          LanguageKey
     * @param portalName,           PortalName
     * @param isDevelopmentMode,    isDevelopmentMode
     * @param cutomAttributes ,     Custom Attributes
     * @return ApiRequest
     * @throws Exception Exception Encountered.
     */
    
    public static ApiRequest createVisitorTrackingApiRequest(String visitorId, String experimentKey, String variationKey, String projectKey, String environmentKey, String languageKey, String portalName, Boolean isDevelopmentMode, HashMap<String, String> cutomAttributes) throws Exception {
        ApiRequest apiRequest = null;
        try {
            // The check covers the identifying fields and the development flag; the custom
            // attribute map is not checked and is handed to the request as is, so it may be null.
            if (!DataUtility.validateVisitorTrackingRequest(visitorId, experimentKey, variationKey, projectKey, environmentKey, languageKey, portalName, isDevelopmentMode)) {
                throw new Exception("Parameters are not valid. Unable to create the Visitor Tracking API Request.");
            }
            apiRequest = new VisitorTrackingApiRequest(visitorId, experimentKey, variationKey, projectKey, environmentKey, languageKey, portalName, isDevelopmentMode, cutomAttributes);
            return apiRequest;
        } catch (Exception ex) {
            // This also catches the validation exception above, so bad input ends up as "Unable to
            // create the Visitor Tracking API Request." followed directly by the inner message;
            // only the message text is carried over, not the original exception as a cause.
            throw new Exception("Unable to create the Visitor Tracking API Request." + ex.getMessage());
        }
    }

    public static ApiRequest createProjectSettingApiRequest(String accountId, String sdkKey, String projectName, String portalName) throws Exception {
        ApiRequest apiRequest = null;
        try {
            // Checks run in a fixed order and the first failing field decides the message; every
            // message after the first is looked up with accountId passed as its argument.
            if (!DataUtility.validateString(accountId)) {
                throw new Exception(MessageFactory.getMessage("pagesense.apievent.projectsetting.accountid.notvalid"));
            }
            if (!DataUtility.validateString(sdkKey)) {
                throw new Exception(MessageFactory.getMessage("pagesense.apievent.projectsetting.sdkkey.notvalid", accountId));
            }
            if (!DataUtility.validateString(projectName)) {
                throw new Exception(MessageFactory.getMessage("pagesense.apievent.projectsetting.projectnamenotvalid", accountId));
            }
            if (!DataUtility.validateString(portalName)) {
                throw new Exception(MessageFactory.getMessage("pagesense.apievent.projectsetting.projectsettingurl.notvalid", accountId));
            }
            // Only the four checked values reach the constructor, which supplies the request type
            // itself.
            apiRequest = new ProjectSettingApiRequest(accountId, sdkKey, projectName, portalName);
            return apiRequest;
        } catch (Exception ex) {
            throw new Exception("Unable to create the Project Setting API Request." + ex.getMessage());
        }
    }

    public static ApiRequest createGoalTrackingApiRequest(String visitorId, String experimentKey, String variationKey, String projectKey, String goalLinkName, Boolean isPrimaryGoal, String environmentKey, String languageKey, String portalName, Boolean isDevelopmentMode, HashMap<String, String> cutomAttributes) throws Exception {
        ApiRequest apiRequest = null;
        try {
            // Same fields as the visitor check plus goalLinkName and isPrimaryGoal; custom
            // attributes again skip validation.
            if (!DataUtility.validateGoalTrackingRequest(visitorId, experimentKey, variationKey, projectKey, goalLinkName, isPrimaryGoal, environmentKey, languageKey, portalName, isDevelopmentMode)) {
                throw new Exception("Parameters are not valid. Unable to create the Visitor Tracking API Request.");
            }
            apiRequest = new GoalTrackingApiRequest(visitorId, experimentKey, variationKey, projectKey, goalLinkName, isPrimaryGoal, environmentKey, languageKey, portalName, isDevelopmentMode, cutomAttributes);
            return apiRequest;
        } catch (Exception ex) {
            throw new Exception("Unable to create the Goal Tracking API Request." + ex.getMessage());
        }
    }
}
