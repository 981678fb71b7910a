package com.zoho.pagesense.logging;

import com.zoho.pagesense.constants.LoggerConstants;

public class LoggerFactory {

    /**
     * Stays null until an initialise method runs. Until then getSdkLogLevel() reports INFO.
     */
    private static Integer sdkLogLevel;

    private LoggerFactory() {
    }

    public static Integer getSdkLogLevel() {
        if (LoggerFactory.sdkLogLevel == null) {
            return LoggerConstants.Level.INFO.getIntValue();
        }
        return LoggerFactory.sdkLogLevel;
    }

    private static void setSdkLogLevel(Integer logLevel) {
        LoggerFactory.sdkLogLevel = logLevel;
    }

    /**
     * Returns the integer value of the named log level, or INFO's value if the name is unknown
     *
     * @param logLevelName Log Level Name
     * @return Integer
     */

    private static Integer getLogLevelIntValue(String logLevelName) {
        // Matching is exact and case-sensitive on the enum name, so "info" falls back to INFO.
        for (LoggerConstants.Level lg : LoggerConstants.Level.values()) {
            if (lg.name().equals(logLevelName))
                return lg.getIntValue();
        }
        return LoggerConstants.Level.INFO.getIntValue();
    }

    /**
     * Initialises Custom Logger
     *
     * @param customLogger Custom Logger
     */
    public static void initialiseCustomLogger(PageSenseLogger customLogger) {
        // A null argument changes nothing: the previous custom logger and SDK level stay in place.
        if (customLogger != null) {
            ClientLogger.setCustomLogger(customLogger);
            // The level is read from the custom logger only once, here. Later changes to it do not
            // reach the SDK level.
            Integer logLevel = getLogLevelIntValue(customLogger.getLogLevel());
            setSdkLogLevel(logLevel);
        }
    }

    /**
     * Initialises Default Logger
     *
     * @param sdkLogLevel SDK's Log Level
     */
    public static void initialiseDefaultLogger(String sdkLogLevel) {
        if (sdkLogLevel != null) {
            Integer logLevel = getLogLevelIntValue(sdkLogLevel);
            setSdkLogLevel(logLevel);
        } else {
            setSdkLogLevel(LoggerConstants.Level.INFO.getIntValue());
        }
    }

    /**
     * Returns Logger Object
     *
     * @param className Logging Class Name
     * @return ClientLogger
     */
    public static ClientLogger getLogger(String className) {
        // Each call captures the SDK level current at that moment. A logger held in a static field
        // keeps the level from class-load time.
        return new ClientLogger(className, getSdkLogLevel());
    }
}
