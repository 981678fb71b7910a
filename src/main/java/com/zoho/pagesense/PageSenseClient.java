package com.zoho.pagesense;

import com.zoho.pagesense.bucketing.VariationDecider;
import com.zoho.pagesense.constants.LoggerConstants;
import com.zoho.pagesense.entity.Variation;
import com.zoho.pagesense.eventbatch.EventBatchService;
import com.zoho.pagesense.http.HttpClient;
import com.zoho.pagesense.logging.ClientLogger;
import com.zoho.pagesense.logging.LoggerFactory;
import com.zoho.pagesense.services.ActivateExperiment;
import com.zoho.pagesense.services.BucketVariation;
import com.zoho.pagesense.services.VisitorConversion;
import com.zoho.pagesense.settings.ProjectSettingManager;
import com.zoho.pagesense.settings.ProjectSettingParser;
import com.zoho.pagesense.settings.ProjectSettings;
import com.zoho.pagesense.storage.UserStorageService;
import com.zoho.pagesense.utility.DataUtility;
import com.zoho.pagesense.utility.MessageFactory;
import com.zoho.pagesense.utility.UrlFactory;

import java.util.HashMap;

/**
 * 
 * PageSenseClient Class Implementation.
 * 
 * This class activates experiments, buckets variations and tracks goals for
 * users.
 *
 */
public class PageSenseClient {

	// Creates a logger instance with the ClientLogger interface.
	private static final ClientLogger LOGGER = LoggerFactory.getLogger(PageSenseClient.class.getName());

	/**
	 * These four are set once by the constructor and set to null again by close(). Every public
	 * method reads them through the getters below.
	 */
	private HttpClient httpClient;
	private VariationDecider variationDecider;
	private ProjectSettingManager settingsManager;
	private EventBatchService eventBatchService;

	private HttpClient getHttpClient() {
		return this.httpClient;
	}

	private VariationDecider getVariationDecider() {
		return this.variationDecider;
	}

	private ProjectSettingManager getProjectSettingManager() {
		return this.settingsManager;
	}

	private EventBatchService getEventBatchService() {
		return this.eventBatchService;
	}

	/**
	 * This Constructs the PageSenseClient with the given parameters
	 * 
	 * @param projectSettings    .
	 * @param pollingInterval    .
	 * @param userStorageService .
	 * @param eventBatchService  .
	 */
	private PageSenseClient(ProjectSettings projectSettings, Integer pollingInterval,
			UserStorageService userStorageService, EventBatchService eventBatchService) {
		// Each configure step catches its own exceptions, so a failure there leaves only that
		// field null and the other steps still run. eventBatchService is assigned first, so it is
		// kept even if a later step fails.
		try {
			
			this.eventBatchService = eventBatchService;

			// Creates the default HTTP client.
			this.httpClient = HttpClient.getDefaultHttpClient();

			// ProjectSettings configuration.
			configureProjectSettings(projectSettings, pollingInterval);

			// Variation Bucketing configuration.
			configureVariationDecider(userStorageService);

		} catch (Exception ex) {
			LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
		}
	}

	/*
	 * This creates and returns a new instance of PageSenseClient Class with the
	 * given parameters
	 * 
	 * @param projectSettings    .
	 * @param pollingInterval    .
	 * @param userStorageService .
	 * @param eventBatchService  .
	 */
	protected static PageSenseClient createNewInstance(ProjectSettings projectSettings, Integer pollingInterval,
			UserStorageService userStorageService, EventBatchService eventBatchService) {

		// Callers get null when construction or the start of polling throws. If the constructor
		// left settingsManager null, the polling call below throws NullPointerException, so such a
		// half-built client is never returned.
		PageSenseClient pageSenseClient = null;

		try {
			// PageSenseClient Initialization
			pageSenseClient = new PageSenseClient(projectSettings, pollingInterval, userStorageService,
					eventBatchService);

			// Polling starts only after the constructor has finished every configure step.
			if (DataUtility.validateObject(pageSenseClient)) {
				// Starts the polling task for ProjectSettings
				pageSenseClient.getProjectSettingManager().setIsPollActive(Boolean.TRUE);
				pageSenseClient.getProjectSettingManager().pollProjectSettingDetails();
			}

		} catch (Exception ex) {
			pageSenseClient = null;
			LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
		}
		return pageSenseClient;
	}

