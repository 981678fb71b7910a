/*
 * Checks that a user profile survives a round trip through its JSON string: one entry is saved, a
 * second is added on top of the saved string, and the result is parsed again. Each variation is
 * then looked up against the parsed test settings.
 */
package com.zoho.pagesense;

import static org.junit.Assert.assertEquals;

import com.zoho.pagesense.settings.ProjectSettingParser;
import com.zoho.pagesense.settings.ProjectSettings;
import com.zoho.pagesense.storage.UserProfile;

import java.util.HashMap;

import org.junit.Test;

public class UserProfileTest {

	/**
	 * One assignment entry for user-1, under the map keys that createUserProfile is given here.
	 */
	private static HashMap<String, String> entry(String experimentKey, String variationKey) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_id", "user-1");
		map.put("experiment_key", experimentKey);
		map.put("variation_key", variationKey);
		return map;
	}

	@Test
	public void profileExtendedFromItsSavedStringFindsEachVariation() throws Exception {
		ProjectSettings settings = new ProjectSettingParser(TestSettings.read()).parseProjectSettingData();

		String saved = UserProfile.createUserProfile(entry("exp_home", "var_home_b")).getUserProfileJSONString();
		// The two-argument form adds the new entry to the profile parsed from saved, so both
		// assignments must survive the round trip.
		UserProfile profile = UserProfile.createUserProfile(entry("exp_targeted", "var_target_a"), saved);
		UserProfile reread = UserProfile.createUserProfile(profile.getUserProfileJSONString());

		// In the test settings var_home_b is Variation1 of HomePageTest and var_target_a is
		// Original of TargetedTest.
		assertEquals("Variation1", reread.getVariationForExperiment(settings.getExperimentByName("HomePageTest")).getVariationName());
		assertEquals("Original", reread.getVariationForExperiment(settings.getExperimentByName("TargetedTest")).getVariationName());
	}
}
