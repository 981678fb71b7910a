package com.zoho.pagesense.settings;

import com.zoho.pagesense.constants.LoggerConstants;
import com.zoho.pagesense.constants.ProjectConstants;
import com.zoho.pagesense.entity.Audience;
import com.zoho.pagesense.entity.Experiment;
import com.zoho.pagesense.entity.Goal;
import com.zoho.pagesense.entity.Variation;
import com.zoho.pagesense.logging.ClientLogger;
import com.zoho.pagesense.logging.LoggerFactory;
import com.zoho.pagesense.utility.DataUtility;
import com.zoho.pagesense.utility.MessageFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class ProjectSettingParser is used to parse the fetched Project Settings
 * for a specific project from Pagesense Data Service into Java Objects.
 */
public class ProjectSettingParser {

	/** The logger. */
	private static final ClientLogger LOGGER = LoggerFactory.getLogger(ProjectSettingParser.class.getName());

	/** The Project Setting Data. */
	private String projectSettingData;

	/** Stores Name of missing fields. */
	private ArrayList<String> missingFields;

	public ProjectSettingParser() {

	}

	/**
	 * A parser collects missing field names across one whole parse and never clears them, so each
	 * response needs a new instance.
	 */
	public ProjectSettingParser(String projectSettingData) {
		this.projectSettingData = projectSettingData;
		this.missingFields = new ArrayList<String>();
	}

	public String getProjectSettingData() {
		return projectSettingData;
	}

	public ArrayList<String> getMissingFields() {
		return missingFields;
	}

	/**
	 * This method is used to parse JSON data as 'string format' to
	 * ProjectSettings has key value pair.
	 *
	 * @return the project settings
	 * @throws JSONException , Exception the JSON exception
	 */
	public ProjectSettings parseProjectSettingData() throws JSONException {

		String projectKey = null;
		String projectName = null;
		String projectLinkName = null;
		String portalName = null;
		String sdkAccountId = null;
		String sdkKey = null;
		String sdkVersionNumber = null;
		String sdkLangKey = null;
		String sdkEnvironmentKey = null;
		ProjectSettings projectSettings = null;

		HashMap<String, Goal> projectGoalMap = new HashMap<String, Goal>();
		HashMap<String, Experiment> experiments = new HashMap<String, Experiment>();
		HashMap<String, Audience> projectAudienceMap = new HashMap<String, Audience>();

		try {
			JSONObject projectSettingsJSON = new JSONObject(projectSettingData);
			JSONArray projectSettingsJsonArray = getValue(projectSettingsJSON, "projectsettings");
			// Only the first element of "projectsettings" is read.
			JSONObject jsonObject = projectSettingsJsonArray.getJSONObject(0);
			projectKey = getValue(jsonObject, "project_key");
			projectName = getValue(jsonObject, "project_name");
			projectLinkName = getValue(jsonObject, "project_link_name");
			portalName = getValue(jsonObject, "portal_name");
			sdkAccountId = getValue(jsonObject, "sdk_account_id");
			sdkKey = getValue(jsonObject, "sdk_key");
			sdkVersionNumber = getValue(jsonObject, "sdk_version");
			sdkLangKey = getValue(jsonObject, "sdk_language");
			sdkEnvironmentKey = getValue(jsonObject, "sdk_environment");

			JSONArray audienceJSONArray = getValue(jsonObject, "audiences");
			if (!DataUtility.validateJSONArray(audienceJSONArray)) {
				throw new Exception(
						MessageFactory.getMessage("pagesense.settingparser.project.audience.notavailable"));
			}
			// Audiences and goals are parsed before experiments because experiments resolve them
			// by link name from these maps.
			projectAudienceMap.putAll(parseAudienceJSON(audienceJSONArray));

			JSONArray goalJSONArray = getValue(jsonObject, "goals");
			if (!DataUtility.validateJSONArray(goalJSONArray)) {
				throw new Exception(MessageFactory.getMessage("pagesense.settingparser.project.goal.notavailable"));
			}
			projectGoalMap.putAll(parseGoalJSON(goalJSONArray));

			JSONArray experimentsJSONArray = getValue(jsonObject, "experiments");
			if (!DataUtility.validateJSONArray(experimentsJSONArray)) {
				throw new Exception(
						MessageFactory.getMessage("pagesense.settingparser.project.experiment.notavailable"));
			}
			for (int i = 0; i < experimentsJSONArray.length(); i++) {
				JSONObject experimentJSON = experimentsJSONArray.getJSONObject(i);
				Experiment experiment = parseExperimentJSON(projectKey, projectName, experimentJSON,
						projectAudienceMap, projectGoalMap);
				// Experiments are keyed by name, so a later experiment with the same name replaces
				// an earlier one.
				experiments.put(experiment.getExperimentName(), experiment);
			}
			// Checked only after every experiment is parsed, so the message lists all missing
			// fields at once rather than the first.
			if (getMissingFields().size() > 0) {
				throw new Exception(buildErrorMessage(getMissingFields()));
			}
			else {
				projectSettings = new ProjectSettings(projectKey, projectName, projectLinkName,
						portalName, sdkAccountId, sdkKey, sdkVersionNumber,
						sdkLangKey, sdkEnvironmentKey, getProjectSettingData(), experiments,
						projectAudienceMap, projectGoalMap);
			}
		}
		catch (Exception e) {
			// Any failure, including a missing field, gives null and is logged at SEVERE. Callers
			// treat null as a failed parse.
			projectSettings = null;
			LOGGER.log(LoggerConstants.Level.SEVERE, e.getMessage());
		}
		return projectSettings;
	}

