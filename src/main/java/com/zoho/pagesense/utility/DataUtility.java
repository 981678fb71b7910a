package com.zoho.pagesense.utility;

import com.zoho.pagesense.entity.Audience;
import com.zoho.pagesense.entity.Experiment;
import com.zoho.pagesense.entity.Goal;
import com.zoho.pagesense.entity.Variation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static checks for SDK input. Each entity check tests every one of its fields rather than
 * stopping at the first failure, and answers only true or false.
 */
public class DataUtility {

	/**
	 * Doing validation for int data type.
	 * 
	 * @param variable
	 *            : Type of Integer.
	 * 
	 * @return Boolean [true/false]
	 */
	public static Boolean validateInt(Integer variable) {
		// Zero passes; null and any negative value fail.
		if (variable == null) {
			return false;
		} else if (variable < 0) {
			return false;
		}
		return true;
	}

	/**
	 * Doing validation for long data type.
	 * 
	 * @param variable
	 *            : Type of Long.
	 * 
	 * @return Boolean [true/false]
	 */
	public static Boolean validateLong(Long variable) {
		if (variable == null) {
			return false;
		} else if (variable < 0) {
			return false;
		}
		return true;
	}

	/**
	 * Doing validation for String data type.
	 * 
	 * @param variable
	 *            : Type of String.
	 * 
	 * @return Boolean [true/false]
	 */
	public static Boolean validateString(String variable) {
		if (variable == null) {
			return false;
		} else if (variable.isEmpty()) {
			return false;
		}
		return true;
	}

	/**
	 * Doing validation for Boolean data type.
	 * 
	 * @param variable
	 *            : Type of Boolean.
	 * 
	 * @return Boolean [true/false]
	 */
	public static Boolean validateBoolean(Object variable) {
		// Only Boolean values pass. The string "true" fails because String.equals never matches a
		// Boolean.
		if (variable == null) {
			return false;
		} else if (!(variable.equals(false)) && !(variable.equals(true))) {
			return false;
		}
		return true;
	}

	/**
	 * Doing validation for Object data type.
	 * 
	 * @param variable
	 *            : Type of Mixed.
	 * 
	 * @return Boolean [true/false]
	 */
	public static Boolean validateObject(Object variable) {
		// Any non-null object passes unless its toString is empty, so an empty String or
		// StringBuilder fails.
		if (variable == null) {
			return false;
		} else if (variable.toString().isEmpty()) {
			return false;
		}
		return true;
	}

	/**
	 * Doing validation for Percentage input.
	 * 
	 * @param variable
	 *            : Type of Integer.
	 * 
	 * @return Boolean [true/false]
	 */
	public static Boolean validatePercent(Integer variable) {
		// Both bounds are inclusive: 0 and 100 pass, while -1 and 101 fail.
		if (variable == null) {
			return false;
		} else if (variable < 0 || variable > 100) {
			return false;
		}
		return true;
	}

	/**
	 * Doing validation for ArrayList data type.
	 * 
	 * @param arrayList
	 *            : Type of Arraylist.
	 *
	 * @return Boolean [true/false]
	 */
	public static Boolean validateArrayList(ArrayList<String> arrayList) {
		// An empty list fails, and the scan stops at the first null or empty entry.
		Boolean isValid = true;
		if (arrayList == null) {
			isValid = false;
		} else if (arrayList.isEmpty()) {
			isValid = false;
		} else {
			for (String listEntry : arrayList) {
				if (listEntry == null) {
					isValid = false;
					break;
				} else if (listEntry.isEmpty()) {
					isValid = false;
					break;
				}
			}
		}
		return isValid;
	}

	/**
	 * Doing validation for HashMap data type.
	 * 
	 * @param hashMap
	 *            : Type of Hashmap.
	 *
	 * @return Boolean [true/false]
	 */
	public static Boolean validateHashMap(HashMap<String, String> hashMap) {
		Boolean isValid = true;
		if (hashMap == null) {
			isValid = false;
		} else if (hashMap.isEmpty()) {
			isValid = false;
		} else {
			// HashMap allows a null key and null values, so both are checked for null before
			// isEmpty is called on them.
			for (Map.Entry<String, String> hashEntry : hashMap.entrySet()) {
				if (hashEntry.getKey() == null || hashEntry.getValue() == null) {
					isValid = false;
					break;
				} else if (hashEntry.getKey().isEmpty() || hashEntry.getValue().isEmpty()) {
					isValid = false;
					break;
				}
			}
		}
		return isValid;
	}