	/**
	 * This will configure the PageSenseClient with the given project settings and
	 * polling interval.
	 * 
	 * @param projectSettings .
	 * @param pollingInterval .
	 */
	private void configureProjectSettings(ProjectSettings projectSettings, Integer pollingInterval) {
		try {
			// ProjectSettingManager Initialization.
			this.settingsManager = ProjectSettingManager.getSettingsManager(projectSettings);
			// Initialization of settingsManager Poll Interval.
			this.settingsManager.setPollingInterval(pollingInterval);
		} catch (Exception ex) {
			LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
		}
	}

	/**
	 * This will configure the PageSenseClient with the given userStorageService
	 * 
	 * @param userStorageService .
	 */
	private void configureVariationDecider(UserStorageService userStorageService) {
		try {
			// VariationDecider Initialization.
			this.variationDecider = new VariationDecider(userStorageService);
		} catch (Exception ex) {
			LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
		}
	}

	// This will return the project settings which is currently polled.
	private ProjectSettings getProjectSettings() {
		// Settings are read through the manager on every call. Each request therefore uses
		// whatever settings the manager holds at that moment, including ones replaced by
		// getAndUpdateProjectSettings. After close() the manager is null, so this throws
		// NullPointerException, which every public request method catches and logs.
		return getProjectSettingManager().getProjectSettings();
	}

	/**
	 * Attempts to the activate the Experiment for given userId
	 * 
	 * @param experimentName .
	 * @param userId         .
	 * 
	 * @return Variation Name .
	 */
	public String activateExperiment(String experimentName, String userId) {
		// An empty map is passed instead of null, so the overload below always receives a non-null
		// attribute map.
		return activateExperiment(experimentName, userId, new HashMap<String, String>());
	}

	/**
	 * Attempts to activate the Experiment for given userId
	 * 
	 * @param experimentName .
	 * @param userId         .
	 * @param userAttributes .
	 * 
	 * @return Variation Name.
	 */
	public String activateExperiment(String experimentName, String userId, HashMap<String, String> userAttributes) {

		// None of the request methods throws an Exception to the caller. Any failure is logged and
		// gives null, the same result as when no variation is chosen.
		Variation variation = null;

		String variationName = null;

		// Activation is given the HTTP client and the event batch service. The plain variation
		// lookup below is given neither.
		try {
			// Calls the ActivateExperiment.activate Method to activate a variation
			variation = ActivateExperiment.activate(experimentName, userId, userAttributes, getHttpClient(),
					getProjectSettings(), getVariationDecider(), getEventBatchService());

			if (DataUtility.validateObject(variation)) {

				variationName = variation.getVariationName();

			}

		} catch (Exception ex) {
			variationName = null;
			LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
		}

		return variationName;
	}

	/**
	 * Attempts to get the variation for given userId.
	 * 
	 * @param experimentName .
	 * @param userId         .
	 * 
	 * @return Variation Name.
	 */
	public String getVariationName(String experimentName, String userId) {
		return getVariationName(experimentName, userId, new HashMap<String, String>());
	}

	/**
	 * Attempts to get the variation for given userId.
	 * 
	 * @param experimentName .
	 * @param userId         .
	 * @param userAttributes .
	 * 
	 * @return Variation Name.
	 */
	public String getVariationName(String experimentName, String userId, HashMap<String, String> userAttributes) {

		Variation variation = null;

		String variationName = null;

		// BucketVariation.getVariation gets no HTTP client and no event batch service, so this
		// lookup has neither of them to send anything through.
		try {
			// Calls the BucketVariation.getVariation Method to get a variation
			variation = BucketVariation.getVariation(experimentName, userId, userAttributes, getProjectSettings(),
					getVariationDecider());

			if (DataUtility.validateObject(variation)) {

				variationName = variation.getVariationName();

			}

		} catch (Exception ex) {
			variationName = null;
			LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
		}

		return variationName;
	}

	/**
	 * Track the Goal for given experiment name for given userId.
	 * 
	 * @param experimentName .
	 * @param userId         .
	 * @param goalName       .
	 */
	public void trackGoal(String experimentName, String userId, String goalName) {
		trackGoal(experimentName, userId, goalName, new HashMap<String, String>());
	}

	/**
	 * Track the Goal for given experiment name for given userId.
	 * 
	 * @param experimentName .
	 * @param userId         .
	 * @param goalName       .
	 * @param userAttributes .
	 */
	public void trackGoal(String experimentName, String userId, String goalName, HashMap<String, String> userAttributes) {

		// Failures are only logged, so the caller cannot tell whether the goal was tracked.
		try {
			// Calls the VisitorConversion.trackGoal Method to attempt the Goal Tracking
			VisitorConversion.trackGoal(experimentName, userId, goalName, userAttributes, getHttpClient(),
					getProjectSettings(), getVariationDecider(), getEventBatchService());

		} catch (Exception ex) {

			LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
		}
	}

