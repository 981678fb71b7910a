/*
 * Runs the client against TrackingServerStub, which serves a temporary copy of its data file, to
 * check settings refresh and shutdown. startServer copies the file, starts the server and fetches
 * the settings text that each test builds its client from. stopServer stops the server and deletes
 * the copy. pauseCheckoutTest edits the copy, so later fetches see CheckoutTest with another
 * status.
 */
package com.zoho.pagesense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import trackingserver.TrackingServerStub;

public class PollingTest {

	private Path data;
	private TrackingServerStub server;
	private String settings;

	@Before
	public void startServer() throws Exception {
		// A copy of the stand-in's data, so a test can edit what it serves.
		data = Files.createTempFile("projects", ".json");
		Files.copy(TrackingServerStub.DATA_FILE, data, StandardCopyOption.REPLACE_EXISTING);
		server = TrackingServerStub.start(data);
		// Fetched before any edit, so each client starts with CheckoutTest giving a variation.
		settings = PageSenseClientBuilder.getProjectSettings("12345-zt", "demo_sdk_key", "DemoProject");
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		Files.delete(data);
	}

	private void pauseCheckoutTest() throws Exception {
		String text = new String(Files.readAllBytes(data), StandardCharsets.UTF_8);
		// replaceFirst changes only the first status 2 in the file, which the tests expect to
		// belong to CheckoutTest.
		Files.write(data, text.replaceFirst("\"experiment_status\": 2", "\"experiment_status\": 3").getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void runningClientPicksUpEditedSettings() throws Exception {
		// Threads alive before the client is built; any thread present afterwards that is not in
		// this set must be a daemon.
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		PageSenseClient client = PageSenseClientBuilder.getBuilder(settings).addPollingInterval(200).buildClient();
		assertNotNull(client.getVariationName("CheckoutTest", "visitor-1"));
		// The poll must not keep a program's JVM alive.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			assertTrue(thread.getName(), before.contains(thread) || thread.isDaemon());
		}
		pauseCheckoutTest();
		String variation = "not polled";
		// variation starts non-null so the loop runs; it stops once the refreshed client gives
		// null, or after 50 waits of 100 ms, about five seconds.
		for (int i = 0; i < 50 && variation != null; i++) {
			Thread.sleep(100);
			variation = client.getVariationName("CheckoutTest", "visitor-1");
		}
		assertNull(variation);
		client.close();
	}

	@Test
	public void getAndUpdateProjectSettingsSwapsInTheServedSettings() throws Exception {
		PageSenseClient client = PageSenseClientBuilder.getBuilder(settings).buildClient();
		pauseCheckoutTest();
		// Account id 12345 matches no served project, so the update gives false and the old
		// settings stay, with CheckoutTest still giving a variation.
		assertFalse(client.getAndUpdateProjectSettings("12345", "demo_sdk_key", "DemoProject"));
		assertNotNull(client.getVariationName("CheckoutTest", "visitor-1"));
		// With the right account id the edited settings are fetched and swapped in, so
		// CheckoutTest now gives null.
		assertTrue(client.getAndUpdateProjectSettings("12345-zt", "demo_sdk_key", "DemoProject"));
		assertNull(client.getVariationName("CheckoutTest", "visitor-1"));
		client.close();
	}

	@Test
	public void closeWaitsForPendingHitsAndStopsTheClient() {
		PageSenseClient client = PageSenseClientBuilder.getBuilder(settings).buildClient();
		for (int i = 0; i < 20; i++) {
			client.activateExperiment("CheckoutTest", "visitor-" + i);
		}
		// close is expected to return only after all 20 activation hits have reached the server.
		client.close();
		assertEquals(20, server.hits().size());
		// After close, activation gives null and trackGoal sends nothing, so the hit count stays
		// at 20.
		assertNull(client.activateExperiment("CheckoutTest", "visitor-late"));
		client.trackGoal("CheckoutTest", "visitor-late", "Purchase");
		assertEquals(20, server.hits().size());
	}
}
