package com.zoho.pagesense.entity;

import com.zoho.pagesense.constants.LoggerConstants;
import com.zoho.pagesense.logging.ClientLogger;
import com.zoho.pagesense.logging.LoggerFactory;
import com.zoho.pagesense.utility.DataUtility;
import com.zoho.pagesense.utility.MessageFactory;

import org.json.JSONObject;

/**
 * This class abstract all the functionality related to Audience available in an experiment. 
 */
public class Audience {
	/* variable declaration */
	private static final ClientLogger LOGGER = LoggerFactory.getLogger(Audience.class.getName());
	private String audienceName;
	private String audienceLinkName;
	private JSONObject audienceConditionJSON;
	
	public Audience() {}
	
	/* Audience class parameterized constructor */
	public Audience(String audienceName, String audienceLinkName,
			JSONObject audienceConditionJSON) {
		// Invalid input is logged, not thrown, so the caller still gets an instance whose fields
		// all stay null. Check a getter before using the object.
		try {
			if (!DataUtility.validateAudience(audienceName, audienceLinkName, audienceConditionJSON)) {
				throw new Exception(MessageFactory.getMessage("pagesense.audience.inputparameters.notvalid"));
			}
			
			this.audienceName = audienceName;
			this.audienceLinkName = audienceLinkName;
			this.audienceConditionJSON = audienceConditionJSON;
		}
		catch (Exception ex) {
			LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
		}
	}

	/**
	 * Get Audience Name
	 * @return audience name
	 */
	public String getAudienceName() {
		return audienceName;
	}

	/**
	 * Get Audience Link Name
	 * @return audience link name 
	 */
	public String getAudienceLinkName() {
		return audienceLinkName;
	}

	/**
	 * Get Audience Condition JSON
	 * @return audience condition JSON object
	 */
	public JSONObject getAudienceConditionJSON() {
		return audienceConditionJSON;
	}

	@Override
	public String toString() {
		// Calls toString on the condition object, so it needs an instance built from valid input.
		// A default-constructed or rejected instance has a null condition.
		return "Audience [audienceName=" + audienceName + ", audienceLinkName=" + audienceLinkName
				+ ", audienceConditionJSON=" + audienceConditionJSON.toString() + "]";
	}
}
