package com.zoho.pagesense.entity;

import com.zoho.pagesense.constants.LoggerConstants;
import com.zoho.pagesense.logging.ClientLogger;
import com.zoho.pagesense.logging.LoggerFactory;
import com.zoho.pagesense.utility.DataUtility;
import com.zoho.pagesense.utility.MessageFactory;

/**
 * This class abstract all the functionality related to Goal available in an experiment. 
 */
public class Goal {
	/* variable declaration */
	private static final ClientLogger LOGGER = LoggerFactory.getLogger(Goal.class.getName());
	private String goalName;
	private String goalLinkName;
	private Integer goalType;
	private Boolean isPrimaryGoal;
	
	/* Goal class default constructor */
	public Goal() {}
	/**
	 * Builds a non-primary goal: validation is run with false and the stored flag is false.
	 */
	public Goal(String goalName, String goalLinkName, Integer goalType) {
		// Rejected input is logged and rethrown as IllegalArgumentException, so no goal with null
		// fields is made.
		try {
			if (!DataUtility.validateGoal(goalName, goalLinkName, goalType, false)) {
				throw new Exception(MessageFactory.getMessage("pagesense.goals.inputparameters.notvalid"));
			}
			
			this.goalName = goalName;
			this.goalLinkName = goalLinkName;
			this.goalType = goalType;
			this.isPrimaryGoal = false;
		}
		catch (Exception ex) {
			LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
			throw new IllegalArgumentException(ex.getMessage());
		}
	}

	/* Goal class parameterized constructor */
	public Goal(String goalName, String goalLinkName, Integer goalType, Boolean isPrimaryGoal) {
		try {
			if (!DataUtility.validateGoal(goalName, goalLinkName, goalType, isPrimaryGoal)) {
				throw new Exception(MessageFactory.getMessage("pagesense.goals.inputparameters.notvalid"));
			}
			
			this.goalName = goalName;
			this.goalLinkName = goalLinkName;
			this.goalType = goalType;
			this.isPrimaryGoal = isPrimaryGoal;
		}
		catch (Exception ex) {
			LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
			throw new IllegalArgumentException(ex.getMessage());
		}
	}

	/**
	 * Get the name of the goal
	 * @return goal name 
	 */
	public String getGoalName() {
		return goalName;
	}

	/**
	 * Get the link name of the goal
	 * @return goal link name
	 */
	public String getGoalLinkName() {
		return goalLinkName;
	}

	/**
	 * Get the type of the goal
	 * @return goal type 
	 */
	public Integer getGoalType() {
		return goalType;
	}

	/**
	 * Get the status of whether the goal is primary or not
	 * @return primary goal status
	 */
	public Boolean getIsPrimaryGoal() {
		return isPrimaryGoal;
	}

	@Override
	public String toString() {
		// The default constructor leaves every field null, which prints as null.
		return "Goal [goalName=" + goalName + ", goalLinkName=" + goalLinkName + ", goalLinkType=" + goalType
				+ ", isPrimaryGoal=" + isPrimaryGoal + "]";
	}
}
