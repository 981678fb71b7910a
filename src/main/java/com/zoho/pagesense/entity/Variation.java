package com.zoho.pagesense.entity;

import com.zoho.pagesense.constants.LoggerConstants;
import com.zoho.pagesense.logging.ClientLogger;
import com.zoho.pagesense.logging.LoggerFactory;
import com.zoho.pagesense.utility.DataUtility;
import com.zoho.pagesense.utility.MessageFactory;

/**
 * This class abstract all the functionality related to Variation available in an experiment. 
 */
public class Variation {
	/* variable declaration */
	private static final ClientLogger LOGGER = LoggerFactory.getLogger(Variation.class.getName());
	private String variationKey;
	private String variationName;
	private String variationLinkName;
	private Integer trafficDistribution;
	private Boolean isOriginal;
	private String experimentKey;
	private String experimentName;
	/**
	 * The constructor does not set the hash bounds. They stay null until setHashValueRange is
	 * called.
	 */
	private Long startHashValue;
	private Long endHashValue;

	/* Variation class default constructor */
	public Variation() {}

	/* Variation class parameterized constructor */
	public Variation(String variationKey, String variationName, String variationLinkName, Integer trafficDistribution,
			Boolean isOriginal, String  experimentKey, String  experimentName) {
		// Rejected input is logged and rethrown as IllegalArgumentException, so no variation with
		// null fields is made. The hash bounds are null until they are set.
		try {
			if (!DataUtility.validateVariation(variationKey, variationName, variationLinkName, trafficDistribution,
					experimentKey, experimentName, isOriginal)) {
				throw new Exception(MessageFactory.getMessage("pagesense.variation.inputparameters.notvalid"));
			}

			this.variationKey = variationKey;
			this.variationName = variationName;
			this.variationLinkName = variationLinkName;
			this.trafficDistribution = trafficDistribution;
			this.isOriginal = isOriginal;
			this.experimentKey = experimentKey;
			this.experimentName = experimentName;
		}
		catch (Exception ex) {
			LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
			throw new IllegalArgumentException(ex.getMessage());
		}
	}

	/**
	 * Set up the range of hashing values
	 * @param startHashValue hashing value to start with
	 * @param endHashValue hashing value to end with
	 */
	public void setHashValueRange(Long startHashValue, Long endHashValue) {
		// Both values are stored exactly as given. Nothing here checks that they are non-null or
		// that start does not exceed end.
		this.startHashValue = startHashValue;
		this.endHashValue = endHashValue;
	}

	/**
	 * Get Variation Key
	 * @return variation key 
	 */
	public String getVariationKey() {
		return variationKey;
	}

	/**
	 * Get Variation Name
	 * @return variation name
	 */
	public String getVariationName() {
		return variationName;
	}

	/**
	 * Get Variation Link Name
	 * @return variation link name 
	 */
	public String getVariationLinkName() {
		return variationLinkName;
	}

	/**
	 * Get Traffic Distribution %
	 * @return traffic distribution % of a variation in an experiment 
	 */
	public Integer getTrafficdistribution() {
		return trafficDistribution;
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
	 * Get Original variation status
	 * @return original variation status 
	 */
	public Boolean getIsOriginal() {
		return isOriginal;
	}

	/**
	 * Get start hash value
	 * @return start hashing value 
	 */
	public Long getStartHashValue() {
		return startHashValue;
	}

	/**
	 * Get end hash value
	 * @return end hashing value 
	 */
	public Long getEndHashValue() {
		return endHashValue;
	}

	@Override
	public String toString() {
		// Fields not set yet, such as the hash bounds before setHashValueRange, print as null.
		return "Variation [variationKey=" + variationKey + ", variationName=" + variationName + ", variationLinkName="
				+ variationLinkName + ", trafficDistribution=" + trafficDistribution + ", isOriginal="
				+ isOriginal + ", startHashValue=" + startHashValue + ", endHashValue="
				+ endHashValue + ", experimentKey=" + experimentKey + ", experimentName="
				+ experimentName + "]";
	}
}
