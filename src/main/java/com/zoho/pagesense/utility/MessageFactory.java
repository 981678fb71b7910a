package com.zoho.pagesense.utility;

import com.zoho.pagesense.constants.LoggerConstants;
import com.zoho.pagesense.logging.ClientLogger;
import com.zoho.pagesense.logging.LoggerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Properties;

/**
 * Holds log messages, loaded from a region-specific properties file, in static state.
 * initializeMessageFactory must run before any lookup can return text.
 */
public class MessageFactory {

	private static final ClientLogger LOGGER = LoggerFactory.getLogger(MessageFactory.class.getName());

	// Path to the property file
	public static String messagePropertyFile;

	// Log Message container
	public static HashMap<String, String> logMessages;

	/**
	 * To initialize message factory
	 *
	 * @param sdkRegion
	 *            : Type of String. The region name is inserted before the
	 *            "properties" extension unless it is "US".
	 */
	public static void initializeMessageFactory(String sdkRegion) {
		Integer strPostion = 0;
		String propertyFile = null;
		StringBuffer newPropertyFile = null;
		try {
			if (!DataUtility.validateString(sdkRegion)) {
				throw new Exception("SDK Region is not valid. Failed to initialize the Message Property file.");
			}
			// Only the exact string "US" selects the base file, so "us" takes the insert path.
			if (sdkRegion.equals("US")) {
				messagePropertyFile = "Messages.properties";
			} else {
				propertyFile = "Messages.properties";
				newPropertyFile = new StringBuffer(propertyFile);
				// indexOf gives 9 here, so the region goes right before "properties". For example,
				// "EU" yields "Messages.EUproperties".
				strPostion = propertyFile.indexOf("properties");
				newPropertyFile.insert(strPostion, sdkRegion);
				messagePropertyFile = newPropertyFile.toString();
			}
			// A fresh map on every call keeps messages from an earlier region out. An invalid
			// region throws before this line and leaves the previous file name and map in place.
			logMessages = new HashMap<String, String>();
			loadMessageFromProperty();
		} catch (Exception ex) {
			LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
		}
	}

	/**
	 * To get Message
	 *
	 * @param messageKey
	 *            : Type of String.
	 * @return the message, or null if not found
	 */
	public static String getMessage(String messageKey) {
		String logMessage = null;
		try {
			if (!DataUtility.validateString(messageKey)) {
				return null;
			}
			logMessage = getMessageFromProperty(messageKey);
		} catch (Exception ex) {
			logMessage = null;
			LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
		}
		return logMessage;
	}

	/**
	 * To get Message
	 *
	 * @param messageKey
	 *            : Type of String.
	 * @return the message, or null if not found
	 */
	public static String getMessage(String messageKey, String messageParam) {
		ArrayList<String> messageParams = new ArrayList<String>(Arrays.asList(messageParam));
		return getMessage(messageKey, messageParams);
	}

	/**
	 * To get Message
	 *
	 * @param messageKey
	 *            : Type of String.
	 * @return the message, or null if not found
	 */
	public static String getMessage(String messageKey, String messageParam1, String messageParam2) {
		ArrayList<String> messageParams = new ArrayList<String>(Arrays.asList(messageParam1, messageParam2));
		return getMessage(messageKey, messageParams);
	}

	/**
	 * To get Message
	 *
	 * @param messageKey
	 *            : Type of String.
	 * @return the message, or null if not found
	 */
	public static String getMessage(String messageKey, String messageParam1, String messageParam2,
			String messageParam3) {
		ArrayList<String> messageParams = new ArrayList<String>(Arrays.asList(messageParam1, messageParam2,
				messageParam3));
		return getMessage(messageKey, messageParams);
	}

	/**
	 * To get Message, with the parameters applied to it.
	 *
	 * @param messageKey
	 *            : Type of String.
	 * @return the message, or null if not found
	 */
	public static String getMessage(String messageKey, ArrayList<String> messageParams) {
		String logMessage = null;
		try {
			if (!DataUtility.validateString(messageKey)) {
				return null;
			}
			logMessage = formatMessage(getMessageFromProperty(messageKey), messageParams);
		} catch (Exception ex) {
			logMessage = null;
			LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
		}
		return logMessage;
	}

	/**
	 * To get message from property file.
	 *
	 * @param messageKey
	 * @return the loaded message, or null if not found
	 */
	public static String getMessageFromProperty(String messageKey) {
		String logMessage = null;
		try {
			if (!DataUtility.validateString(messageKey)) {
				return null;
			}
			// Before initialization the map is null. The resulting exception is caught and logged,
			// and null is returned.
			logMessage = logMessages.get(messageKey);
		} catch (Exception ex) {
			logMessage = null;
			LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
		}
		return logMessage;
	}

	/**
	 * To load properties
	 *
	 * @throws IOException 
	 */
	public static void loadMessageFromProperty() throws IOException {
		Properties properties = new Properties();
		InputStream inputStream = null;
		try {
			try {
				inputStream = MessageFactory.class.getClassLoader().getResourceAsStream(messagePropertyFile);
				// A missing resource is logged and the map stays empty, so every lookup then
				// returns null.
				if (inputStream == null) {
					LOGGER.log(LoggerConstants.Level.ERROR, "Sorry, unable to find config.properties");
					return;
				}

				// Load the property file.
				properties.load(inputStream);
			} catch (Exception ex) {
				LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
			}
			// A load failure is only logged above, so this loop still copies whatever was read
			// before the failure.
			for (String messageKey : properties.stringPropertyNames()) {
				if (DataUtility.validateString(messageKey)) {
					String messageValue = properties.getProperty(messageKey);
					// Keys with empty values are skipped, so getMessage returns null for them, as
					// it does for unknown keys.
					if (DataUtility.validateString(messageValue)) {
						logMessages.put(messageKey, messageValue);
					}
				}
			}
		} catch (Exception ex) {
			// A failure while copying discards every message, not just the one that failed.
			logMessages.clear();
			LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
		} finally {
			// Runs on every path, including the early return when the resource is missing.
			if (inputStream != null) {
				inputStream.close();
			}
		}
	}

	/**
	 * To format the static message.
	 *
	 * @param message
	 * @param messageParams
	 * @return the formatted message
	 */
	public static String formatMessage(String message, ArrayList<String> messageParams) {
		return MessageFormat.format(message, messageParams.toArray());
	}
}