	/**
	 * This method is used to parse JSON data as 'Experiments has key value pair' to
	 * Experiments has json array of objects.
	 *
	 * @return the Experiment Object
	 * @throws JSONException , Exception the JSON exception
	 */
	private Experiment parseExperimentJSON(String projectKey, String projectName, JSONObject jsonObject,
			HashMap<String, Audience> audiencesMap, HashMap<String, Goal> goalsMap) throws Exception {

		Experiment experiment = null;
		String exptKey = null;
		String exptName = null;
		String exptLinkName = null;
		Integer exptType = null;
		Integer exptStatus = null;
		Integer permittedTraffic = null;
		Boolean isDevlopmentMode = null;
		String languageKey = null;
		String languageName = null;
		String environmentKey = null;
		String environmentName = null;
		Variation variation = null;
		Integer trafficdistribution = null;
		Long sampleSize = null;
		Long range = null;
		Long prev = null;
		Long endHashValue = null;
		Integer variationCount = null;
		Long startHashValue = null;

		ArrayList<Goal> goals = new ArrayList<Goal>();
		ArrayList<Variation> variations = new ArrayList<Variation>();
		ArrayList<Audience> audiences = new ArrayList<Audience>();

		exptKey = getValue(jsonObject, "experiment_key");
		exptName = getValue(jsonObject, "experiment_name");
		exptLinkName = getValue(jsonObject, "experiment_link_name");
		exptType = getValue(jsonObject, "experiment_type");
		exptStatus = getValue(jsonObject, "experiment_status");
		permittedTraffic = getValue(jsonObject, "permitted_traffic");
		isDevlopmentMode = getValue(jsonObject, "is_development_mode");

		// toString accepts the key whether the JSON holds it as a number or a string; a missing
		// key stays null and is reported with the other missing fields.
		languageKey = Objects.toString(getValue(jsonObject, "language_key"), null);
		languageName = getValue(jsonObject, "language_name");
		environmentKey = getValue(jsonObject, "environment_key");
		environmentName = getValue(jsonObject, "environment_name");
		try {
			JSONArray variationsJsonArray = getValue(jsonObject, "variations");
			if (!DataUtility.validateJSONArray(variationsJsonArray)) {
				throw new Exception(
						MessageFactory.getMessage("pagesense.settingparser.experiment.variation.notavailable"));
			}
			variations.addAll(parseVariationJSON(exptKey, exptName, variationsJsonArray));
			// Sorting by variation key makes the hash ranges independent of the order variations
			// arrive in the JSON.
			Collections.sort(variations, (a, b) -> a.getVariationKey().compareTo(b.getVariationKey()));

			prev = 0L;
			sampleSize = 0L;
			range = 0L;
			endHashValue = 0L;

			// Each variation gets a consecutive hash range; the last one extends to the full sample size
			variationCount = variations.size();
			int iteration = 0;
			for (; iteration < variationCount; iteration++) {
				variation = variations.get(iteration);
				trafficdistribution = variation.getTrafficdistribution();
				// Percentages are applied by multiplying first and then dividing by 100, and
				// integer division truncates. Example: a sample size of 1000 with distributions
				// 33/33/33 gives ranges 1–330, 331–660 and 661–1000. The last variation absorbs
				// the remainder because its end is forced to sampleSize.
				sampleSize = ProjectConstants.SAMPLE_SIZE * permittedTraffic / 100L;
				range = sampleSize * trafficdistribution / 100L;
				// Ranges are contiguous and do not overlap: each starts one past the previous end.
				startHashValue = prev + 1;
				if (iteration == variationCount - 1) {
					endHashValue = sampleSize;
				}
				else {
					endHashValue = prev + range;
				}
				variation.setHashValueRange(startHashValue, endHashValue);
				prev = prev + range;
			}

			JSONArray audienceJSONArray = getValue(jsonObject, "audiences");
			if (!DataUtility.validateJSONArray(audienceJSONArray)) {
				throw new Exception(
						MessageFactory.getMessage("pagesense.settingparser.experiment.audience.notavailable"));
			}
			for (int i = 0; i < audienceJSONArray.length(); i++) {
				String audienceLinkName = audienceJSONArray.getJSONObject(i).getString("audience_link_name");
				// Audiences are looked up by link name in the project-level map, so experiments
				// share those Audience instances.
				Audience audience = audiencesMap.get(audienceLinkName);
				audiences.add(audience);
			}

			JSONArray goalJSONArray = getValue(jsonObject, "goals");
			if (!DataUtility.validateJSONArray(goalJSONArray)) {
				throw new Exception(MessageFactory.getMessage("pagesense.settingparser.experiment.goal.notavailable"));
			}
			Goal goal = null;
			for (int i = 0; i < goalJSONArray.length(); i++) {
				goal = null;
				JSONObject goalJSON = goalJSONArray.getJSONObject(i);
				String goalLinkKey = getValue(goalJSON, "goal_link_name");
				Boolean isPrimaryGoal = getValue(goalJSON, "is_primary_goal");
				// A goal not declared at project level fails this experiment and, through the
				// caller, the whole parse.
				if (!goalsMap.containsKey(goalLinkKey)) {
					throw new Exception(MessageFactory.getMessage("pagesense.settingparser.experiment.goal.notavailable"));
				}
				Goal projectGoal = goalsMap.get(goalLinkKey);
				// A new Goal is built per experiment because is_primary_goal belongs to the
				// experiment, so the shared project-level Goal is left unchanged.
				goal = new Goal(projectGoal.getGoalName(),
						projectGoal.getGoalLinkName(), projectGoal.getGoalType(),
						isPrimaryGoal);
				if (!DataUtility.validateObject(goal)) {
					throw new Exception(MessageFactory.getMessage("pagesense.settingparser.experiment.goal.notavailable"));
				}
				goals.add(goal);
			}
			experiment = new Experiment(projectKey, projectName, exptKey, exptName, exptLinkName, exptType,
					exptStatus, permittedTraffic, isDevlopmentMode, environmentKey, environmentName, languageKey,
					languageName, variations, audiences, goals);
		}
		catch (Exception ex) {
			// Only the message is kept, and it becomes the text logged by parseProjectSettingData.
			throw new Exception(ex.getMessage());
		}
		return experiment;
	}

