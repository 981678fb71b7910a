package com.zoho.pagesense;

import com.zoho.pagesense.constants.LoggerConstants;
import com.zoho.pagesense.constants.ProjectConstants;
import com.zoho.pagesense.eventbatch.EventBatchService;
import com.zoho.pagesense.logging.ClientLogger;
import com.zoho.pagesense.logging.LoggerFactory;
import com.zoho.pagesense.logging.PageSenseLogger;
import com.zoho.pagesense.settings.ProjectSettingManager;
import com.zoho.pagesense.settings.ProjectSettingParser;
import com.zoho.pagesense.settings.ProjectSettings;
import com.zoho.pagesense.storage.UserStorageService;
import com.zoho.pagesense.utility.DataUtility;
import com.zoho.pagesense.utility.MessageFactory;
import com.zoho.pagesense.utility.UrlFactory;

/**
 * 
 * PageSenseClientBuilder Class Implementation. This class configures and
 * builds the PageSenseClient.
 *
 */
public class PageSenseClientBuilder {

	// Creates a logger instance with the ClientLogger interface.
	private static final ClientLogger LOGGER = LoggerFactory.getLogger(PageSenseClientBuilder.class.getName());

	/**
	 * All fields start null. buildClient fills in defaults for pollingInterval and
	 * eventBatchService and stores them back into these fields.
	 */
	private String sdkLogLevel;
	private String projectSettingString;
	private Integer pollingInterval;
	private ProjectSettings projectSettings;
	private PageSenseLogger pageSenseLogger;
	private UserStorageService userStorageService;
	private EventBatchService eventBatchService;

	// Get SDK Log Level.
	private String getSdkLogLevel() {
		return this.sdkLogLevel;
	}

	// Get Project Setting String.
	private String getProjectSettingString() {
		return this.projectSettingString;
	}

	// Get Polling Interval.
	private Integer getPollingInterval() {
		return this.pollingInterval;
	}

	// Get Project Setting.
	private ProjectSettings getProjectSettings() {
		return this.projectSettings;
	}

	// Set Project Setting.
	private void setProjectSettings(ProjectSettings newProjectSettings) {
		this.projectSettings = newProjectSettings;
	}

	// Get Custom Logger.
	private PageSenseLogger getPageSenseLogger() {
		return this.pageSenseLogger;
	}

	// Get User Profile Service.
	private UserStorageService getUserProfileService() {
		return this.userStorageService;
	}

	// Get Event Batch Service.
	private EventBatchService getEventBatchService() {
		return this.eventBatchService;
	}

	/**
	 * This Constructs the PageSenseClientBuilder with the given project setting
	 * string
	 * 
	 * @param projectSettingString .
	 */
	private PageSenseClientBuilder(String projectSettingString) {
		try {
			this.sdkLogLevel = null;
			this.projectSettingString = projectSettingString;
			this.pollingInterval = null;
			this.projectSettings = null;
			this.pageSenseLogger = null;
			this.userStorageService = null;
			this.eventBatchService = null;
		} catch (Exception ex) {
			LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
		}
	}

	/**
	 * This Returns PageSense Client Builder Object for Developers To Construct
	 * PageSense Client
	 * 
	 * @param projectSettingString .
	 * 
	 * @return PageSenseClientBuilder .
	 */
	public static PageSenseClientBuilder getBuilder(String projectSettingString) {

		PageSenseClientBuilder clientBuilder = null;

		try {
			// The constructor only assigns fields, so a null or empty projectSettingString is
			// accepted here and rejected only when buildClient runs.
			clientBuilder = new PageSenseClientBuilder(projectSettingString);
		} catch (Exception ex) {
			clientBuilder = null;
			LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
		}
		return clientBuilder;
	}

	/**
	 * This adds the pageSense Polling interval object by developers
	 * 
	 * @param pollingInterval user defined polling interval
	 * @return pageSenseClientBuilder object
	 */
	public PageSenseClientBuilder addPollingInterval(Integer pollingInterval) {
		// Each add method returns this for chaining. Calling one again replaces the earlier value,
		// and null is accepted.
		this.pollingInterval = pollingInterval;
		return this;
	}

	/**
	 * This adds the user storage service object by developers
	 * 
	 * @param userStorageService user defined user storage service implementation
	 * @return pageSenseClientBuilder object
	 */
	public PageSenseClientBuilder addUserProfileService(UserStorageService userStorageService) {
		this.userStorageService = userStorageService;
		return this;
	}