	/**
	 * Doing validation for JSON String data type.
	 *
	 * @param jsonString
	 *            : Type of String.
	 *
	 * @return Boolean [true/false]
	 */
	public static Boolean validateJSONString(String jsonString) {
		JSONObject jsonObject;
		Boolean isValidJSON = true;
		// org.json throws on any text that is not a JSON object, including array text such as
		// "[1]". The catch turns that into false.
		try {
			isValidJSON = validateString(jsonString);
			if (!isValidJSON) {
				isValidJSON = false;
			} else {
				jsonObject = new JSONObject(jsonString);
				isValidJSON = validateJSONObject(jsonObject);
				if (!isValidJSON) {
					isValidJSON = false;
				}
			}
		} catch (Exception ex) {
			isValidJSON = false;
		}
		return isValidJSON;
	}

	/**
	 * Doing validation for JSON Object.
	 *
	 * @param jsonObject
	 *            : Type of JSON Object.
	 * @return Boolean [true/false]
	 */
	public static Boolean validateJSONObject(JSONObject jsonObject) {
		// An empty JSONObject prints as "{}", so it passes here and only null fails.
		if (jsonObject == null) {
			return false;
		} else if (jsonObject.toString().isEmpty()) {
			return false;
		}
		return true;
	}

	/**
	 * Doing validation for JSON Array.
	 *
	 * @param jsonArray
	 *            : Type of JSON Array.
	 * @return Boolean [true/false]
	 */
	public static Boolean validateJSONArray(JSONArray jsonArray) {
		// Unlike validateJSONObject, an empty array fails.
		if (jsonArray == null) {
			return false;
		} else if (jsonArray.length() == 0) {
			return false;
		}
		return true;
	}

	/**
	 * Doing validation for Project data.
	 * 
	 * @param projectKey
	 *            : Type of String.
	 * 
	 * @param projectName
	 *            : Type of String.
	 * 
	 * @param projectLinkName
	 *            : Type of String.
	 * 
	 * @param portalName
	 *            : Type of String.
	 * 
	 * @param sdkAccountId
	 *            : Type of String.
	 * 
	 * @param sdkKey
	 *            : Type of String.
	 * 
	 * @param sdkVersionNumber
	 *            : Type of String.
	 * 
	 * @param sdkLanguage
	 *            : Type of String.
	 * 
	 * @param sdkEnvironment
	 *            : Type of String.
	 * 
	 * @param projectSettingString
	 *            : Type of String.
	 * 
	 * @return Boolean [true/false]
	 */
	public static Boolean validateProject(String projectKey, String projectName, String projectLinkName,
			String portalName, String sdkAccountId, String sdkKey, String sdkVersionNumber, String sdkLanguage,
			String sdkEnvironment, String projectSettingString) {
		// The result is true only when every checked field passed. The collected field names stay
		// local to this method.
		ArrayList<String> invalidParameters = new ArrayList<>();
		if (!validateString(projectKey)) {
			invalidParameters.add("project_key");
		}
		if (!validateString(projectName)) {
			invalidParameters.add("project_name");
		}
		if (!validateString(projectLinkName)) {
			invalidParameters.add("project_link_name");
		}
		if (!validateString(portalName)) {
			invalidParameters.add("portal_name");
		}
		if (!validateString(sdkAccountId)) {
			invalidParameters.add("sdk_account_id");
		}
		if (!validateString(sdkKey)) {
			invalidParameters.add("sdk_key");
		}
		if (!validateString(sdkVersionNumber)) {
			invalidParameters.add("sdk_version");
		}
		if (!validateString(sdkLanguage)) {
			invalidParameters.add("sdk_language");
		}
		if (!validateString(sdkEnvironment)) {
			invalidParameters.add("sdk_environment");
		}
		if (!validateString(projectSettingString)) {
			invalidParameters.add("project_setting_string");
		}

		if (invalidParameters.isEmpty()) {
			return true;
		}
		return false;

	}

