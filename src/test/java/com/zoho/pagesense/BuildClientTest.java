package com.zoho.pagesense;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class BuildClientTest {

	// Runs in a JVM of its own: "{}" is the first thing built, before anything set up the messages.
	@Test
	public void buildClientGivesNullForBadSettingsAndAClientForGoodOnes() throws Exception {
		assertNull(PageSenseClientBuilder.getBuilder("{}").buildClient());
		assertNull(PageSenseClientBuilder.getBuilder("").buildClient());
		String noVersion = TestSettings.read().replace("\"sdk_version\": \"1.00.0\"", "\"sdk_version\": \"\"");
		assertNull(PageSenseClientBuilder.getBuilder(noVersion).buildClient());
		PageSenseClient client = TestSettings.client();
		assertNotNull(client);
		client.close();
	}
}
