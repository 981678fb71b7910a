/*
 * Holds the key names found in audience definitions, plus two enums mapping numeric codes to
 * condition operators and to condition types. Each enum's lookup scans its constants and returns
 * the matching one, or null when the code is null or unknown, so callers must handle a null
 * result.
 */
package com.zoho.pagesense.constants;

/****************************************
 * Class used to hold all the audience
 * related constants
 *******/

public class AudienceConstants {
	
	// Audience attributes/keys
	public static final String AUDIENCE = "audience";
	public static final String AUDIENCE_PLURAL = "audiences";
	public static final String AUDIENCE_NAME = "audience_name";
	public static final String AUDIENCE_LINK_NAME = "audience_link_name";
	public static final String AUDIENCE_CONDITION = "audience_condition";
	public static final String AUDIENCE_CONDITION_JSON = "audience_condition_json";
	public static final String CONDITION = "condition";
	public static final String CONDITION_PLURAL = "conditions";
	public static final String CONDITION_TYPE = "condition_type";
	public static final String ATTRIBUTE_TYPE = "type";
	public static final String ATTRIBUTE_NAME = "attribute_name";
	/**
	 * Same constant name as ApiRequestConstants.ATTRIBUTE_VALUE but a different value ("value"
	 * versus "v"), so the import decides which key is used.
	 */
	public static final String ATTRIBUTE_VALUE = "value";
	public static final String ATTRIBUTE_VALUE_PLURAL = "values";
	public static final String ATTRIBUTE_OPERATOR = "operator";
	public static final String ALL_AUDIENCES = "all";


	
	/*******************************************************
	 *  Enum holds the audience condition operator values.
	 *******************************************************/
	public enum ConditionOperator{
		/**
		 * Operator codes run 1 to 4 in declaration order.
		 */
		EQUAL(1),
		NOT_EQUAL(2),
		CONTAIN(3),
		NOT_CONTAIN(4);

		private Integer operatorCode;

		public Integer getOperatorCode() {
			return operatorCode;
		}

		public static ConditionOperator getOpertor(Integer operatorCode) {
			for(ConditionOperator operator: ConditionOperator.values()) {
				// The null test comes first, so a null code skips the comparison and the loop ends
				// returning null; e.g. getOpertor(3) gives CONTAIN and getOpertor(0) gives null.
				if(operatorCode != null && operator.getOperatorCode().equals(operatorCode)) {
					return operator;
				}
			}
			return null;
		}
		private ConditionOperator(Integer operatorCode) {
			this.operatorCode = operatorCode;
		}
	}

	/*******************************************************
	 *  Enum holds the audience condition type values.
	 *******************************************************/
	public enum ConditionType{

		/**
		 * Type codes are 1 for AND and 2 for OR.
		 */
		AND(1),
		OR(2);
		private Integer typeCode;

		public Integer getTypeCode() {
			return typeCode;
		}

		public static ConditionType getType(Integer typeCode) {
			for(ConditionType conditionType: ConditionType.values()) {
				// getType(2) returns OR, while getType(null) or any code other than 1 and 2
				// returns null.
				if(typeCode != null && conditionType.getTypeCode().equals(typeCode)) {
					return conditionType;
				}
			}
			return null;
		}

		private ConditionType(Integer typeCode) {
			this.typeCode = typeCode;
		}
	}

}