	/**
	 * Doing validation for Experiment data.
	 * 
	 * @param experimentKey
	 *            : Type of String.
	 * @param experimentStatus
	 *            : Type of Integer.
	 * @param experimentType
	 *            : Type of Integer.
	 * @param permittedTraffic
	 *            : Type of Integer.
	 * @param isDevelopmentMode
	 *            : Type of Boolean.
	 * @param experimentName
	 *            : Type of String.
	 * @param experimentLinkName
	 *            : Type of String.
	 * @param projectKey
	 *            : Type of String.
	 * @param projectName
	 *            : Type of String.
	 * @param environmentKey
	 *            : Type of String.
	 * @param environmentName
	 *            : Type of String.
	 * @param languageKey
	 *            : Type of String.
	 * @param languageName
	 *            : Type of String.
	 * 
	 * @return Boolean [true/false]
	 */
	public static Boolean validateExperiment(String projectKey, String projectName, String experimentKey,
			String experimentName, String experimentLinkName, Integer experimentType, Integer experimentStatus,
			Integer permittedTraffic, Boolean isDevelopmentMode, String environmentKey, String environmentName,
			String languageKey, String languageName) {
		ArrayList<String> invalidParameters = new ArrayList<>();
		if (!validateString(projectKey)) {
			invalidParameters.add("project_key");
		}
		if (!validateString(projectName)) {
			invalidParameters.add("project_name");
		}
		if (!validateString(experimentKey)) {
			invalidParameters.add("experiment_key");
		}
		if (!validateString(experimentName)) {
			invalidParameters.add("experiment_name");
		}
		if (!validateString(experimentLinkName)) {
			invalidParameters.add("experiment_link_name");
		}
		// Type and status accept any non-negative number, with no list of allowed codes checked
		// here.
		if (!validateInt(experimentType)) {
			invalidParameters.add("experiment_type");
		}
		if (!validateInt(experimentStatus)) {
			invalidParameters.add("experiment_status");
		}
		// Permitted traffic is a percentage from 0 to 100 inclusive.
		if (!validatePercent(permittedTraffic)) {
			invalidParameters.add("permitted_traffic");
		}
		if (!validateBoolean(isDevelopmentMode)) {
			invalidParameters.add("is_development_mode");
		}
		if (!validateString(environmentKey)) {
			invalidParameters.add("environment_key");
		}
		if (!validateString(environmentName)) {
			invalidParameters.add("environment_name");
		}
		if (!validateString(languageKey)) {
			invalidParameters.add("language_key");
		}
		if (!validateString(languageName)) {
			invalidParameters.add("language_name");
		}

		if (invalidParameters.isEmpty()) {
			return true;
		}
		return false;

	}

