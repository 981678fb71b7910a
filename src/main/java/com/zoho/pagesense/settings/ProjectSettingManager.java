package com.zoho.pagesense.settings;

import com.zoho.pagesense.constants.LoggerConstants;
import com.zoho.pagesense.http.HttpRequest;
import com.zoho.pagesense.logging.ClientLogger;
import com.zoho.pagesense.logging.LoggerFactory;
import com.zoho.pagesense.request.ApiRequest;
import com.zoho.pagesense.request.ApiRequestFactory;
import com.zoho.pagesense.utility.DataUtility;
import com.zoho.pagesense.utility.MessageFactory;

import org.json.JSONException;

/**
 * The Class ProjectSettingManager is used to perform operations on Project
 * Settings for a Specific SDK/Project of an Account..
 */
public class ProjectSettingManager {

	/** The logger. */
	private static final ClientLogger LOGGER = LoggerFactory.getLogger(ProjectSettingManager.class.getName());

	/**
	 * Delay between polls in milliseconds, since it is passed to Thread.sleep; set it before
	 * polling starts.
	 */
	private Integer pollingInterval;

	/**
	 * Checked before each fetch. The constructor sets it to false, so polling runs only if it is
	 * set true before pollProjectSettingDetails is called. Setting it false later stops the thread
	 * after its current sleep. Volatile, as is projectSettings, because the poll thread and the
	 * client's callers both read and write them.
	 */
	private volatile Boolean isPollActive;

	private volatile ProjectSettings projectSettings;

	public Integer getPollingInterval() {
		return pollingInterval;
	}

	public void setPollingInterval(Integer pollingInterval) {
		this.pollingInterval = pollingInterval;
	}

	public Boolean getIsPollActive() {
		return isPollActive;
	}

	public void setIsPollActive(Boolean isPollActive) {
		this.isPollActive = isPollActive;
	}

	public ProjectSettings getProjectSettings() {
		return projectSettings;
	}

	public void setProjectSettings(ProjectSettings projectSettings) {
		this.projectSettings = projectSettings;
	}

	/**
	 * Instantiates a new project setting manager.
	 *
	 */
	private ProjectSettingManager(ProjectSettings projectSettings) throws Exception {
		try {
			if (!DataUtility.validateObject(projectSettings)) {
				throw new Exception(MessageFactory.getMessage("pagesense.settingmanager.projectsetting.object.notvalid"));
			}
			setProjectSettings(projectSettings);
			setIsPollActive(false);
		}
		catch (Exception ex) {
			// Only the message of the original exception is kept.
			throw new Exception(ex.getMessage());
		}
	}

	/**
	 * Returns null, after logging, when the settings fail validation, so callers must check for
	 * null.
	 */
	public static ProjectSettingManager getSettingsManager(ProjectSettings projectSettings) {
		try {
			return new ProjectSettingManager(projectSettings);
		}
		catch (Exception e) {
			LOGGER.log(LoggerConstants.Level.ERROR, MessageFactory.getMessage("pagesense.settingmanager.projectsetting.creation.failure"));
		}
		return null;
	}

	/**
	 * Gets the project settings.
	 *
	 * @param accountId   the SDK account id
	 * @param sdkKey      the SDK key
	 * @param projectName the project name
	 * @param portalName  the portal name
	 * @return the project settings
	 */
	public static String getProjectSettings(String accountId, String sdkKey, String projectName,
			String portalName) {
		ApiRequest apiRequest = null;
		String projectSettingData = null;
		HttpRequest httpRequest = null;
		try {
			apiRequest = ApiRequestFactory.createProjectSettingApiRequest(accountId, sdkKey, projectName,
					portalName);
			httpRequest = apiRequest.getHttpRequest();
			projectSettingData = httpRequest.executeHttpGetRequest();
		}
		catch (Exception ex) {
			// Any failure while building or executing the request is logged and gives null.
			projectSettingData = null;
			LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
		}
		return projectSettingData;
	}

	/**
	 * Each call starts a new thread. Two calls while the flag is true give two threads polling
	 * independently. The thread is a daemon, so it never keeps the JVM alive.
	 */
	public void pollProjectSettingDetails() {

		Thread pollThread = new Thread(() -> {
			while (getIsPollActive()) {
				try {
					updateProjectSettingFile();
					Thread.sleep(getPollingInterval());
				}
				catch (Exception ex) {
					LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
				}
			}
		});
		pollThread.setDaemon(true);
		pollThread.start();
	}

	private void updateProjectSettingFile() throws JSONException {
		String sdkKey = null;
		String accountId = null;
		String projectName = null;
		String portalName = null;
		String oldProjectSettingString = null;
		String newProjectSettingString = null;
		ProjectSettings newProjectSettings = null;

		sdkKey = getProjectSettings().getSdkKey();
		accountId = getProjectSettings().getSdkAccountId();
		projectName = getProjectSettings().getProjectName();
		portalName = getProjectSettings().getPortalName();

		oldProjectSettingString = getProjectSettings().getProjectSettingString();
		newProjectSettingString = getProjectSettings(accountId, sdkKey, projectName, portalName);

		// The raw response text is compared, so an identical response skips parsing entirely. A
		// failed fetch gives null or an empty text, which the parser rejects below.
		if (oldProjectSettingString.equals(newProjectSettingString)) {
			LOGGER.log(LoggerConstants.Level.INFO,
					MessageFactory.getMessage("pagesense.settingmanager.projectsetting.object.notmodifed"));
		}
		else {
			ProjectSettingParser jsonParser = new ProjectSettingParser(newProjectSettingString);
			newProjectSettings = jsonParser.parseProjectSettingData();
			// The parser returns null on any failure, so an unparsable or incomplete response
			// leaves the current settings in place.
			if (DataUtility.validateObject(newProjectSettings)) {
				setProjectSettings(newProjectSettings);
				LOGGER.log(LoggerConstants.Level.INFO,
						MessageFactory.getMessage("pagesense.settingmanager.projectsetting.object.updated"));
			}
		}
	}
}
