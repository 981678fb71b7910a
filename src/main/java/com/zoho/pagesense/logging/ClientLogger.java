package com.zoho.pagesense.logging;

import com.zoho.pagesense.constants.LoggerConstants;
import com.zoho.pagesense.utility.DataUtility;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Client Logger.
 */
public class ClientLogger {

    private Logger logger;

    /**
     * Static, so every ClientLogger shares one custom logger, and each constructor calls
     * setClassName on that same object.
     */
    private static PageSenseLogger customLogger;

    /**
     * Only one backend gets configured. When a custom logger is set, the log4j field stays null,
     * and log() relies on isCustomLogAvailable() to avoid it.
     */
    protected ClientLogger(String className, Integer logLevel) {
        if(isCustomLogAvailable()){
            customLogger.setClassName(className);
            if(DataUtility.validateInt(logLevel)){
                customLogger.setLogLevel(LoggerConstants.Level.getLevelByCode(logLevel).name());
            }
        }
        else {
            logger = Logger.getLogger(className);
            if (DataUtility.validateInt(logLevel)) {
                // log4j's Level.toLevel(int) falls back to DEBUG when the integer matches no log4j
                // level.
                logger.setLevel(Level.toLevel(logLevel));
            }
        }
    }

    /**
     * Sets the custom logger
     *
     * @param customLogger PageSenseLogger
     */
    public static void setCustomLogger(PageSenseLogger customLogger) {
        ClientLogger.customLogger = customLogger;
    }

    /**
     * Returns whether the given log level message can be logged based on the current log level.
     *
     * @param logLevel Log level
     * @return True if log level can be logged else false
     */
    public Boolean isLogLevelEnabled(LoggerConstants.Level logLevel) {
        // A message passes when its level code is at most LoggerFactory's current SDK level. The
        // level given to the constructor plays no part in this check.
        if (logLevel.getIntValue() <= LoggerFactory.getSdkLogLevel()) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    /**
     * Returns whether the custom logger is set.
     * @return True if custom logger is not null, else false
     */
    public Boolean isCustomLogAvailable(){
        if(customLogger!=null){
            return Boolean.TRUE;
        }
        else {
            return Boolean.FALSE;
        }
    }

    /**
     * Logs passed message if the given log level can be logged based on the current log level.
     *
     * @param logLevel   Log level
     * @param logMessage Log message
     */
    public void log(LoggerConstants.Level logLevel, String logMessage) {
        if (isLogLevelEnabled(logLevel)) {
            if(isCustomLogAvailable()){
                // There is no default branch, so any level constant not listed here is dropped
                // silently. The same holds for the switch below.
                switch (logLevel) {
                    case TRACE:
                        customLogger.trace(logMessage);
                        break;
                    case DEBUG:
                        customLogger.debug(logMessage);
                        break;
                    case INFO:
                        customLogger.info(logMessage);
                        break;
                    case WARNING:
                        customLogger.warn(logMessage);
                        break;
                    case ERROR:
                        customLogger.error(logMessage);
                        break;
                    case SEVERE:
                        customLogger.severe(logMessage);
                        break;
                }
            }
            else {
                switch (logLevel) {
                    case TRACE:
                        logger.trace(logMessage);
                        break;
                    case DEBUG:
                        logger.debug(logMessage);
                        break;
                    case INFO:
                        logger.info(logMessage);
                        break;
                    case WARNING:
                        logger.warn(logMessage);
                        break;
                    case ERROR:
                        logger.error(logMessage);
                        break;
                    // log4j has no SEVERE level, so SEVERE is written as fatal.
                    case SEVERE:
                        logger.fatal(logMessage);
                        break;
                }
            }
        }
    }
}
