package com.zoho.pagesense;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the test project settings (src/test/resources/projectsettings.json).
 */
public class TestSettings {

	public static String read() throws IOException {
		try (InputStream in = TestSettings.class.getResourceAsStream("/projectsettings.json")) {
			byte[] buffer = new byte[in.available()];
			int read = 0;
			while (read < buffer.length) {
				read += in.read(buffer, read, buffer.length - read);
			}
			return new String(buffer, StandardCharsets.UTF_8);
		}
	}

	public static PageSenseClient client() throws IOException {
		return PageSenseClientBuilder.getBuilder(read()).buildClient();
	}
}
