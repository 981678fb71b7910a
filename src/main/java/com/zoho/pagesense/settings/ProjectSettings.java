package com.zoho.pagesense.settings;

import com.zoho.pagesense.constants.LoggerConstants;
import com.zoho.pagesense.entity.Audience;
import com.zoho.pagesense.entity.Experiment;
import com.zoho.pagesense.entity.Goal;
import com.zoho.pagesense.logging.ClientLogger;
import com.zoho.pagesense.logging.LoggerFactory;
import com.zoho.pagesense.utility.DataUtility;
import com.zoho.pagesense.utility.MessageFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * To represent User's project settings
 * 
 *
 */
public class ProjectSettings
{
	private static final ClientLogger LOGGER=LoggerFactory.getLogger( ProjectSettings.class.getName() );
	private String projectKey;
	private String projectName;
	private String projectLinkName;
	private String portalName;
	private String sdkAccountId;
	private String sdkKey;
	private String sdkVersionNumber;
	private String sdkLanguage;
	private String sdkEnvironment;
	private String projectSettingString;
	private HashMap<String, Goal> goals;
	private HashMap<String, Audience> audiences;
	private HashMap<String, Experiment> experiments;
	
	/**
	 * The no-argument constructor leaves every field null. The setters must fill it in, and the
	 * lookup methods below need their map set first.
	 */
	public ProjectSettings() {}
	
	/**
	 * ProjectSettings constructor
	 * 
	 * @param projectKey unique key for each project
	 * @param projectName name of the project
	 * @param projectLinkName link name of the project
	 * @param portalName name of the portal that the project belongs to
	 * @param sdkAccountId Unique account id of the SDK
	 * @param sdkKey Unique key of the SDK
	 * @param sdkVersionNumber version number of the SDK
	 * @param sdkLanguage Name of the language used in SDK
	 * @param sdkEnvironment Environment of the SDK
	 * @param experiments List of experiments of the project in the webtab
	 * @param audiences List of audiences of the project in the webtab
	 * @param goals List of goals of the project in the webtab
	 */
	public ProjectSettings(String projectKey, String projectName, String projectLinkName, String portalName, String sdkAccountId, String sdkKey, String sdkVersionNumber, String sdkLanguage, String sdkEnvironment, String projectSettingString, HashMap<String, Experiment> experiments, HashMap<String, Audience> audiences, HashMap<String, Goal> goals) 
	{
		// Any failure here is logged and rethrown as IllegalArgumentException, so no instance with
		// every field left null reaches the caller.
		try
		{
			// All ten string inputs are checked before any field is assigned, so a rejected
			// project sets nothing. The three maps are not part of this check.
			if (!DataUtility.validateProject(projectKey, projectName, projectLinkName, portalName, sdkAccountId, sdkKey, sdkVersionNumber, sdkLanguage, sdkEnvironment, projectSettingString)) 
			{
				throw new Exception(MessageFactory.getMessage("pagesense.project.inputparameters.notvalid"));
			}
			
			// initializing values 
			this.projectKey = projectKey;
			this.projectName = projectName;
			this.projectLinkName = projectLinkName;
			this.portalName = portalName;
			this.sdkAccountId = sdkAccountId;
			this.sdkKey = sdkKey;
			this.sdkVersionNumber = sdkVersionNumber;
			this.sdkLanguage = sdkLanguage;
			this.sdkEnvironment = sdkEnvironment;
			this.projectSettingString = projectSettingString;
			// The maps are stored by reference, not copied, so later changes by the caller show
			// through the getters and lookups.
			this.experiments = experiments;
			this.audiences = audiences;
			this.goals = goals;
		}
		catch(Exception ex)
		{
			LOGGER.log(LoggerConstants.Level.ERROR,ex.getMessage());
			throw new IllegalArgumentException(ex.getMessage());
		}
	}

	/**
	 * To get the projectKey of the Project
	 *
	 * @return String of projectKey
	 */
	public String getProjectKey() {
		return projectKey;
	}

	/**
	 * To set the value of projectKey into projectKey variable
	 *
	 * @param String of projectKey
	 */
	public void setProjectKey(String projectKey) {
		this.projectKey = projectKey;
	}

	/**
	 * To get the project name
	 *
	 * @return String of projectName
	 */
	public String getProjectName() {
		return projectName;
	}
	
