package com.zoho.pagesense.bucketing;

import com.zoho.pagesense.constants.LoggerConstants;
import com.zoho.pagesense.entity.Experiment;
import com.zoho.pagesense.entity.Variation;
import com.zoho.pagesense.logging.ClientLogger;
import com.zoho.pagesense.logging.LoggerFactory;
import com.zoho.pagesense.storage.UserStorage;
import com.zoho.pagesense.storage.UserStorageService;
import com.zoho.pagesense.utility.DataUtility;
import com.zoho.pagesense.utility.MessageFactory;
import com.zoho.pagesense.utility.SegmentUtility;

import java.util.ArrayList;
import java.util.HashMap;

/****************************************
 * Class handles the visitor bucketing process based on 
 * the user profile of the visitor
 *****/

public class VariationDecider {
	private static final ClientLogger LOGGER = LoggerFactory.getLogger (VariationDecider.class.getName());
	/**
	 * May be null; then lookups and saves are skipped and every call buckets by hash alone.
	 */
	private UserStorageService userStorageService = null;

	/**
	 * Constructor to intialise the object with params
	 *
	 * @param userStorageService Service class for user profile for storing and looking up
	 */

	public VariationDecider (UserStorageService userStorageService) throws Exception {
		try {
			this.userStorageService = userStorageService;
		}catch (Exception ex) {
			throw new Exception (ex.getMessage());
		}
	}


	/**
	 * Method handles the visitor bucketing process. Method checks whether the visitor has any previous bucketted variations and
	 * returns the variation is applicable. If the previous user profile is not found and if new variation is available
	 * according to the experiment settings it will update to the user storage service
	 *
	 * @param experiment Object of experiment
	 * @param visitorId String user identifier
	 * @param attributes Attributes of the visitor used for audience matching
	 * @return Selected variation for the visitor, or null
	 */

	public Variation getVariation (Experiment experiment, String visitorId,HashMap <String, String> attributes) {
		Variation variation = null;
		ArrayList <String> messageParams = new ArrayList <String> ();
		try {
			if (!(DataUtility.validateObject (experiment))){
				throw new Exception (MessageFactory.getMessage ("pagesense.variationdecider.experiment.notvalid"));
			}
			else if (!(DataUtility.validateString (visitorId))) {
				throw new Exception (MessageFactory.getMessage ("pagesense.variationdecider.userid.notvalid"));
			}
			variation = getSavedVariation (experiment, visitorId,attributes); // Method fetches the saved user profile to find out any stored variations for the experiment

			if(DataUtility.validateObject (variation)) { // If any variation is found. This variation is returned
				return variation;
			}

			SegmentUtility audienceMatch = new SegmentUtility (attributes); // Creating object of audienceMatch
			if(!(audienceMatch.isAudienceProfileMatching(experiment))) { // Validating the audience condition specified to check any matches
				// An unqualified visitor gets null and nothing is saved for them.
				throw new Exception (MessageFactory.getMessage ("pagesense.variationdecider.user.notqualified"));
			}

			variation = getVariationUsingMurmurHash3 (experiment,visitorId,attributes); // Using the murmur hash function do bucket the user to a variation

			// Only fresh assignments are saved; a variation read back from storage returns above
			// and is never rewritten.
			if (DataUtility.validateObject (variation)) { //  If new variation is available to the visitor and if user storage is implemented the user profile will be updated with thw new variation
				if (DataUtility.validateObject (userStorageService)) {
					// saveVariation logs and swallows its own failures, so the variation is still
					// returned when saving fails.
					saveVariation (visitorId, variation);
					messageParams.add (visitorId);
					messageParams.add (experiment.getExperimentName());
					LOGGER.log(LoggerConstants.Level.INFO, MessageFactory.getMessage ("pagesense.variationdecider.variation.saved",messageParams));
				}
			}
		}catch (Exception ex) {
			variation = null;
			LOGGER.log (LoggerConstants.Level.ERROR, ex.getMessage());
		}
		return variation;
	}

