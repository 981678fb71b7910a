/*
 * Holds the key names for goal fields and an enum with a single goal type and its numeric id.
 */
package com.zoho.pagesense.constants;

/****************************************
 * Class holds the constants related
 * to project goals
 *******/

public class GoalConstants {
	
	// Goal attributes/keys
	public static final String GOAL = "goal";
	public static final String GOAL_PLURAL = "goals";
	public static final String GOAL_LINK_NAME = "goal_link_name";
	public static final String GOAL_NAME = "goal_name";
	public static final String GOAL_TYPE = "goal_type";
	public static final String IS_PRIMARY_GOAL = "is_primary_goal";
	
	/****************************************
	 *  Enum holds the different types of goal
	 *******/
	public enum GoalType{
		
		FULLSTACK_CUSTOM_EVENT_GOAL(10);
		
		private Integer goalTypeId;

		public Integer getGoalTypeId() {
			return goalTypeId;
		}

		public static GoalType getGoalTypeById(Integer goalTypeId) {
			// The null check sits outside the loop, and equals is called on the argument, so
			// getGoalTypeById(10) returns FULLSTACK_CUSTOM_EVENT_GOAL and any other id, or null,
			// returns null.
			if(goalTypeId != null) {
				for(GoalType goalType : GoalType.values()) {
					if(goalTypeId.equals(goalType.getGoalTypeId())) {
						return goalType;
					}
				}
			}
			return null;
		}
		private GoalType(Integer goalTypeId) {
			this.goalTypeId = goalTypeId;
		}
	}
	
	
}