	/**
	 * Attempts to activate the Experiment for given experiment identifier for given
	 * userId.
	 * 
	 * @param experimentIdentifier .
	 * @param userId               .
	 * 
	 * @return Variation Link Name.
	 */
	public String activateExperimentByIdentifier(String experimentIdentifier, String userId) {
		return activateExperimentByIdentifier(experimentIdentifier, userId, new HashMap<String, String>());
	}

	/**
	 * Attempts to activate the Experiment for given experiment identifier for given
	 * userId.
	 * 
	 * @param experimentIdentifier .
	 * @param userId               .
	 * @param userAttributes       .
	 * 
	 * @return Variation Link Name.
	 */
	public String activateExperimentByIdentifier(String experimentIdentifier, String userId,
			HashMap<String, String> userAttributes) {

		Variation variation = null;

		String experimentName = null;

		String variationLinkName = null;

		// The identifier is resolved to an experiment name first. Whatever the lookup returns goes
		// to activate without a check here.
		try {
			// Gets the respective experiment name using experiment identifier
			experimentName = getProjectSettings().getExperimentByLinkName(experimentIdentifier);

			// Calls the ActivateExperiment.activate Method to activate variation
			variation = ActivateExperiment.activate(experimentName, userId, userAttributes, getHttpClient(),
					getProjectSettings(), getVariationDecider(), getEventBatchService());

			if (DataUtility.validateObject(variation)) {

				// The identifier methods return the variation link name, not the variation name.
				variationLinkName = variation.getVariationLinkName();

			}

		} catch (Exception ex) {
			variationLinkName = null;
			LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());

		}

