/*
 * Holds the key names for experiment fields and four enums that map numeric codes to experiment
 * status, experiment type and how many variations an experiment has. Each enum's lookup scans
 * values() and returns the matching constant, or null for a null or unknown code. BucketingService
 * reads VariationQuantity to choose how a visitor is bucketed.
 */
package com.zoho.pagesense.constants;

/************************************************************
 * Class holds the experiment related constants & keys
 *******/

public class ExperimentConstants {
	
	// Experiment attributes/keys
	public static final String PROJECT_KEY = "project_key";
	/**
	 * Same name as ApiRequestConstants.PROJECT_KEY but a different value ("project_key" versus
	 * "p").
	 */
	public static final String PROJECT_NAME = "project_name";
	public static final String EXPERIMENT_KEY = "experiment_key";
	public static final String EXPERIMENT_NAME = "experiment_name";
	public static final String EXPERIMENT_LINK_NAME = "experiment_link_name";
	public static final String EXPERIMENT_TYPE = "experiment_type";
	public static final String EXPERIMENT_STATUS = "experiment_status";
	public static final String PERMITTED_TRAFFIC = "permitted_traffic";
	public static final String IS_DEVELOPMENT_MODE = "is_development_mode";
	public static final String ENVIRONMENT_KEY = "environment_key";
	public static final String ENVIRONMENT_NAME = "environment_name";
	public static final String LANGUAGE_KEY = "language_key";
	public static final String LANGUAGE_NAME = "language_name";


	//  Enum holds the project experiment status
	public enum ExperimentStatus{
		/**
		 * Status codes run 1 to 6 in declaration order, e.g. getStatusByCode(6) gives SCHEDULED.
		 */
		DRAFT(1),
		RUNNING(2),
		PAUSED(3),
		COMPLETED(4),
		ARCHIVED(5),
		SCHEDULED(6);


		private Integer statusCode;

		public Integer getStatusCode() {
			return statusCode;
		}

		public static ExperimentStatus getStatusByCode(Integer statusCode) {
			for(ExperimentStatus status : ExperimentStatus.values()) {
				if((statusCode != null) && (status.getStatusCode().equals(statusCode))) {
					return status;
				}
			}
			return null;
		}

		private ExperimentStatus(Integer statusCode) {
			this.statusCode = statusCode;
		}
	}

	//  Enum holds the different type of experiments
	public enum ExperimentType{

		/**
		 * Type codes start at 14, not 1; typeName holds a dotted key of the same form as those
		 * VariationDecider passes to MessageFactory.getMessage.
		 */
		FULLSTACK_ABTEST(14,"pagesense.fullstack.abtest.resource.name"),
		FULLSTACK_FEATURE_TEST(15,"pagesense.fullstack.featuretest.resource.name"),
		FULLSTACK_FEATURE_ROLLOUT(16,"pagesense.fullstack.featurerollout.resource.name");
		private Integer typeCode;
		private String typeName;
		public Integer getTypeCode() {
			return typeCode;
		}

		/**
		 * Enum constants are shared by every user in the JVM, so this setter changes the code that
		 * getExperimentTypeByCode matches for all callers.
		 */
		public void setTypeCode(Integer typeCode) {
			this.typeCode = typeCode;
		}

		public String getTypeName() {
			return typeName;
		}

		/**
		 * Likewise changes the name returned for this constant everywhere.
		 */
		public void setTypeName(String typeName) {
			this.typeName = typeName;
		}

		public static ExperimentType getExperimentTypeByCode(Integer typeCode) {
			for(ExperimentType status : ExperimentType.values()) {
				// getExperimentTypeByCode(15) returns FULLSTACK_FEATURE_TEST; a null code matches
				// nothing and gives null.
				if((typeCode != null) && (status.getTypeCode().equals(typeCode))) {
					return status;
				}
			}
			return null;
		}

		private ExperimentType(Integer typeCode, String typeName) {
			this.typeCode = typeCode;
			this.typeName = typeName;
		}
	}
	
	// Enum holds the different variation cases in experiment
	public enum VariationQuantity {
		/**
		 * In BucketingService.getBucketedVariationforExperiment, NO_VARIATION makes it log an
		 * error and return null, ONLY_ORIGINAL returns the first variation in the list, and any
		 * other value searches the variations' hash ranges.
		 */
		NO_VARIATION(0),
		ONLY_ORIGINAL(1),
		ORIGINAL_AND_VARIATION(2);
		
		private Integer variationCode;

		public Integer getVariationCode() {
			return variationCode;
		}
		
		public static VariationQuantity getQuantityByCode(Integer variationCode) {
			for(VariationQuantity varQuantity : VariationQuantity.values()) {
				// getQuantityByCode(1) gives ONLY_ORIGINAL; codes outside 0 to 2 give null.
				if((variationCode != null) && (varQuantity.getVariationCode().equals(variationCode))) {
					return varQuantity;
				}
			}
			return null;
		}

		private VariationQuantity(Integer variationCode) {
			this.variationCode = variationCode;
		}
	}

}
