package com.zoho.pagesense.storage;

import com.zoho.pagesense.constants.LoggerConstants;
import com.zoho.pagesense.entity.Experiment;
import com.zoho.pagesense.entity.Variation;
import com.zoho.pagesense.logging.ClientLogger;
import com.zoho.pagesense.logging.LoggerFactory;
import com.zoho.pagesense.utility.DataUtility;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * To represent User Profile
 * 
 *
 */
public class UserStorage {
	
	private static final ClientLogger LOGGER = LoggerFactory.getLogger(UserStorage.class.getName());
	private String visitorId;
	/**
	 * Holds one JSON object per experiment, each with experiment_key and variation_key. It is
	 * filled by whichever constructor ran.
	 */
	private JSONArray userProfileArray;

	/**
	 * Get visitor ID
	 * 
	 * @return visitor ID
	 */
	public String getVisitorId() {
		return visitorId;
	}
	
	/**
	 * Get user profile data
	 * 
	 * @return JSONArray with experiment_key and variation_key
	 */
	public JSONArray getUserProfileArray()
	{
		return userProfileArray;
	}

	/**
	 * Initialize UserStorage class
	 * 
	 * @param userProfileData User Profile Data in string format
	 * @throws Exception Failed to process the user profile string
	 */
	public UserStorage(String userProfileData) throws Exception {
		// Rethrowing keeps only the message, so callers get the message key string, not the
		// original exception type or stack.
		try
		{
			if (!validateAndUpdateUserProfileData(userProfileData)) {
				throw new Exception("pagesense.userprofile.profilestring.notvalid");
			}
		}
		catch(Exception ex)
		{
			throw new Exception(ex.getMessage());
		}
	}

	/**
	 * Initialize UserStorage class
	 * 
	 * @param userProfileMap user profile details
	 * @throws Exception Failed to initialize the User Storage
	 */
	public UserStorage(HashMap<String, String> userProfileMap) throws Exception {
		String visitorId = null, experimentKey=null, variationKey=null;
		JSONObject userProfileJSON = new JSONObject();

		try
		{
			
			if (!validateUserProfileMap(userProfileMap)) {
				throw new Exception("pagesense.userprofile.hashmap.notvalid"); 
			}
			
			visitorId = userProfileMap.get("visitor_id");
			experimentKey = userProfileMap.get("experiment_key");
			variationKey = userProfileMap.get("variation_key");
			userProfileJSON.put("experiment_key", experimentKey);
			userProfileJSON.put("variation_key", variationKey);
			
			this.visitorId = visitorId;
			// A fresh array with a single entry. No earlier saved profile is read by this
			// constructor.
			userProfileArray = new JSONArray();
			userProfileArray.put(userProfileJSON);
		}
		catch(Exception ex)
		{
			throw new Exception(ex.getMessage());
		}

		
	}

	/**
	 * Initialize UserStorage class with old and new user profile data or old user profile data
	 * 
	 * @param savedUserProfileData already saved user profile data in the cookie
	 * @param userProfileMap new user profile data if you want to include variation view
	 * @throws Exception Failed to initialize the User Storage
	 */
	public UserStorage(String savedUserProfileData, HashMap<String, String> userProfileMap) throws Exception {
		String _visitorId = null, experimentKey=null, variationKey=null;
		JSONObject userProfileJSON = new JSONObject();

		try
		{
			
			// The map is checked first, then the saved data is parsed. Parsing sets visitorId and
			// userProfileArray, and the steps below depend on both.
			if (!validateUserProfileMap(userProfileMap)) {
				throw new Exception("pagesense.userprofile.hashmap.notvalid"); 
			}
			if (!validateAndUpdateUserProfileData(savedUserProfileData)) {
				throw new Exception("pagesense.userprofile.saveduserprofile.notvalid"); 
			}
			
			_visitorId = userProfileMap.get("visitor_id");
			// The new entry must belong to the same visitor as the saved profile, otherwise
			// construction fails.
			if (!visitorId.equals(_visitorId)) {
				throw new Exception("pagesense.userprofile.visitorid.notvalid"); 
			}
			experimentKey = userProfileMap.get("experiment_key");
			variationKey = userProfileMap.get("variation_key");
			userProfileJSON.put("experiment_key", experimentKey);
			userProfileJSON.put("variation_key", variationKey);
			
			// The new entry replaces a saved one for the same experiment, so saved [{A, v1}] plus
			// new {A, v2} gives [{A, v2}].
			for (int i = 0; i < userProfileArray.length(); i++) {
				JSONObject jsonObject = userProfileArray.optJSONObject(i);
				if (jsonObject != null && jsonObject.getString("experiment_key").equals(experimentKey)) {
					userProfileArray.remove(i);
					break;
				}
			}
			userProfileArray.put(userProfileJSON);
		}
		
		catch(Exception ex)
		{
			throw new Exception(ex.getMessage());
		}
	}

