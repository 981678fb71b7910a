/*
 * Holds the short parameter names used when building API requests, grouped as request parameters,
 * query parameters and custom attribute keys, plus an enum that gives each request type a numeric
 * code. The enum's lookup scans the constants in declaration order and returns the first whose
 * code matches, so codes must stay distinct.
 */
package com.zoho.pagesense.constants;

/****************************************
 * Class used to hold the constants used for building 
 * API requests
 *****/

public class ApiRequestConstants {
	
	// Api request parameters
	public static final String VISITOR_RAW_DATA = "fvrd";
	public static final String GOAL_RAW_DATA = "fgrd";
	public static final String USER_RAW_DATA = "furd";
	public static final String PROJECT_QUERY_DATA = "fpqd";
	/**
	 * These values are terse keys, not readable names, so a rename here changes the key of every
	 * request built from the constant.
	 */
	public static final String USER_ID = "f";
	
	// Api Query parameterrs
	public static final String PORTAL_NAME = "a";
	public static final String EXPERIMENT_KEY = "b";
	public static final String VARIATION_KEY = "c";
	public static final String GOAL_LINK_NAME = "gln";
	public static final String IS_PRIMARY_GOAL = "ipl";
	public static final String ACCOUNT_ID = "ai";
	public static final String SDK_KEY = "sk";
	public static final String SDK_GROUP_ID = "sgi";
	public static final String PROJECT_NAME = "pn";
	public static final String ENVIRORNMENT_KEY = "ek";
	public static final String LANGUAGE_KEY = "lk";
	/**
	 * Same constant name as ExperimentConstants.PROJECT_KEY but a different value ("p" versus
	 * "project_key"), so check which class is imported.
	 */
	public static final String PROJECT_KEY = "p";
	
	// Api custom attribute variables
	public static final String ATTRIBUTE_LINK_NAME = "ln";
	public static final String ATTRIBUTE_VALUE = "v";
	public static final String CUSTOM_ATTRIBUTES = "fsca";
	
	/*****************************************
	 * Enum holds the different request types available for the sources
	 *******/
	public enum ApiRequestType{
		/**
		 * Request type codes run 22 to 25 in declaration order.
		 */
		VISITOR_TRACKING_REQUEST(22),
		GOAL_TRACKING_REQUEST(23),
		PROJECT_SETTING_UPDATE_REQUEST(24),
		EVENT_BATCH_REQUEST(25);
		
		private Integer requestTypeCode;
		
		public Integer getRequestTypeCode() {
			return requestTypeCode;
		}
		
		// Returns appropriate enum value
		public static ApiRequestType getRequestType(Integer requestTypeCode) {
			for(ApiRequestType requestType : ApiRequestType.values()) {
				// values() never yields null, so the first test always passes; equals on the boxed
				// code returns false for a null argument, e.g. getRequestType(24) gives
				// PROJECT_SETTING_UPDATE_REQUEST and getRequestType(null) gives null.
				if((requestType != null) && (requestType.getRequestTypeCode().equals(requestTypeCode))) {
					return requestType;
				}
			}
			// Unknown codes fall through to null, so callers must check the result.
			return null;
		}
		
		private ApiRequestType (Integer requestTypeCode) {
			this.requestTypeCode = requestTypeCode;
		}
		
	}
	
	
}