	/**
	 * This adds the custom logger service object by developers.
	 * 
	 * @param pageSenseLogger custom logger
	 * @return pageSenseClientBuilder object
	 */
	public PageSenseClientBuilder addCustomLogger(PageSenseLogger pageSenseLogger) {
		this.pageSenseLogger = pageSenseLogger;
		return this;
	}

	/**
	 * This adds the default log level given by developers.
	 * 
	 * @param logLevel log level
	 * @return pageSenseClientBuilder object.
	 */
	public PageSenseClientBuilder addLogLevel(String logLevel) {
		this.sdkLogLevel = logLevel;
		return this;
	}
	
	/**
	 * This adds the event batch service added by developer.
	 * 
	 * @param eventBatchService event batch service
	 * @return pageSenseClientBuilder object.
	 */
	public PageSenseClientBuilder addEventBatchService(EventBatchService eventBatchService) {
		this.eventBatchService = eventBatchService;
		return this;
	}

	/**
	 * This Builds the PageSenseClient with the user given projectSettings
	 * 
	 * @return PageSenseClient Object .
	 */
	public PageSenseClient buildClient() {

		PageSenseClient pageSenseClient = null;

		try {

			// Initialising the MessageFactory to get the Error and info Messages.
			MessageFactory.initializeMessageFactory("US");

			// Every failure in this method gives a null client, and no Exception reaches the
			// caller.
			if (!DataUtility.validateString(getProjectSettingString())) {
				throw new Exception(
						MessageFactory.getMessage("pagesense.clientbuilder.projectsetting.jsondata.notvalid"));
			}

			// Retrieve the project settings from the project json string.
			ProjectSettings projectSettings = (new ProjectSettingParser(getProjectSettingString()))
					.parseProjectSettingData();

			// Validating the project setting object.
			if (!DataUtility.validateObject(projectSettings)) {
				throw new Exception(
						MessageFactory.getMessage("pagesense.clientbuilder.projectsetting.jsondata.notvalid"));
			}

			// Set the newly created Project Settings object to the builder.
			setProjectSettings(projectSettings);

			// A custom logger takes precedence, and the level from addLogLevel is then ignored.
			// Logging is set up before createNewInstance, so errors during client construction go
			// to the chosen logger.
			if (DataUtility.validateObject(getPageSenseLogger())) {
				// Initialising Custom logger to log the output.
				LoggerFactory.initialiseCustomLogger(getPageSenseLogger());
			} else {
				// Initialising the default logger to log the output.
				LoggerFactory.initialiseDefaultLogger(getSdkLogLevel());
			}

			// Initialising the Poll Interval Value.
			if (!DataUtility.validateInt(getPollingInterval())) {
				// The default is written back to the builder, so later builds from this builder
				// keep it.
				this.pollingInterval = ProjectConstants.DEFAULT_POLLING_INTERVAL;
			}

			// Initialising the User Storage Service Value.
			if (!DataUtility.validateObject(getUserProfileService())) {
				// Anything failing validateObject becomes null, so the variation decider gets
				// either a validated storage service or null.
				this.userStorageService = null;
			}
			
			// Initialising the Event Batch Service Value
			if (!DataUtility.validateObject(getEventBatchService())) {
				// The new service is stored on the builder. A second buildClient call on the same
				// builder therefore hands this same EventBatchService to the next client.
				this.eventBatchService = new EventBatchService();
			}

			// PageSenseClient Initialization
			pageSenseClient = PageSenseClient.createNewInstance(getProjectSettings(), getPollingInterval(),
					getUserProfileService(), getEventBatchService());

		} catch (Exception ex) {
			pageSenseClient = null;
			LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
		}

		return pageSenseClient;
	}

	/**
	 * This will get the Project Settings data from the server based on the
	 * parameters and returns the JSON Data in String Format.
	 * 
	 * @param sdkAccoundId
	 * @param sdkKey
	 * @param projectName
	 * @return projectSettingString
	 */
	public static String getProjectSettings(String sdkAccoundId, String sdkKey, String projectName) {

		String projectSettingString = null;

		try {
			// Initialising the MessageFactory to get the Error and info Messages.
			MessageFactory.initializeMessageFactory("US");

			// The id is split at its first hyphen: "12345-us" gives account "12345" and data
			// center "us". Without a hyphen, parts[1] throws and the result is null, as it is for
			// every other failure here. The data center initialises UrlFactory before the settings
			// are fetched.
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

		} catch (Exception ex) {

			projectSettingString = null;

			LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
		
		}

		return projectSettingString;
	}

}
