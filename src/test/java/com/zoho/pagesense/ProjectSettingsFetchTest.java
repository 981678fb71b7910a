/*
 * Checks PageSenseClientBuilder.getProjectSettings against TrackingServerStub, started once for
 * the whole class from its data file.
 */
package com.zoho.pagesense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import trackingserver.TrackingServerStub;

public class ProjectSettingsFetchTest {

	private static TrackingServerStub server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TrackingServerStub.start(TrackingServerStub.DATA_FILE);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void getProjectSettingsFetchesTheProjectFromTheDataCenter() {
		String settings = PageSenseClientBuilder.getProjectSettings("12345-zt", "demo_sdk_key", "DemoProject");
		JSONObject project = new JSONObject(settings).getJSONArray("projectsettings").getJSONObject(0);
		// The fetched text wraps the project in a projectsettings array, in the form the server
		// answers with.
		assertEquals("demo_project_key", project.getString("project_key"));

		String wrongKey = PageSenseClientBuilder.getProjectSettings("12345-zt", "wrong_key", "DemoProject");
		// A wrong SDK key may give either null or an empty string; both mean no settings.
		assertTrue(wrongKey == null || wrongKey.isEmpty());
		// An empty SDK key and account id 12345, which lacks the -zt suffix of the other calls,
		// both give null.
		assertNull(PageSenseClientBuilder.getProjectSettings("12345-zt", "", "DemoProject"));
		assertNull(PageSenseClientBuilder.getProjectSettings("12345", "demo_sdk_key", "DemoProject"));
	}
}