	/**
	 * Method fetches the user profile of the visitor from the user storage service and visits the variations for the experiment. If any variation is found
	 * the method will return the variation
	 *
	 * @param experiment Object of experiment
	 * @param visitorId String user identifier
	 * @param attributes Attributes of the visitor
	 * @return Selected variation for the visitor
	 */

	public Variation getSavedVariation (Experiment experiment, String visitorId, HashMap <String, String> attributes) {
		Variation variation = null;
		UserStorage userProfile = null;
		String savedUserProfileData = null;
		try {
			if (DataUtility.validateObject (userStorageService)) {
				savedUserProfileData = userStorageService.lookUp (visitorId);	// Fetching the user profile in string format
				if (DataUtility.validateString (savedUserProfileData)) {		// Converting the user profile data into the userProfile object
					userProfile = new UserStorage (savedUserProfileData);
					if (DataUtility.validateObject (userProfile)) {			// Checking if any variation is applicable with the experiment
						variation = userProfile.getVariationForExperiment (experiment);
					}else {
						throw new Exception (MessageFactory.getMessage ("pagesense.variationdecider.userprofile.notvalid"));
					}
				}
			}
		}catch (Exception ex) {
			variation = null;
			LOGGER.log (LoggerConstants.Level.ERROR, ex.getMessage());
		}
		return variation;
	}

	/**
	 * Method used to bucket the visitor to a variation using the murmur hash function
	 *
	 * @param experiment Object of experiment
	 * @param visitorId String user identifier
	 * @param attributes Attributes of the visitor
	 * @return Selected variation for the visitor
	 */

	private Variation getVariationUsingMurmurHash3 (Experiment experiment, String visitorId, HashMap <String, String> attributes) {
		Variation variation = null;
		Long visitorHashValue = 0L;
		try {
			visitorHashValue = BucketingService.getVisitorHashValueforExperiment(experiment, visitorId); // To get the murmurhash code of the combined string of experimentkey and visitorId
			variation = BucketingService.getBucketedVariationforExperiment(experiment, visitorHashValue);
		}catch (Exception ex) {
			variation = null;
			LOGGER.log (LoggerConstants.Level.ERROR, ex.getMessage());
		}
		return variation;
	}

	/**
	 * Method used to save the variation bucketed for the visitor in the user profile
	 *
	 * @param visitorId String user identifier
	 * @param variation Variation bucketed for the visitor
	 */
	private void saveVariation (String visitorId, Variation variation) {
		UserStorage userProfile = null;
		String savedUserProfileData = null;
		HashMap <String, String> userProfileMap = new HashMap <String, String> ();	// This will have the data about the variation assigned
		try {
			if (DataUtility.validateObject (userStorageService)) {
				savedUserProfileData = userStorageService.lookUp (visitorId);
				if (DataUtility.validateObject (variation)) {							// Adding dat about the new variation
					userProfileMap.put("visitor_id", visitorId);
					userProfileMap.put("experiment_key", variation.getExperimentKey ());
					userProfileMap.put("variation_key", variation.getVariationKey());

					if (DataUtility.validateString (savedUserProfileData)) {			// If any saved user profile exists, it is converted as UserProfile Object and the new data is added with the existing data
						userProfile = new UserStorage (savedUserProfileData,userProfileMap);
					}else {
						userProfile = new UserStorage (userProfileMap);					// Else new instance of user profile is created
					}
					if (DataUtility.validateObject (userProfile)) {					// User profile is saved to the custom userStorageService method implemented
						userStorageService.save (userProfile);
					}else {
						throw new Exception (MessageFactory.getMessage ("pagesense.variationdecider.userprofile.notvalid"));
					}
				}
			}
		}catch (Exception ex) {
			LOGGER.log (LoggerConstants.Level.ERROR, ex.getMessage());
		}
	}
}
