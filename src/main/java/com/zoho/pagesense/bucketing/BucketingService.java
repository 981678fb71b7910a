package com.zoho.pagesense.bucketing;

import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;
import com.zoho.pagesense.constants.ExperimentConstants;
import com.zoho.pagesense.constants.LoggerConstants;
import com.zoho.pagesense.constants.ProjectConstants;
import com.zoho.pagesense.entity.Experiment;
import com.zoho.pagesense.entity.Variation;
import com.zoho.pagesense.logging.ClientLogger;
import com.zoho.pagesense.logging.LoggerFactory;
import com.zoho.pagesense.utility.MessageFactory;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;

/****************************************
 * Class handles bucketing of visitors
 * into experiment variations
 *****/

public class BucketingService {
	/**
	 * Shared by both static methods; bucketing failures are only logged here and never reach the
	 * caller.
	 */
	private static final ClientLogger LOGGER = LoggerFactory.getLogger (BucketingService.class.getName());

	/**
	 * The method is used to compute the hash value of the visitor for the experiment
	 * @param experiment - Object of experiment
	 * @param visitorId - String user identifier
	 * @return Long hash value for the visitor
	 */
	
	public static Long getVisitorHashValueforExperiment(Experiment experiment, String visitorId) {
		Long visitorHashCode = 0L, vistorHashValue=0L;
		try {
			// The experiment key is part of the hashed string, so one visitor can fall in
			// different buckets in different experiments. The bucket stays the same for repeat
			// calls in the same experiment.
			String vistorKey = experiment.getExperimentKey()+"_"+visitorId;
			byte[] vistorHashKey = vistorKey.getBytes(StandardCharsets.UTF_8);
			HashFunction murmurHash3 = Hashing.murmur3_128();
			// asLong keeps only the first eight bytes of the 128-bit hash, so the value can be
			// negative.
			visitorHashCode = murmurHash3.hashBytes(vistorHashKey).asLong();
			// A negative hash gives a negative remainder, and abs folds it into 0..SAMPLE_SIZE-1.
			// For example, if SAMPLE_SIZE were 10000, -12345 gives -2345 and then 2345.
			vistorHashValue =  Math.abs(visitorHashCode % ProjectConstants.SAMPLE_SIZE);
		}catch (Exception ex) {
			// Any failure, such as a null experiment, yields 0 rather than null, so the caller
			// still buckets into the range that holds 0.
			vistorHashValue = 0L;
			LOGGER.log (LoggerConstants.Level.ERROR, MessageFactory.getMessage (ex.getMessage()));
		}
		return vistorHashValue;
	}

	/**
	 * The method is used to select the variation whose hash range contains the visitor hash value
	 * @param experiment - Object of experiment
	 * @param visitorHashValue - Long hash value of the visitor
	 * @return Selected variation for the visitor
	 */
	
	public static Variation getBucketedVariationforExperiment(Experiment experiment, Long visitorHashValue) {
		Variation variation = null;
		ArrayList <String> messageparams = new ArrayList <String> ();
		try {
			messageparams.add (experiment.getExperimentName());
			// A null quantity throws here and ends in the catch, so the method returns null.
			if (experiment.getVariationQuantity().equals(ExperimentConstants.VariationQuantity.NO_VARIATION)) {
				throw new Exception (MessageFactory.getMessage ("No variation available to the Experiment {0}. Unable to allocate variation for the visitor.", messageparams));
			}
			else if(experiment.getVariationQuantity().equals(ExperimentConstants.VariationQuantity.ONLY_ORIGINAL)) {
				// The original is assumed to be the first entry; an empty list throws and the
				// method returns null.
				variation = experiment.getVariations().get(0);
				LOGGER.log (LoggerConstants.Level.ERROR, MessageFactory.getMessage ("Only Original Variation is available to the Experiment {0}. Bucketting the original variation to the visitor.", messageparams));
			}
			else {
				for (Variation currentVariation : experiment.getVariations()) {
					// Both bounds are inclusive and the first matching range wins. A hash outside
					// every range leaves the result null.
					if((visitorHashValue >= currentVariation.getStartHashValue())&&(visitorHashValue <= currentVariation.getEndHashValue())) {
						variation = currentVariation;
						break;
					}
				}
			}
		}catch (Exception ex) {
			variation = null;
			LOGGER.log (LoggerConstants.Level.ERROR, MessageFactory.getMessage (ex.getMessage()));
		}
		return variation;
	}
	
}