	/**
	 * To get the project link name
	 *
	 * @return String of projectLinkName
	 */
	public String getProjectLinkName() {
		return projectLinkName;
	}

	/**
	 * To set the value of projectName into projectName variable
	 *
	 * @param String of projectName
	 */
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	/**
	 * To get the portal name
	 *
	 * @return String of portalName
	 */
	public String getPortalName() {
		return portalName;
	}

	/**
	 * To set the value of portalName into portalName variable
	 *
	 * @param String of portalName
	 */
	public void setPortalName(String portalName) {
		this.portalName = portalName;
	}

	/**
	 * To get the SDK Account ID
	 *
	 * @return String of SDK Account ID
	 */
	public String getSdkAccountId() {
		return sdkAccountId;
	}

	/**
	 * To set the value of sdkAccountId into sdkAccountId variable
	 *
	 * @param String of sdkAccountId
	 */
	public void setSdkAccountId(String sdkAccountId) {
		this.sdkAccountId = sdkAccountId;
	}

	/**
	 * To get the SDK Key
	 *
	 * @return String of SDK Key
	 */
	public String getSdkKey() {
		return sdkKey;
	}

	/**
	 * To set the value of sdkKey into sdkKey variable
	 *
	 * @param String of sdkKey
	 */
	public void setSdkKey(String sdkKey) {
		this.sdkKey = sdkKey;
	}

	/**
	 * To get the SDK Version Number
	 *
	 * @return String of SDK Version Number
	 */
	public String getSdkVersionNumber() {
		return sdkVersionNumber;
	}

	/**
	 * To set the value of sdkVersionNumber into sdkVersionNumber variable
	 *
	 * @param String of sdkVersionNumber
	 */
	public void setSdkVersionNumber(String sdkVersionNumber) {
		this.sdkVersionNumber = sdkVersionNumber;
	}

	/**
	 * To get the SDK Language
	 *
	 * @return String of SDK Language
	 */
	public String getSdkLanguage() {
		return sdkLanguage;
	}

	/**
	 * To set the value of sdkLanguage into sdkLanguage variable
	 *
	 * @param String of sdkLanguage
	 */
	public void setSdkLanguage(String sdkLanguage) {
		this.sdkLanguage = sdkLanguage;
	}

	/**
	 * To get the SDK Environment
	 *
	 * @return String of SDK Environment
	 */
	public String getSdkEnvironment() {
		return sdkEnvironment;
	}

	/**
	 * To set the value of sdkEnvironment into sdkEnvironment variable
	 *
	 * @param String of sdkEnvironment
	 */
	public void setSdkEnvironment(String sdkEnvironment) {
		this.sdkEnvironment = sdkEnvironment;
	}

	/**
	 * To get the projectSettingString of the Project
	 *
	 * @return String of projectSettingString
	 */
	public String getProjectSettingString() {
		return projectSettingString;
	}

	/**
	 * To set the value of projectSettingString into projectSettingString variable
	 *
	 * @param String of projectSettingString
	 */
	public void setProjectSettingString(String projectSettingString) 
	{
		this.projectSettingString = projectSettingString;
	}

	/**
	 * To get the HashMap of goal
	 *
	 * @return HashMap of Goal
	 */
	public HashMap<String, Goal> getGoals() {
		return goals;
	}

	/**
	 * To set the value of goals into goals variable
	 *
	 * @param HashMap of goals
	 */
	public void setGoals(HashMap<String, Goal> goals) {
		this.goals = goals;
	}

	/**
	 * To get the HashMap of audiences
	 *
	 * @return HashMap of Audience
	 */
	public HashMap<String, Audience> getAudiences() {
		return audiences;
	}

	/**
	 * To set the value of audiences into audiences variable
	 *
	 * @param HashMap of audiences
	 */
	public void setAudiences(HashMap<String, Audience> audiences) {
		this.audiences = audiences;
	}

	/**
	 * To get the HashMap of experiments
	 *
	 * @return HashMap of Experiment
	 */
	public HashMap<String, Experiment> getExperiments() {
		return experiments;
	}

	/**
	 * To set the value of experiments into experiments variable
	 *
	 * @param HashMap of experiments
	 */
	public void setExperiments(HashMap<String, Experiment> experiments) {
		this.experiments = experiments;
	}
	
