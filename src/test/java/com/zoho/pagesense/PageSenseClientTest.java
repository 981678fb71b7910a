/*
 * Exercises variation lookup on a client built from the shared test settings file: stable hashing,
 * null for bad or non-running input, identifier lookups, audience conditions and a caller's user
 * storage. Each test gets a fresh client in buildClient and closes it in closeClient. Tests that
 * need other settings or storage build and close a second client of their own. Expected names and
 * keys, such as var_home_a, come from that settings file.
 */
package com.zoho.pagesense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zoho.pagesense.storage.UserStorage;
import com.zoho.pagesense.storage.UserStorageService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PageSenseClientTest {

	private PageSenseClient client;

	@Before
	public void buildClient() throws Exception {
		client = TestSettings.client();
	}

	@After
	public void closeClient() {
		client.close();
	}

	/**
	 * Builds a one-entry visitor attribute map for the three-argument getVariationName.
	 */
	private static HashMap<String, String> attributes(String name, String value) {
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put(name, value);
		return attributes;
	}

	@Test
	public void getVariationNameIsStableAndSpreadsUsers() {
		// The same visitor must get the same variation on a repeat call.
		String first = client.getVariationName("HomePageTest", "user-1");
		assertNotNull(first);
		assertEquals(first, client.getVariationName("HomePageTest", "user-1"));
		Set<String> seen = new HashSet<String>();
		// Forty visitor ids are expected to land on both variations of HomePageTest and on nothing
		// else, so the set ends with exactly Original and Variation1.
		for (int i = 0; i < 40; i++) {
			seen.add(client.getVariationName("HomePageTest", "visitor-" + i));
		}
		assertEquals(2, seen.size());
		assertTrue(seen.contains("Original") && seen.contains("Variation1"));
	}

	@Test
	public void getVariationNameGivesNullForBadInputAndStoppedExperiments() {
		// An empty experiment name, an empty visitor id, an unknown experiment and PausedTest all
		// give null rather than throwing.
		assertNull(client.getVariationName("", "user-1"));
		assertNull(client.getVariationName("HomePageTest", ""));
		assertNull(client.getVariationName("NoSuchTest", "user-1"));
		assertNull(client.getVariationName("PausedTest", "user-1"));
	}

	@Test
	public void getVariationIdentifierGivesTheLinkName() {
		// The identifier call takes the lowercase link name homepagetest and returns the
		// variation's link name, which must match the variation chosen by name for the same
		// visitor.
		String linkName = client.getVariationIdentifier("homepagetest", "user-1");
		String name = client.getVariationName("HomePageTest", "user-1");
		assertEquals(name.equals("Original") ? "original" : "variation1", linkName);
	}

	@Test
	public void audienceConditionsDecideTargetedExperiments() throws Exception {
		// Lowercase chrome still qualifies for TargetedTest, while Firefox and a call without
		// attributes give null, so a missing attribute does not match.
		assertNotNull(client.getVariationName("TargetedTest", "user-1", attributes("browser", "chrome")));
		assertNull(client.getVariationName("TargetedTest", "user-1", attributes("browser", "Firefox")));
		assertNull(client.getVariationName("TargetedTest", "user-1"));
		// A condition that can't be evaluated, here an unknown operator, never matches.
		PageSenseClient unknownOperator = PageSenseClientBuilder
				.getBuilder(TestSettings.read().replace("\"operator\": 1,", "\"operator\": 9,")).buildClient();
		// This client came from settings where String.replace changed every "operator": 1, to 9,
		// so Chrome, which qualifies under the normal settings, gets null here.
		assertNull(unknownOperator.getVariationName("TargetedTest", "user-1", attributes("browser", "Chrome")));
		unknownOperator.close();
	}

	@Test
	public void containConditionsAskWhetherTheVisitorValueHoldsTheExpectedOne() {
		HashMap<String, String> chromeMobile = attributes("browser", "Chrome Mobile");
		// ContainTest is expected to give Original for Chrome Mobile, and NotContainTest the
		// reverse: null for Chrome Mobile and Original for Firefox.
		assertEquals("Original", client.getVariationName("ContainTest", "user-1", chromeMobile));
		assertNull(client.getVariationName("NotContainTest", "user-1", chromeMobile));
		assertEquals("Original", client.getVariationName("NotContainTest", "user-1", attributes("browser", "Firefox")));
	}

	/** A caller's storage: one saved profile string per visitor. */
	static class MapStorage implements UserStorageService {
		/**
		 * Maps a visitor id to the profile JSON that save last wrote; tests also write to it
		 * directly to plant a saved assignment.
		 */
		final HashMap<String, String> saved = new HashMap<String, String>();

		/**
		 * Gives null for a visitor with nothing saved.
		 */
		public String lookUp(String visitorId) {
			return saved.get(visitorId);
		}

		public void save(UserStorage userStorage) {
			// Stores the profile in the same shape the tests plant and read back: visitor_id plus
			// an experiments array of experiment_key and variation_key entries.
			JSONObject profile = new JSONObject();
			profile.put("visitor_id", userStorage.getVisitorId());
			profile.put("experiments", userStorage.getUserProfileArray());
			saved.put(userStorage.getVisitorId(), profile.toString());
		}
	}

	@Test
	public void userStorageWinsOverHashingAndKeepsFreshAssignments() throws Exception {
		MapStorage storage = new MapStorage();
		PageSenseClient stored = PageSenseClientBuilder.getBuilder(TestSettings.read())
				.addUserProfileService(storage).buildClient();

		// The plain client's hashed choice for user-1 is read first, so the planted profile can
		// name the other variation.
		String hashed = client.getVariationName("HomePageTest", "user-1");
		String other = hashed.equals("Original") ? "Variation1" : "Original";
		// In the test settings var_home_a is Original and var_home_b is Variation1; exp_home is
		// the key of HomePageTest.
		String otherKey = other.equals("Original") ? "var_home_a" : "var_home_b";
		storage.saved.put("user-1", "{\"visitor_id\":\"user-1\",\"experiments\":[{\"experiment_key\":\"exp_home\",\"variation_key\":\""
				+ otherKey + "\"}]}");
		// The saved assignment wins over hashing, so the stored client returns the variation that
		// hashing would not have picked.
		assertEquals(other, stored.getVariationName("HomePageTest", "user-1"));

		// user-2 has nothing saved, so the client hashes and is expected to save the result; the
		// first experiments entry must carry exp_home and the key of the chosen variation.
		String fresh = stored.getVariationName("HomePageTest", "user-2");
		String freshKey = fresh.equals("Original") ? "var_home_a" : "var_home_b";
		JSONObject entry = new JSONObject(storage.saved.get("user-2")).getJSONArray("experiments").getJSONObject(0);
		assertEquals("exp_home", entry.getString("experiment_key"));
		assertEquals(freshKey, entry.getString("variation_key"));
		stored.close();
	}

	@Test
	public void aSavedVariationThatIsGoneIsReplacedOnce() throws Exception {
		MapStorage storage = new MapStorage();
		PageSenseClient stored = PageSenseClientBuilder.getBuilder(TestSettings.read())
				.addUserProfileService(storage).buildClient();
		// var_removed is not a variation of exp_home, so this saved assignment can't be used.
		storage.saved.put("user-1", "{\"visitor_id\":\"user-1\",\"experiments\":[{\"experiment_key\":\"exp_home\",\"variation_key\":\"var_removed\"}]}");

		String first = stored.getVariationName("HomePageTest", "user-1");
		// The replacement is made once and then kept, so a second call returns the same variation.
		assertEquals(first, stored.getVariationName("HomePageTest", "user-1"));
		JSONArray experiments = new JSONObject(storage.saved.get("user-1")).getJSONArray("experiments");
		// The saved profile holds a single entry, with the new variation key in place of
		// var_removed rather than added beside it.
		assertEquals(1, experiments.length());
		assertEquals(first.equals("Original") ? "var_home_a" : "var_home_b", experiments.getJSONObject(0).getString("variation_key"));
		stored.close();
	}
}
