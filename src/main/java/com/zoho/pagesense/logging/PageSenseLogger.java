package com.zoho.pagesense.logging;

/**
 * Custom logger that a caller of the SDK implements and hands to
 * PageSenseClientBuilder.addCustomLogger. ClientLogger sends the SDK's messages to it.
 */
public interface PageSenseLogger {

    public void setClassName(String className);

    public void setLogLevel(String logLevel);

    public String getLogLevel();

    public void trace(String logMessage);

    public void debug(String logMessage);

    public void info(String logMessage);

    public void warn(String logMessage);

    public void error(String logMessage);

    public void severe(String logMessage);
}
