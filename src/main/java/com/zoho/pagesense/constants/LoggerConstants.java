package com.zoho.pagesense.constants;

/************************************************************
 * Class used to hold the constants used for logging
 *******/

public class LoggerConstants {

	// Property file name
	public static final String LOG_PROPERTY_FILE = "log4j.properties";

	public enum Level{
		//TRACE- used to track the happenings of events
		//DEBUG - used for debugging application
		//ERROR - for exceptions
		
		TRACE(6),
		/**
		 * A lower number means a more severe level, from SEVERE at 1 to TRACE at 6.
		 */
		DEBUG(5),
		INFO(4),
		WARNING(3),
		ERROR(2),
		SEVERE(1);

		private Integer logLevel;
		private Level(Integer logLevel) {
			this.logLevel=logLevel;
		}
		public Integer getIntValue() {
			return logLevel;
		}

		/**
		 * Returns null for a null or unknown level number.
		 */
		public static Level getLevelByCode(Integer logLevel) {
			for(Level level: Level.values()) {
				if(logLevel != null && level.getIntValue().equals(logLevel)) {
					return level;
				}
			}
			return null;
		}
	}
}
