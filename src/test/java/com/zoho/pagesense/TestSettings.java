/*
 * Loads the shared test settings file as UTF-8 text and builds a client from it; the path is
 * relative, so tests must run from the project root.
 */
package com.zoho.pagesense;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Reads the test project settings (src/test/resources/projectsettings.json).
 */
public class TestSettings {

	public static String read() throws IOException {
		return new String(Files.readAllBytes(Paths.get("src/test/resources/projectsettings.json")), StandardCharsets.UTF_8);
	}

	/**
	 * Gives whatever buildClient returns, which the tests expect to be non-null for these
	 * settings.
	 */
	public static PageSenseClient client() throws IOException {
		return PageSenseClientBuilder.getBuilder(read()).buildClient();
	}
}