	/**
	 * To get the experiment object by passing experiment name
	 *
	 * @param experimentName Name of the experiment
	 * @return Experiment object
	 */
	public Experiment getExperimentByName(String experimentName)
	{
	    // The experiment is found by map key here, so this only works when the map is keyed by
	    // experiment name. A name that maps to null also returns null.
	    if(experiments.containsKey(experimentName))
	    {
	        return experiments.get(experimentName);
	    }
	    else {
	        return null;
	    }
	}
	
	/**
     * To get the experiment object by passing experiment key
     *
     * @param experimentKey Key of the experiment
     * @return Experiment object
     */
	public Experiment getExperimentByKey(String experimentKey)
	{
	    // This scans every value and compares its stored key rather than the map key. The first
	    // match in HashMap iteration order is returned, so the cost grows with the number of
	    // experiments.
	    for (Map.Entry<String, Experiment> entry : getExperiments().entrySet()) 
        {
            Experiment experiment  = entry.getValue();
            if(experiment.getExperimentKey().equals(experimentKey))
            {
                return experiment;
            }
        }
	    return null;
	}
	
	/**
     * To get the experiment name by passing experiment link name
     *
     * @param experimentLinkName Link Name of the experiment
     * @return Name of the experiment
     */
	public String getExperimentByLinkName(String experimentLinkName)
	{
	    String experimentName = null;

        // Any exception while scanning, such as a null map or an experiment with no link name, is
        // swallowed and gives null, the same as no match.
        try
        {
            // The loop does not stop on a match, so if two experiments share a link name the one
            // iterated last wins. HashMap order is not fixed. The result is the experiment's name,
            // not the Experiment object.
            for (Map.Entry<String, Experiment> entry : getExperiments().entrySet()) 
            {
                Experiment experiment  = entry.getValue();
                if(experiment.getExperimentLinkName().equals(experimentLinkName))
                {
                    experimentName = experiment.getExperimentName();
                }
            }
        }
        catch(Exception ex)
        {
            experimentName = null;
        }
        
	    return experimentName;
	}
	
	/**
     * To get the goal name by passing goal link name
     *
     * @param goalLinkName Link Name of the goal
     * @return Name of the goal
     */
    public String getGoalByLinkName(String goalLinkName)
    {
        String goalName = null;
        
        // Any exception while scanning, such as a null map or a goal with no link name, is
        // swallowed and gives null, the same as no match.
        try
        {
            // The loop does not stop on a match, so with duplicate link names the last goal
            // iterated decides the name returned.
            for (Map.Entry<String, Goal> entry : getGoals().entrySet()) 
            {
                Goal goal  = entry.getValue();
                if(goal.getGoalLinkName().equals(goalLinkName))
                {
                    goalName = goal.getGoalName();
                }
            }
        }
        catch(Exception ex)
        {
            goalName = null;
        }
    
        return goalName;
    }
    
    /**
     * To get the goal link name by passing goal name
     *
     * @param goalName Name of the goal
     * @return Link name of the goal
     */
    public String getGoalLinkName(String goalName)
    {
        String goalLinkName = null;
        // The goal name is the map key, and the link name comes from the stored Goal. An absent
        // name gives null.
        if(goals.containsKey(goalName))
        {
            goalLinkName = goals.get(goalName).getGoalLinkName();
        }
    
        return goalLinkName;
    }

    /**
     * To return all the field values as string
     *
     * @return String containing values of all fields
     */
	@Override
	public String toString() {
		// sdkKey and projectSettingString are not included in this text.
		return "Project [projectKey=" + projectKey + ", projectName=" + projectName + ", projectLinkName=" + projectLinkName + ", portalName=" + portalName + ", sdkAccountId="
				+ sdkAccountId + ", sdkVersionNumber=" + sdkVersionNumber + ", sdkLanguage=" + sdkLanguage + ", sdkEnvironment=" + sdkEnvironment + ", experiments=" + DataUtility.convertHashMapToString(getExperiments()) + ", audiences="
				+ DataUtility.convertHashMapToString(getAudiences()) + ", goals=" + DataUtility.convertHashMapToString(getGoals()) + "]";
	}
}