	/**
	 * This method is used to parse JSON data as 'Variations has key value pairs' to
	 * Variations has json array of objects.
	 *
	 * @return the Variation Object
	 * @throws JSONException , Exception the JSON exception
	 */
	private ArrayList<Variation> parseVariationJSON(String exptKey, String exptName, JSONArray jsonArray) throws Exception {

		String varKey = null;
		String varName = null;
		String varLinkName = null;
		Integer varTraffic = null;
		Boolean isOriginal = null;
		Variation variation = null;
		ArrayList<Variation> variations = new ArrayList<Variation>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject varJsonObject = jsonArray.getJSONObject(i);
				varKey = getValue(varJsonObject, "variation_key");
				varName = getValue(varJsonObject, "variation_name");
				varLinkName = getValue(varJsonObject, "variation_link_name");
				varTraffic = getValue(varJsonObject, "traffic_distribution");
				isOriginal = getValue(varJsonObject, "is_original");
				variation = new Variation(varKey, varName, varLinkName, varTraffic, isOriginal, exptKey, exptName);
				variations.add(variation);
			}
		}
		catch (Exception ex) {
			throw new Exception(ex.getMessage());
		}
		return variations;
	}

	/**
	 * This method is used to parse JSON data as 'Audiences has key value pair' to
	 * Audiences has json array of objects.
	 *
	 * @return the Audiences Object
	 * @throws JSONException , Exception the JSON exception
	 */
	private HashMap<String, Audience> parseAudienceJSON(JSONArray jsonArray) throws Exception {

		String audLinkName = null;
		String audName = null;
		JSONObject conditionJSON = null;
		Audience audience = null;
		HashMap<String, Audience> audiencesMap = new HashMap<String, Audience>();

		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject audJsonObject = jsonArray.getJSONObject(i);
				audLinkName = getValue(audJsonObject, "audience_link_name");
				audName = getValue(audJsonObject, "audience_name");
				conditionJSON = getValue(audJsonObject, "audience_condition_json");
				audience = new Audience(audLinkName, audName, conditionJSON);
				// Keyed by link name, so a duplicate link name keeps the last audience.
				audiencesMap.put(audLinkName, audience);
			}
		}
		catch (Exception ex) {
			throw new Exception(ex.getMessage());
		}
		return audiencesMap;
	}

	/**
	 * This method is used to parse JSON data as 'Goal has key value pair' to
	 * Goal has json array of objects.
	 *
	 * @return the Goal Object
	 * @throws JSONException , Exception the JSON exception
	 */
	private HashMap<String, Goal> parseGoalJSON(JSONArray jsonArray) throws Exception {

		String goalLinkName = null;
		String goalName = null;
		Integer goalType = null;
		Goal goal = null;
		HashMap<String, Goal> goalsMap = new HashMap<String, Goal>();

		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject goalJsonObject = jsonArray.getJSONObject(i);
				goalName = getValue(goalJsonObject, "goal_name");
				goalLinkName = getValue(goalJsonObject, "goal_link_name");
				goalType = getValue(goalJsonObject, "goal_type");
				goal = new Goal(goalName, goalLinkName, goalType);
				// Keyed by link name, so a duplicate link name keeps the last goal.
				goalsMap.put(goalLinkName, goal);
			}
		}
		catch (Exception ex) {
			throw new Exception(ex.getMessage());
		}
		return goalsMap;
	}

	/**
	 * This method returns the value for a key of the given JSON object; if the
	 * key is absent or its value is null, the key is added to the list of missing
	 * fields and null is returned.
	 *
	 * @return the Object
	 * @throws JSONException the JSON exception
	 */
	private <T> T getValue(JSONObject json, String key) throws JSONException {
		// When json is null, null is returned and nothing is recorded as missing.
		Object value = new Object();
		if (json != null) {
			if (json.has(key)) {
				value = json.get(key);
				if (value != null && value != JSONObject.NULL) {
					// The cast is unchecked. A value of another JSON type fails with
					// ClassCastException where the caller assigns it.
					return (T) json.get(key);
				}
				else {
					missingFields.add(key);
				}
			}
			else {
				// A missing key does not stop parsing. Null is returned and the key is recorded,
				// so every absent field can be reported together.
				missingFields.add(key);
			}
		}
		return null;
	}

	/**
	 * This method is used to build the error message based on the missing fields of
	 * the Project Setting Data.
	 *
	 * @return the Error Message
	 */
	private String buildErrorMessage(ArrayList<String> missingFields) {
		// Example: missing fields ["sdk_key", "goals"] give "The following fields are missing in
		// the Project Settings Data : [sdk_key,goals]". A key missing in several experiments
		// appears once per occurrence.
		StringBuilder errMsg = new StringBuilder();
		errMsg.append("The following fields are missing in the Project Settings Data : [");
		for (int i = 0; i < missingFields.size(); i++) {
			String fieldMsg = null;
			if (i == 0) {
				fieldMsg = missingFields.get(i);
			}
			else {
				fieldMsg = "," + missingFields.get(i);
			}
			errMsg.append(fieldMsg);
		}
		errMsg.append("]");
		return errMsg.toString();
	}
}
