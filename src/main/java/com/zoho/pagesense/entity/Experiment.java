package com.zoho.pagesense.entity;

import com.zoho.pagesense.constants.ExperimentConstants;
import com.zoho.pagesense.constants.LoggerConstants;
import com.zoho.pagesense.logging.ClientLogger;
import com.zoho.pagesense.logging.LoggerFactory;
import com.zoho.pagesense.utility.DataUtility;
import com.zoho.pagesense.utility.MessageFactory;

import java.util.ArrayList;

/**
 * This class abstract all the functionality related to Experiments available in a project of PageSense account. 
 */
public class Experiment {
	/* variable declaration */
	private static final ClientLogger LOGGER = LoggerFactory.getLogger(Experiment.class.getName());
	private String projectKey;
	private String projectName;
	private String experimentKey;
	private String experimentName;
	private String experimentLinkName;
	private Integer experimentType;
	private Integer experimentStatus;
	private Integer permittedTraffic;
	private Boolean isDevelopmentMode;
	private String environmentKey;
	private String environmentName;
	private String languageKey;
	private String languageName;
	private ArrayList<Goal> goals;
	private ArrayList<Variation> variations;
	private ArrayList<Audience> audiences;
	private ExperimentConstants.VariationQuantity varQuantity;
	
	/* Experiment class default constructor */
	public Experiment() {}
	
	/* Experiment class parameterized constructor*/
	public Experiment(String projectKey, String projectName, String experimentKey, String experimentName,
			String experimentLinkName, Integer experimentType, Integer experimentStatus, Integer permittedTraffic,
			Boolean isDevelopmentMode, String environmentKey, String environmentName,
			String languageKey, String languageName,
			ArrayList<Variation> variations,
			ArrayList<Audience> audiences, ArrayList<Goal> goals) {
		// Rejected input is logged, not thrown, so every field stays null, including the variation
		// quantity.
		try {
			if (!DataUtility.validateExperiment(projectKey, projectName, experimentKey, experimentName,
					experimentLinkName, experimentType, experimentStatus, permittedTraffic, isDevelopmentMode,
					environmentKey, environmentName, languageKey, languageName)) {
				throw new Exception(MessageFactory.getMessage("pagesense.experiment.inputparameters.notvalid"));
			}
			
			this.projectKey = projectKey;
			this.projectName = projectName;
			this.experimentKey = experimentKey;
			this.experimentName = experimentName;
			this.experimentLinkName = experimentLinkName;
			this.experimentType = experimentType;
			this.experimentStatus = experimentStatus;
			this.permittedTraffic = permittedTraffic;
			this.isDevelopmentMode = isDevelopmentMode;
			this.environmentName = environmentName;
			this.environmentKey = environmentKey;
			this.languageName = languageName;
			this.languageKey = languageKey;
			this.variations = variations;
			this.audiences = audiences;
			this.goals = goals;
			// Must run after the lists are assigned, since it reads the variations list. If that
			// list is null, the failure is caught below and logged, which leaves the other fields
			// set but the variation quantity null.
			calculateVariationQuantity();
		}
		catch (Exception ex) {
			LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
		}
	}
	
	/**
	 * Get Project Key
	 * @return project key
	 */
	public String getProjectKey() {
		return projectKey;
	}

	/**
	 * Get Project Name
	 * @return project name
	 */
	public String getProjectName() {
		return projectName;
	}

	/**
	 * Get Experiment Key
	 * @return experiment key 
	 */
	public String getExperimentKey() {
		return experimentKey;
	}

	/**
	 * Get Experiment Name
	 * @return experiment name
	 */
	public String getExperimentName() {
		return experimentName;
	}

	/**
	 * Get Experiment Link Name
	 * @return experiment link name 
	 */
	public String getExperimentLinkName() {
		return experimentLinkName;
	}

	/**
	 * Get Experiment Type
	 * @return experiment type 
	 */
	public Integer getExperimentType() {
		return experimentType;
	}