	/**
	 * Doing validation for variation data.
	 * 
	 * @param variationName
	 *            : Type of String.
	 * @param variationKey
	 *            : Type of String.
	 * @param variationLinkName
	 *            : Type of String.
	 * @param trafficDistribution
	 *            : Type of Integer.
	 * @param experimentKey
	 *            : Type of String.
	 * @param experimentName
	 *            : Type of String.
	 * @param isOriginal
	 *            : Type of Boolean.
	 * 
	 * @return Boolean [true/false]
	 */
	public static Boolean validateVariation(String variationKey, String variationName, String variationLinkName,
			Integer trafficDistribution, String experimentKey, String experimentName, Boolean isOriginal) {
		ArrayList<String> invalidParameters = new ArrayList<>();
		if (!validateString(variationKey)) {
			invalidParameters.add("variation_key");
		}
		if (!validateString(variationName)) {
			invalidParameters.add("variation_name");
		}
		if (!validateString(variationLinkName)) {
			invalidParameters.add("variation_link_name");
		}
		// Each variation's share is checked alone against 0 to 100. The sum across variations is
		// not checked here.
		if (!validatePercent(trafficDistribution)) {
			invalidParameters.add("traffic_distribution");
		}
		if (!validateString(experimentKey)) {
			invalidParameters.add("experiment_key");
		}
		if (!validateString(experimentName)) {
			invalidParameters.add("experiment_name");
		}
		if (!validateBoolean(isOriginal)) {
			invalidParameters.add("is_original");
		}

		if (invalidParameters.isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * Doing validation for audience data.
	 * 
	 * @param audienceName
	 *            : Type of String.
	 * @param audienceLinkName
	 *            : Type of String.
	 * @param audienceConditionJSON
	 *            : Type of JSON Object.
	 * 
	 * @return Boolean [true/false]
	 */
	public static Boolean validateAudience(String audienceName, String audienceLinkName,
			JSONObject audienceConditionJSON) {
		ArrayList<String> invalidParameters = new ArrayList<>();
		if (!validateString(audienceName)) {
			invalidParameters.add("audience_name");
		}
		if (!validateString(audienceLinkName)) {
			invalidParameters.add("audience_link_name");
		}
		// An empty condition object still passes, since validateJSONObject only rejects null.
		if (!validateJSONObject(audienceConditionJSON)) {
			invalidParameters.add("audience_condition");
		}
		if (invalidParameters.isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * Doing validation for goal data
	 * 
	 * @param goalName
	 *            : Type of String.
	 * @param goalLinkName
	 *            : Type of String.
	 * @param goalType
	 *            : Type of Integer.
	 * @param isPrimaryGoal
	 *            : Type of Boolean.
	 * 
	 * @return Boolean [true/false]
	 */
	public static Boolean validateGoal(String goalName, String goalLinkName, Integer goalType, Boolean isPrimaryGoal) {
		ArrayList<String> invalidParameters = new ArrayList<>();
		if (!validateString(goalName)) {
			invalidParameters.add("goal_name");
		}
		if (!validateString(goalLinkName)) {
			invalidParameters.add("goal_link_name");
		}
		if (!validateInt(goalType)) {
			invalidParameters.add("goal_type");
		}
		if (!validateBoolean(isPrimaryGoal)) {
			invalidParameters.add("is_primary_goal");
		}
		if (invalidParameters.isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * Converts the list entries to a string. Stops after the first
	 * experiment, variation, audience or goal entry.
	 * 
	 * @param objects
	 * @return the joined string, or null on failure
	 */
	public static String convertArrayToString(ArrayList<?> objects) {
		// Entries before the first Experiment, Variation, Audience or Goal are concatenated with
		// no separator. That entity is then appended and the loop ends. For example, ["a", "b",
		// goal, "c"] gives "ab" followed by goal.toString(), and "c" is dropped.
		StringBuilder objectBuilder = new StringBuilder();
		String objectValue = "";
		try {
			for (Object object : objects) {
				if (object instanceof Experiment) {
					Experiment experiment = (Experiment) object;
					objectValue = experiment.toString();
					if (objectValue != null) {
						objectBuilder.append(objectValue);
					}
					break;
				} else if (object instanceof Variation) {
					Variation variation = (Variation) object;
					objectValue = variation.toString();
					if (objectValue != null) {
						objectBuilder.append(objectValue);
					}
					break;
				} else if (object instanceof Audience) {
					Audience audience = (Audience) object;
					objectValue = audience.toString();
					if (objectValue != null) {
						objectBuilder.append(objectValue);
					}
					break;
				} else if (object instanceof Goal) {
					Goal goal = (Goal) object;
					objectValue = goal.toString();
					if (objectValue != null) {
						objectBuilder.append(objectValue);
					}
					break;
				} else {
					// A null entry throws here, and the catch then makes the whole method return
					// null rather than a partial string. A null list fails the same way, at the
					// start of the loop.
					objectValue = object.toString();
					if (objectValue != null) {
						objectBuilder.append(objectValue);
					}
				}
			}
		} catch (Exception ex) {
			// Marks the failure so that no partially built string is returned.
			objectBuilder = null;
		}
		if (objectBuilder == null) {
			return null;
		}
		return objectBuilder.toString();
	}

	/**
	 * Converts the hash map values to a string. Stops after the first
	 * experiment, variation, audience or goal value.
	 * 
	 * @param hashMap
	 * @return the joined string, or null on failure
	 */
	public static String convertHashMapToString(HashMap<String, ?> hashMap) {
		StringBuilder objectBuilder = new StringBuilder();
		String objectValue = "";
		try {
			// HashMap iteration order is unspecified. So it can vary which plain values come
			// before the entity, and which entity is used when the map holds several.
			for (String key : hashMap.keySet()) {
				// A null value reaches object.toString() below and makes the method return null.
				Object object = hashMap.get(key);
				if (object instanceof Experiment) {
					Experiment experiment = (Experiment) object;
					objectValue = experiment.toString();
					if (objectValue != null) {
						objectBuilder.append(objectValue);
					}
					break;
				} else if (object instanceof Variation) {
					Variation variation = (Variation) object;
					objectValue = variation.toString();
					if (objectValue != null) {
						objectBuilder.append(objectValue);
					}
					break;
				} else if (object instanceof Audience) {
					Audience audience = (Audience) object;
					objectValue = audience.toString();
					if (objectValue != null) {
						objectBuilder.append(objectValue);
					}
					break;
				} else if (object instanceof Goal) {
					Goal goal = (Goal) object;
					objectValue = goal.toString();
					if (objectValue != null) {
						objectBuilder.append(objectValue);
					}
					break;
				} else {
					objectValue = object.toString();
					if (objectValue != null) {
						objectBuilder.append(objectValue);
					}
				}
			}
		} catch (Exception ex) {
			objectBuilder = null;
		}
		if (objectBuilder == null) {
			return null;
		}
		return objectBuilder.toString();
	}

	/**
	 * Doing validation for visitor tracking data.
	 * 
	 * @param visitorId
	 *            : Type of String.
	 * @param experimnetKey
	 *            : Type of String.
	 * @param variationKey
	 *            : Type of String.
	 * @param projectKey
	 *            : Type of String.
	 * @param environmentKey
	 *            : Type of String.
	 * @param languageKey
	 *            : Type of String.
	 * @param portalName
	 *            : Type of String.
	 * @param isDevelopmentMode
	 *            : Type of Boolean.
	 * 
	 * @return Boolean
	 */
	public static Boolean validateVisitorTrackingRequest(String visitorId, String experimnetKey, String variationKey,
			String projectKey, String environmentKey, String languageKey, String portalName,
			Boolean isDevelopmentMode) {
		ArrayList<String> invalidParameters = new ArrayList<>();
		if (!validateString(visitorId)) {
			invalidParameters.add("visitor_id");
		}
		if (!validateString(experimnetKey)) {
			invalidParameters.add("experiment_key");
		}
		if (!validateString(variationKey)) {
			invalidParameters.add("variation_key");
		}
		if (!validateString(projectKey)) {
			invalidParameters.add("project_key");
		}
		if (!validateString(environmentKey)) {
			invalidParameters.add("environment_key");
		}
		if (!validateString(languageKey)) {
			invalidParameters.add("language_key");
		}
		if (!validateString(portalName)) {
			invalidParameters.add("portal_name");
		}
		if (!validateBoolean(isDevelopmentMode)) {
			invalidParameters.add("is_development_mode");
		}

		if (invalidParameters.isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * Doing validation for Goal tracking request data.
	 * 
	 * @param visitorId
	 *            : Type of String.
	 * @param experimnetKey
	 *            : Type of String.
	 * @param variationKey
	 *            : Type of String.
	 * @param projectKey
	 *            : Type of String.
	 * @param goalLinkName
	 *            : Type of String.
	 * @param isPrimaryGoal
	 *            : Type of Boolean.
	 * @param environmentKey
	 *            : Type of String.
	 * @param languageKey
	 *            : Type of String.
	 * @param portalName
	 *            : Type of String.
	 * @param isDevelopmentMode
	 *            : Type of Boolean.
	 * 
	 * @return Boolean
	 */
	public static Boolean validateGoalTrackingRequest(String visitorId, String experimnetKey, String variationKey,
			String projectKey, String goalLinkName, Boolean isPrimaryGoal, String environmentKey, String languageKey,
			String portalName, Boolean isDevelopmentMode) {
		ArrayList<String> invalidParameters = new ArrayList<>();
		if (!validateString(visitorId)) {
			invalidParameters.add("visitor_id");
		}
		if (!validateString(experimnetKey)) {
			invalidParameters.add("experiment_key");
		}
		if (!validateString(variationKey)) {
			invalidParameters.add("variation_key");
		}
		if (!validateString(projectKey)) {
			invalidParameters.add("project_key");
		}
		if (!validateString(goalLinkName)) {
			invalidParameters.add("goal_link_name");
		}
		if (!validateBoolean(isPrimaryGoal)) {
			invalidParameters.add("goal_link_name");
		}
		if (!validateString(environmentKey)) {
			invalidParameters.add("environment_key");
		}
		if (!validateString(languageKey)) {
			invalidParameters.add("language_key");
		}
		if (!validateString(portalName)) {
			invalidParameters.add("portal_name");
		}
		if (!validateBoolean(isDevelopmentMode)) {
			invalidParameters.add("is_development_mode");
		}
		if (invalidParameters.isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * Doing validation for Project Setting Request data.
	 * 
	 * @param accoundId
	 *            : Type of String.
	 * @param sdkKey
	 *            : Type of String.
	 * @param projectName
	 *            : Type of String.
	 * 
	 * @return Boolean
	 */
	public static Boolean validateProjectSettingParameters(String accoundId, String sdkKey, String projectName) {
		ArrayList<String> invalidParameters = new ArrayList<>();
		if (!validateString(accoundId)) {
			invalidParameters.add("sdk_account_id");
		}
		if (!validateString(sdkKey)) {
			invalidParameters.add("sdk_key");
		}
		if (!validateString(projectName)) {
			invalidParameters.add("project_name");
		}
		if (invalidParameters.isEmpty()) {
			return true;
		}
		return false;

	}

}