	/**
	 * To get variation object from user profile for an experiment
	 * 
	 * @param experiment experiment object
	 * @return variation object of the specific experiment if found, otherwise null
	 */
	public Variation getVariationForExperiment(Experiment experiment) throws Exception
	{
	    Variation variation = null;
	    String experimentKey = null, variationKey=null;
		JSONArray userProfileArray = null;
		
		try
		{
			
			if (!DataUtility.validateObject(experiment)) {
				throw new Exception("pagesense.userprofile.experiment.notvalid");
			}
			experimentKey = experiment.getExperimentKey();
			if (!DataUtility.validateString(experimentKey)) {
				throw new Exception("pagesense.userprofile.experimentkey.notvalid");
			}
			
			userProfileArray = getUserProfileArray();
			
			if (!DataUtility.validateJSONArray(userProfileArray)) {
				throw new Exception("pagesense.userprofile.stringformat.notvalid");
			}
			
			// Entries are scanned in order and the first matching experiment_key decides. Entries
			// without experiment_key are skipped, and a non-object entry fails the cast and yields
			// null.
			for (int i = 0; i < userProfileArray.length(); i++) {
				JSONObject jsonObj = (JSONObject) userProfileArray.get(i);

				if (jsonObj.has("experiment_key")) {

					// equals on the raw value means a non-string experiment_key, such as a number,
					// never matches.
					if (jsonObj.get("experiment_key").equals(experimentKey)) {
					    variationKey = jsonObj.has("variation_key") ? jsonObj.get("variation_key").toString() : null;
						break;
					}
				}
			}

			if (!DataUtility.validateString(variationKey)) {
				throw new Exception("pagesense.userprofile.variationkey.notvalid");
			}
			variation =  experiment.getVariationByKey(variationKey);
		}
		catch(Exception ex)
		{
		    // Every failure, including no matching entry, is logged and reported as null rather
		    // than thrown.
		    variation = null;
		    LOGGER.log(LoggerConstants.Level.ERROR,ex.getMessage());
		}
		
		return variation;
	}
	
	/**
	 * To validate user profile map
	 *
	 * @param userProfileMap user profile map
	 * @return status of validation
	 * @throws Exception Invalid user profile map
	 */
	private Boolean validateUserProfileMap(HashMap<String, String> userProfileMap) throws Exception
	{
		Boolean isValid = true;
		
		try
		{
			// All three keys must be present and each value must pass validateString. The first
			// failing check decides.
			if (!DataUtility.validateHashMap(userProfileMap)) {
				isValid = false;
			} else if (!userProfileMap.containsKey("visitor_id")) {
				isValid = false;
			} else if (!userProfileMap.containsKey("experiment_key")) {
				isValid = false;
			} else if (!userProfileMap.containsKey("variation_key")) {
				isValid = false;
			} else if (!DataUtility.validateString(userProfileMap.get("visitor_id"))) {
				isValid = false;
			} else if (!DataUtility.validateString(userProfileMap.get("experiment_key"))) {
				isValid = false;
			} else if (!DataUtility.validateString(userProfileMap.get("variation_key"))) {
				isValid = false;
			} else {
				isValid = true;
			}
		}
		
		catch(Exception ex)
		{
			isValid = false;
			LOGGER.log(LoggerConstants.Level.ERROR,ex.getMessage());
		}

		
		return isValid;
	}

	/**
	 * To validate and update user profile data
	 *
	 * @param userProfileData User profile data in JSON String format
	 * @return status of validation
	 * @throws Exception Invalid user profile data
	 */
	private Boolean validateAndUpdateUserProfileData(String userProfileData) throws Exception
	{
		JSONObject userProfileJSON = null;
		JSONArray userProfileJSONArray = null;
		String visitorId = null;

		Boolean isValid = true;
		
		try
		{
			if (!DataUtility.validateJSONString(userProfileData)) {
				throw new Exception("pagesense.userprofile.profilestring.notvalid"); 
			}
	
			userProfileJSON = new JSONObject(userProfileData);
			
			if (!userProfileJSON.has("visitor_id")) {
				throw new Exception("pagesense.userprofile.visitorid.notvalid"); 
			} else if (!userProfileJSON.has("experiments")) {
				throw new Exception("pagesense.userprofile.experimentdetails.notvalid"); 
			}
			// A visitor_id that is not a string, or experiments that is not an array, fails the
			// cast, and the catch below turns that into false.
			visitorId = (String) userProfileJSON.get("visitor_id");
			userProfileJSONArray = (JSONArray) userProfileJSON.get("experiments");
			
			if (!DataUtility.validateString(visitorId)) {
				throw new Exception("pagesense.userprofile.visitorid.notvalid"); 
			}
			
			// An empty experiments array passes. Every entry present must carry both keys.
			for (int i = 0; i < userProfileJSONArray.length(); i++) {
				JSONObject jsonObj = userProfileJSONArray.getJSONObject(i);
				if (!jsonObj.has("experiment_key") || !jsonObj.has("variation_key")) {
					throw new Exception("pagesense.userprofile.experimentdetails.notvalid"); 
				}	
			}
			
			// Fields are assigned only after every check passes, so a rejected string leaves the
			// previous values in place.
			this.visitorId = visitorId;
			this.userProfileArray = userProfileJSONArray;
		}
		
		catch(Exception ex)
		{
			isValid = false;
			LOGGER.log(LoggerConstants.Level.ERROR,ex.getMessage());
		}

		return isValid;
	}
}