	/**
	 * Get Experiment Status
	 * @return experiment status 
	 */
	public Integer getExperimentStatus() {
		return experimentStatus;
	}

	/**
	 * Get Permitted Traffic %
	 * @return permitted traffic % of an experiment 
	 */
	public Integer getPermittedTraffic() {
		return permittedTraffic;
	}

	/**
	 * Get the status of development mode of an experiment  
	 * @return development mode status of an experiment 
	 */
	public Boolean getIsDevelopmentMode() {
		return isDevelopmentMode;
	}

	/**
	 * Get Environment Key
	 * @return environment key 
	 */
	public String getEnvironmentKey() {
		return environmentKey;
	}
	
	/**
	 * Get Environment Name
	 * @return environment name 
	 */
	public String getEnvironmentName() {
		return environmentName;
	}

	/**
	 * Get Language Key
	 * @return language key 
	 */
	public String getLanguageKey() {
		return languageKey;
	}
	
	/**
	 * Get Language Name
	 * @return language name
	 */
	public String getLanguageName() {
		return languageName;
	}
	
	/**
	 * Get the list of Variation available in an experiment
	 * @return array list of variation objects
	 */
	public ArrayList<Variation> getVariations() {
		return variations;
	}

	/**
	 * Get the list of Audience set on an experiment
	 * @return array list of audience objects 
	 */
	public ArrayList<Audience> getAudiences() {
		return audiences;
	}

	/**
	 * Get the list of Goal set on an experiment
	 * @return array list of goal objects 
	 */
	public ArrayList<Goal> getGoals() {
		return goals;
	}
	
	/**
	 * Get the Variation quantity of an experiment  
	 * @return variation quantity of an experiment 
	 */
	public ExperimentConstants.VariationQuantity getVariationQuantity() {
		return varQuantity;
	}

