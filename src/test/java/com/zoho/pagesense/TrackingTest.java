/*
 * Checks the hits that the client sends to TrackingServerStub, which is started once for the
 * class, together with the settings fetched from it. Each test builds its own client.
 * hitsAfterClose closes that client, which the tests rely on to flush pending hits, and then
 * filters the recorded hits by visitor id. Each test uses its own visitor id, so hits from other
 * tests on the shared server stay out of its checks. The last two tests call the HTTP helpers
 * directly and close their unused client first.
 */
package com.zoho.pagesense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zoho.pagesense.http.HttpRequestBuilder;
import com.zoho.pagesense.http.HttpResponse;
import com.zoho.pagesense.http.HttpResponseHandler;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import trackingserver.TrackingServerStub;
import trackingserver.TrackingServerStub.Hit;

public class TrackingTest {

	private static TrackingServerStub server;
	private static String settings;
	private PageSenseClient client;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TrackingServerStub.start(TrackingServerStub.DATA_FILE);
		// Fetched once and shared by all tests, so no test may edit the server's data.
		settings = PageSenseClientBuilder.getProjectSettings("12345-zt", "demo_sdk_key", "DemoProject");
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void buildClient() {
		client = PageSenseClientBuilder.getBuilder(settings).buildClient();
	}

	/** What the stand-in recorded for a visitor once the client is closed. */
	private List<Hit> hitsAfterClose(String visitorId) {
		client.close();
		// hits() hands back a copy, so the filter runs on a snapshot taken after close.
		return server.hits().stream().filter(hit -> hit.visitorId.equals(visitorId)).collect(Collectors.toList());
	}

	@Test
	public void activateExperimentSendsOneVisitorHit() {
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("browser", "Chrome");
		String variation = client.activateExperiment("CheckoutTest", "visitor-activate", attributes);
		// The same visitor and attributes must give the activated variation again on lookup.
		assertEquals(variation, client.getVariationName("CheckoutTest", "visitor-activate", attributes));

		List<Hit> hits = hitsAfterClose("visitor-activate");
		assertEquals(1, hits.size());
		Hit hit = hits.get(0);
		assertEquals("trackvisitor", hit.path);
		assertEquals("POST", hit.method);
		assertEquals("demoportal", hit.portal);
		assertEquals("demo_project_key", hit.projectKey);
		assertEquals("exp_checkout", hit.experimentKey);
		// Each variation name maps to its key in the served settings: Original to var_checkout_a,
		// OneStepCheckout to var_checkout_b and GuestCheckout to var_checkout_c.
		String key = variation.equals("Original") ? "var_checkout_a" : variation.equals("OneStepCheckout") ? "var_checkout_b" : "var_checkout_c";
		assertEquals(key, hit.variationKey);
		// The custom attributes travel in the hit, and the server's map of link name to value must
		// equal the map passed in.
		assertEquals(attributes, hit.attributes);
	}

	@Test
	public void trackGoalSendsAGoalHitForGoalsOfTheExperimentOnly() {
		client.trackGoal("CheckoutTest", "visitor-goal", "Purchase");
		// NoSuchGoal is not a goal of CheckoutTest, so it sends nothing and only the Purchase hit
		// is recorded.
		client.trackGoal("CheckoutTest", "visitor-goal", "NoSuchGoal");

		List<Hit> hits = hitsAfterClose("visitor-goal");
		assertEquals(1, hits.size());
		assertEquals("trackgoal", hits.get(0).path);
		assertEquals("POST", hits.get(0).method);
		// The hit names the goal by its link name, purchase, and marks it as the primary goal.
		assertEquals("purchase", hits.get(0).goalLinkName);
		assertEquals(Boolean.TRUE, hits.get(0).isPrimaryGoal);
		// A goal hit also carries the visitor's variation key.
		assertNotNull(hits.get(0).variationKey);
	}

	@Test
	public void identifierCallsSendTheSameHits() {
		String linkName = client.activateExperimentByIdentifier("checkouttest", "visitor-identifier");
		// Identifier calls take and give lowercase link names.
		assertTrue(linkName, linkName.matches("original|onestepcheckout|guestcheckout"));
		client.trackGoalByIdentifier("checkouttest", "visitor-identifier", "addtocart");

		// The pool sends the two hits in either order.
		List<Hit> hits = hitsAfterClose("visitor-identifier");
		// Comparing b to a sorts by path in descending order, which puts trackvisitor before
		// trackgoal.
		hits.sort((a, b) -> b.path.compareTo(a.path));
		assertEquals(2, hits.size());
		assertEquals("trackvisitor", hits.get(0).path);
		assertEquals("trackgoal", hits.get(1).path);
		assertEquals("addtocart", hits.get(1).goalLinkName);
		// addtocart is not the primary goal, unlike purchase.
		assertEquals(Boolean.FALSE, hits.get(1).isPrimaryGoal);
	}

	@Test
	public void developmentModeSendsNothing() {
		// BannerTest still gives a variation, but neither its activation nor its goal reaches the
		// server.
		assertNotNull(client.activateExperiment("BannerTest", "visitor-devmode"));
		client.trackGoal("BannerTest", "visitor-devmode", "Purchase");
		assertTrue(hitsAfterClose("visitor-devmode").isEmpty());
	}

	private static HttpResponse fetch(String projectName) throws Exception {
		// Builds the settings request by hand: raw holds JSON with the account id, SDK key and
		// project name under fpqd, and type 24 is the settings request.
		String raw = "{\"fpqd\":{\"ai\":\"12345\",\"sk\":\"demo_sdk_key\",\"pn\":\"" + projectName + "\"}}";
		URL url = new URL("https://test-server.example:8443/psfullstacksdk/updateprojectsettings?type=24&raw="
				+ URLEncoder.encode(raw, "UTF-8"));
		// getHttpResponse turns the opened connection into an HttpResponse holding the code, a
		// success flag and the body.
		return HttpResponseHandler.getHttpResponse((HttpURLConnection) url.openConnection());
	}

	@Test
	public void httpResponseHandlerReadsCodeFlagAndBody() throws Exception {
		client.close();
		HttpResponse known = fetch("DemoProject");
		assertEquals(Integer.valueOf(200), known.getResponseCode());
		assertTrue(known.getIsSuccess());
		assertTrue(known.getResponseMessage().contains("demo_project_key"));

		HttpResponse unknown = fetch("NoSuchProject");
		// An unknown project gets 404 from the server, which the handler reports as not
		// successful.
		assertEquals(Integer.valueOf(404), unknown.getResponseCode());
		assertFalse(unknown.getIsSuccess());
	}

	@Test
	public void postRequestsSendTheirBody() throws Exception {
		client.close();
		// A server that answers with the method and the body it was sent.
		HttpServer echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		echo.createContext("/", exchange -> {
			// The \A delimiter makes next() return the whole body at once; an empty body gives no
			// token, hence the hasNext check.
			Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
			byte[] answer = (exchange.getRequestMethod() + " " + (body.hasNext() ? body.next() : ""))
					.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		echo.start();
		try {
			String url = "http://127.0.0.1:" + echo.getAddress().getPort() + "/";
			assertEquals("POST {\"a\":1}",
					HttpRequestBuilder.createHttpPostRequest(url, "{\"a\":1}", null).sendHttpPostRequest());
		} finally {
			// Stops with no delay, so the port is freed even when the assertion fails.
			echo.stop(0);
		}
	}
}