		return variationLinkName;
	}

	/**
	 * Attempts to get the variation for given experiment identifier for given
	 * userId.
	 * 
	 * @param experimentIdentifier .
	 * @param userId               .
	 * 
	 * @return Variation Link Name.
	 */
	public String getVariationIdentifier(String experimentIdentifier, String userId) {
		return getVariationIdentifier(experimentIdentifier, userId, new HashMap<String, String>());
	}

	/**
	 * Attempts to get the variation for given experiment identifier for given
	 * userId.
	 * 
	 * @param experimentIdentifier .
	 * @param userId               .
	 * @param userAttributes       .
	 * 
	 * @return Variation Link Name.
	 */
	public String getVariationIdentifier(String experimentIdentifier, String userId,
			HashMap<String, String> userAttributes) {

		Variation variation = null;

		String experimentName = null;

		String variationLinkName = null;

		try {

			// Gets the respective experiment name using experiment identifier
			experimentName = getProjectSettings().getExperimentByLinkName(experimentIdentifier);

			// Calls the BucketVariation.getVariation Method to get a variation
			variation = BucketVariation.getVariation(experimentName, userId, userAttributes, getProjectSettings(),
					getVariationDecider());

			if (DataUtility.validateObject(variation)) {

				variationLinkName = variation.getVariationLinkName();

			}

		} catch (Exception ex) {
			variationLinkName = null;

			LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
		}

		return variationLinkName;
	}

	/**
	 * Track the Goal for given experiment identifier for given userId.
	 * 
	 * @param experimentIdentifier .
	 * @param userId               .
	 * @param goalIdentifier       .
	 */
	public void trackGoalByIdentifier(String experimentIdentifier, String userId, String goalIdentifier) {
		trackGoalByIdentifier(experimentIdentifier, userId, goalIdentifier, new HashMap<String, String>());
	}

	/**
	 * Track the Goal for given experiment identifier for given userId.
	 * 
	 * @param experimentIdentifier .
	 * @param userId               .
	 * @param goalIdentifier       .
	 * @param userAttributes       .
	 */
	public void trackGoalByIdentifier(String experimentIdentifier, String userId, String goalIdentifier,
			HashMap<String, String> userAttributes) {

		String experimentName = null;
		String goalName = null;

		// Both identifiers are resolved before tracking, and neither result is checked here.
		try {

			// Gets the respective experiment name using experiment identifier
			experimentName = getProjectSettings().getExperimentByLinkName(experimentIdentifier);

			// Gets the respective goal name using goal identifier
			goalName = getProjectSettings().getGoalByLinkName(goalIdentifier);

			// Calls the VisitorConversion.trackGoal Method to attempt the Goal Tracking
			VisitorConversion.trackGoal(experimentName, userId, goalName, userAttributes, getHttpClient(),
					getProjectSettings(), getVariationDecider(), getEventBatchService());

		} catch (Exception ex) {

			LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
		}
	}

	// Reset the PageSense Client Objects.
	private void resetPageSenseClient() {
		// After this every getter returns null. The request methods then log an error and return
		// null or do nothing instead of using a closed HTTP client.
		try {
			this.settingsManager = null;
			this.variationDecider = null;
			this.eventBatchService = null;
			this.httpClient = null;
		} catch(Exception ex) {
			LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
		}
	}

	// Stops the polling task, closes the HTTP client and resets the client objects.
	public void close() {
		// Polling is switched off before the HTTP client is closed and the fields are cleared.
		// close() is meant for an open client: a second call finds the manager null and throws
		// NullPointerException to the caller.
		getProjectSettingManager().setIsPollActive(Boolean.FALSE);
		getHttpClient().close();
		resetPageSenseClient();
	}

	/**
	 * This will get the Project Settings data from the server based on the
	 * parameters and Build the Project Settings object and Updates the
	 * PageSenseclient with the built project settings object.
	 * 
	 * @param sdkAccoundId
	 * @param sdkKey
	 * @param projectName
	 * @return projectSettingUpdated
	 */
	public Boolean getAndUpdateProjectSettings(String sdkAccoundId, String sdkKey, String projectName) {

		Boolean projectSettingUpdated = Boolean.FALSE;
		String projectSettingString = null;

		try {
			// The result is FALSE for every failure below and TRUE only once the settings object
			// has been replaced. split with limit 2 cuts at the first hyphen only: "12345-us"
			// gives "12345" and "us", while "12345-us-x" gives "12345" and "us-x". An id without a
			// hyphen has no parts[1], and the ArrayIndexOutOfBoundsException is caught and yields
			// FALSE.
			if (!DataUtility.validateProjectSettingParameters(sdkAccoundId, sdkKey, projectName)) {
				throw new Exception(
						MessageFactory.getMessage("pagesense.clientbuilder.projectsetting.inputparameters.notvalid"));
			}

			// Splitting the sdk account ID.
			String parts[] = sdkAccoundId.split("-", 2);

			// Account ID extracted from the sdk account ID.
			String accountId = parts[0];

			// Data center extracted from the sdk account ID.
			String dataCenterName = parts[1];

			// Checking for the account id is missing or empty
			if (!DataUtility.validateString(accountId)) {
				throw new Exception(
						MessageFactory.getMessage("pagesense.clientbuilder.projectsetting.accountid.notvalid"));
			}

			// Checking for the data center name is missing or empty
			if (!DataUtility.validateString(dataCenterName)) {
				throw new Exception(
						MessageFactory.getMessage("pagesense.clientbuilder.projectsetting.datacenter.notvalid"));
			}

			// Initialize URL Factory Object.
			UrlFactory.initialiseUrlFactory(dataCenterName);

			// Calls ProjectSettingManager getProjectSettings to get the project setting
			// string from the server.
			projectSettingString = ProjectSettingManager.getProjectSettings(accountId, sdkKey, projectName, accountId);

			// Checking for the project setting string is empty or missing.
			if (!DataUtility.validateString(projectSettingString)) {
				throw new Exception(
						MessageFactory.getMessage("pagesense.clientbuilder.projectsetting.jsondata.notvalid"));
			}

			// Retrieve the project settings from the project json string.
			ProjectSettings projectSettings = (new ProjectSettingParser(projectSettingString)).parseProjectSettingData();

			// Checking project settings object
			if (DataUtility.validateObject(projectSettings)) {

				// Replace the Current Project Settings Object to New Derived one.
				this.settingsManager.setProjectSettings(projectSettings);

				// Stoping the Polling Task after Completing Update.
				this.settingsManager.setIsPollActive(Boolean.FALSE);

				// Logging the Sucess Message.
				projectSettingUpdated = Boolean.TRUE;
				// Reaching this point means the settings were replaced and polling was switched
				// off. Any earlier throw skips both, leaving the old settings and the polling
				// state as they were.
				LOGGER.log(LoggerConstants.Level.INFO,
						MessageFactory.getMessage("pagesense.settingmanager.projectsetting.object.updated"));

			} else {

				throw new Exception(
						MessageFactory.getMessage("pagesense.clientbuilder.projectsetting.jsondata.notvalid"));

			}
		} catch(Exception ex) {
			projectSettingUpdated = Boolean.FALSE;
			LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
		}

		return projectSettingUpdated;
	}

}