	/**
	 * Return whether does an experiment allow all visitors or not?   
	 * @return whether an experiment allow all visitors or not 
	 */
	public Boolean doesExperimentAllowAllVisitors() {
		// The match is exact and case-sensitive against "all", and an empty list returns false. A
		// null list or a null audience name is not caught here, so every audience needs a name.
		ArrayList<Audience> expAudiences = getAudiences();
		for (int i = 0; i < expAudiences.size(); i++) {
			if (expAudiences.get(i).getAudienceName().equals("all")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Calculate the Variation quantity of an experiment on the basis of variation count available in an experiment 
	 */
	public void calculateVariationQuantity() {
		// Requires a non-null variations list; this method has no catch of its own.
		Integer variationCount = this.getVariations().size();
		// Three or more variations fall to the default and map to the same value as two, so 3
		// variations give ORIGINAL_AND_VARIATION.
		switch(variationCount) {
		case 0:
			varQuantity = ExperimentConstants.VariationQuantity.NO_VARIATION;
			break;
		case 1:
			varQuantity = ExperimentConstants.VariationQuantity.ONLY_ORIGINAL;
			break;
		case 2:
			varQuantity = ExperimentConstants.VariationQuantity.ORIGINAL_AND_VARIATION;
			break;
		default:
			varQuantity = ExperimentConstants.VariationQuantity.ORIGINAL_AND_VARIATION;
			break;
		}
	}
	
	/**
	 * Returns a variation object on the basis of variation key.
	 * @param variationKey it is the key of a variation available in an experiment.
	 * @return Variation Object 
	 */
	public Variation getVariationByKey(String variationKey) {
		// Returns null for an invalid key, an empty list or no match. Only the first two cases are
		// logged.
		Variation variation = null;
		
		try {
			if (!DataUtility.validateString(variationKey)) {
	    		throw new Exception(MessageFactory.getMessage("pagesense.experiment.variationkey.notvalid", this.getExperimentName()));
			}
			
	    	ArrayList<Variation> variations = this.getVariations();
	    	if (variations.isEmpty()) {
	    		throw new Exception(MessageFactory.getMessage("pagesense.experiment.varaiation.notavailable", this.getExperimentName()));
	    	}
	    	
	    	for (int i = 0; i < variations.size(); i++) {
	    		String expVariationKey = variations.get(i).getVariationKey();
	    		// Variations whose own key fails validation are skipped. With duplicate keys, the
	    		// first one in list order wins.
	    		if (DataUtility.validateString(expVariationKey)) {
		    		if (expVariationKey.equals(variationKey)) {
			    		variation = variations.get(i);
			    		break;
			    	}
	    		}
	    	}
		}
		catch(Exception ex) {
			variation = null;
			LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
		}
    	
    	return variation;
	}
	
	/**
	 * Returns a variation object on the basis of variation name.
	 * @param variationName name of the variation available in an experiment.
	 * @return Variation Object 
	 */
	public Variation getVariationByName(String variationName) {
		// Uses the same lookup rules as the lookup by key, but matches on the variation name.
		Variation variation = null;
		
		try {
			if (!DataUtility.validateString(variationName)) {
	    		throw new Exception(MessageFactory.getMessage("pagesense.experiment.variationkey.notvalid", this.getExperimentName()));
			}
			
	    	ArrayList<Variation> variations = this.getVariations();
	    	if (variations.isEmpty()) {
	    		throw new Exception(MessageFactory.getMessage("pagesense.experiment.varaiation.notavailable", this.getExperimentName()));
	    	}
	    	
	    	for (int i = 0; i < variations.size(); i++) {
	    		String expVariationName = variations.get(i).getVariationName();
	    		if (DataUtility.validateString(expVariationName)) {
		    		if (expVariationName.equals(variationName)) {
			    		variation = variations.get(i);
			    		break;
			    	}
	    		}
	    	}
		}
		catch(Exception ex) {
			variation = null;
			LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
		}
    	
    	return variation;
	}

	/**
	 * Returns a goal link name, if exists in an experiment. 
	 * @param goalName name of a goal to match in an experiment.
	 * @return goal object
	 */
	public Goal getGoalLinkName(String goalName) {
		// Returns the first Goal whose name equals goalName. It returns null when the name is
		// invalid, the experiment has no goals, or none match.
		Goal goal = null;
		
		try {
			if (!DataUtility.validateString(goalName)) {
				throw new Exception(MessageFactory.getMessage("pagesense.experiment.goalname.notvalid", this.getExperimentName()));
			}

			ArrayList<Goal> goals = this.getGoals();
			if (goals.isEmpty()) {
				throw new Exception(MessageFactory.getMessage("pagesense.experiment.goal.notavailable", this.getExperimentName()));
			}

			for (int i = 0; i < goals.size(); i++) {
				String expGoalName = goals.get(i).getGoalName();
				if (DataUtility.validateString(expGoalName)) {
					if (expGoalName.equals(goalName)) {
						goal = goals.get(i);
						break;
					}
				}
			}
		}
		catch(Exception ex) {
			goal = null;
			LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
		}
		
		return goal;
	}

	@Override
	public String toString() {
		// Calls toString on the type, status, traffic, language name and environment name, so all
		// of them must be non-null. An instance rejected by the constructor has them null.
		return "Experiment [projectKey=" + projectKey + ", projectName=" + projectName + ", experimentKey="
				+ experimentKey + ", experimentName=" + experimentName + ", experimentLinkName=" + experimentLinkName
				+ ", experimentType=" + experimentType.toString() + ", experimentStatus="
				+ experimentStatus.toString() + ", permittedTraffic=" + permittedTraffic.toString() + ", languageName="
				+ languageName.toString() + ", environmentName=" + environmentName.toString() + ", variations="
				+ DataUtility.convertArrayToString(getVariations()) + ", audiences="
				+ DataUtility.convertArrayToString(getAudiences()) + ", goals="
				+ DataUtility.convertArrayToString(getGoals()) + "]";
	}
}
