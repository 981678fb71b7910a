/*
 * Checks that a logger supplied by the caller, registered through addCustomLogger before
 * buildClient, receives the client's messages filtered by the level that logger reports.
 * ListLogger records every call with a level prefix, and the test inspects those lines once the
 * client is closed.
 */
package com.zoho.pagesense;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zoho.pagesense.logging.PageSenseLogger;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CustomLoggerTest {

	/** A caller's logger at level ERROR that keeps what it is given. */
	static class ListLogger implements PageSenseLogger {
		/**
		 * Each entry is the method's level name, a space, then the message, which is what the
		 * assertions below match on.
		 */
		final List<String> lines = new ArrayList<String>();

		/**
		 * Ignored here, as is setLogLevel below, so the level stays ERROR whatever the client
		 * tries to set.
		 */
		public void setClassName(String className) {
		}

		public void setLogLevel(String logLevel) {
		}

		/**
		 * Fixed at ERROR; the test relies on the client honouring this level, expecting ERROR
		 * lines but no INFO ones.
		 */
		public String getLogLevel() {
			return "ERROR";
		}

		public void trace(String logMessage) {
			lines.add("TRACE " + logMessage);
		}

		public void debug(String logMessage) {
			lines.add("DEBUG " + logMessage);
		}

		public void info(String logMessage) {
			lines.add("INFO " + logMessage);
		}

		public void warn(String logMessage) {
			lines.add("WARN " + logMessage);
		}

		public void error(String logMessage) {
			lines.add("ERROR " + logMessage);
		}

		public void severe(String logMessage) {
			lines.add("SEVERE " + logMessage);
		}
	}

	// Runs in a JVM of its own: the custom logger is kept in static state.
	@Test
	public void customLoggerGetsTheMessagesAtItsLevel() throws Exception {
		ListLogger logger = new ListLogger();
		PageSenseClient client = PageSenseClientBuilder.getBuilder(TestSettings.read()).addCustomLogger(logger)
				.buildClient();
		client.getVariationName("HomePageTest", "user-1");
		// An unknown experiment name gives null and is expected to log the ERROR line starting
		// with "The experiment" that is checked below.
		assertNull(client.getVariationName("NoSuchTest", "user-1"));
		client.close();

		// Passing lines.toString() as the message shows everything that was logged when the
		// assertion fails.
		assertTrue(logger.lines.toString(), logger.lines.stream().anyMatch(line -> line.startsWith("ERROR The experiment")));
		assertFalse(logger.lines.toString(), logger.lines.stream().anyMatch(line -> line.startsWith("INFO")));
	}
}
