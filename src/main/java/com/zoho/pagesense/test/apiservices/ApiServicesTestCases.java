/*
 * Builds a PageSense client from an inline project-settings JSON string and drives it by hand from
 * main. The string goes to the builder, the builder is given a polling interval and yields the
 * client, and the client is then asked for variations of Experiment1 and to track goals for a run
 * of distinct user ids. Every call's result is discarded, so running it only exercises the call
 * paths.
 */
package com.zoho.pagesense.test.apiservices;

import com.zoho.pagesense.PageSenseClient;
import com.zoho.pagesense.PageSenseClientBuilder;

import java.util.HashMap;

/**
 * Holds a settings constant and a main entry point; it extends no test-framework class, so it runs
 * as a plain Java program.
 */
public class ApiServicesTestCases {

	/**
	 * Project settings JSON with one project entry holding one audience, one goal and one
	 * experiment whose five variations each carry traffic_distribution 20, so the shares add up to
	 * 100, matching permitted_traffic of 100. main reads its own local settings string rather than
	 * this constant.
	 */
	public final static String PROJECT_JSON_STRING = "{\"projectsettings\":[{\"tracking_server_url\":\"https://tracking.example:8443\",\"version_number\":\"1\",\"revision_number\":\"1\",\"project_key\":\"YOUR_PROJECT_KEY\",\"project_name\":\"MyProject\",\"project_link_name\":\"myproject\",\"portal_name\":\"sampleportal\",\"sdk_account_id\":\"YOUR_ACCOUNT_ID\",\"sdk_key\":\"YOUR_SDK_KEY\",\"sdk_version\":\"1.00.0\",\"sdk_language\":\"JAVA\",\"sdk_environment\":\"Production\",\"audiences\":[{\"audience_link_name\":\"deskchromeandmobilefirefoxusers\",\"audience_name\":\"DeskChromeandMobileFirefoxUsers\",\"audience_condition_json\":{\"condition_type\":2,\"conditions\":[{\"condition_type\":1,\"conditions\":[{\"type\":\"custom\",\"attribute_name\":\"browser\",\"operator\":1,\"values\":[\"Chrome\"]},{\"type\":\"custom\",\"attribute_name\":\"device\",\"operator\":1,\"values\":[\"Desktop\"]}]},{\"condition_type\":1,\"conditions\":[{\"type\":\"custom\",\"attribute_name\":\"browser\",\"operator\":1,\"values\":[\"Firefox\"]},{\"type\":\"custom\",\"attribute_name\":\"device\",\"operator\":1,\"values\":[\"Mobile\"]}]}]}}],\"goals\":[{\"goal_link_name\":\"timespent\",\"goal_name\":\"TimeSpent\",\"goal_type\":10}],\"experiments\":[{\"experiment_key\":\"09428bb495b24d4bb23c2a2a75e3c959\",\"experiment_name\":\"Experiment1\",\"experiment_link_name\":\"experiment1\",\"experiment_type\":14,\"experiment_status\":2,\"permitted_traffic\":100,\"is_development_mode\":false,\"environment_key\":\"production\",\"environment_name\":\"Production\",\"language_key\":\"java\",\"language_name\":\"Java\",\"variations\":[{\"variation_key\":\"b75765bc5ea04c9f8c805d443e4cc264\",\"variation_id\":2000000000291,\"variation_name\":\"Original\",\"variation_link_name\":\"original\",\"variation_status\":1,\"is_original\":true,\"traffic_distribution\":20},{\"variation_key\":\"4520f8a0bd784e0390a00b5aee52a8ca\",\"variation_id\":2000000000295,\"variation_name\":\"Variation1\",\"variation_link_name\":\"variation1\",\"variation_status\":1,\"is_original\":false,\"traffic_distribution\":20},{\"variation_key\":\"c651f882e3094e96a93ee4ee2b5d5e5c\",\"variation_id\":2000000000303,\"variation_name\":\"Variation2\",\"variation_link_name\":\"variation2\",\"variation_status\":1,\"is_original\":false,\"traffic_distribution\":20},{\"variation_key\":\"9238f22d2835447b88701ac3019fc396\",\"variation_id\":2000000000307,\"variation_name\":\"Variation3\",\"variation_link_name\":\"variation3\",\"variation_status\":1,\"is_original\":false,\"traffic_distribution\":20},{\"variation_key\":\"87a491068e38404d98b6746f4bfea33e\",\"variation_id\":2000000000311,\"variation_name\":\"Variation4\",\"variation_link_name\":\"variation4\",\"variation_status\":1,\"is_original\":false,\"traffic_distribution\":20}],\"audiences\":[{\"audience_link_name\":\"deskchromeandmobilefirefoxusers\"}],\"goals\":[{\"goal_link_name\":\"timespent\",\"is_primary_goal\":true}]}]}]}";

	public static void main(String[] args) {
		
		// The audience condition nests two groups, each pairing a browser value with a device
		// value (Chrome with Desktop, Firefox with Mobile). The experiment refers back to that
		// audience and to the timespent goal by link name, and its experiment_name Experiment1 is
		// the name passed to every client call below.
		String projectSettingData = "{\"projectsettings\":[{\"tracking_server_url\":\"https://tracking.example:8443\",\"version_number\":\"1\",\"revision_number\":\"1\",\"project_key\":\"YOUR_PROJECT_KEY\",\"project_name\":\"MyProject\",\"project_link_name\":\"myproject\",\"portal_name\":\"sampleportal\",\"sdk_account_id\":\"YOUR_ACCOUNT_ID\",\"sdk_key\":\"YOUR_SDK_KEY\",\"sdk_version\":\"1.00.0\",\"sdk_language\":\"JAVA\",\"sdk_environment\":\"Production\",\"audiences\":[{\"audience_link_name\":\"deskchromeandmobilefirefoxusers\",\"audience_name\":\"DeskChromeandMobileFirefoxUsers\",\"audience_condition_json\":{\"condition_type\":2,\"conditions\":[{\"condition_type\":1,\"conditions\":[{\"type\":\"custom\",\"attribute_name\":\"browser\",\"operator\":1,\"values\":[\"Chrome\"]},{\"type\":\"custom\",\"attribute_name\":\"device\",\"operator\":1,\"values\":[\"Desktop\"]}]},{\"condition_type\":1,\"conditions\":[{\"type\":\"custom\",\"attribute_name\":\"browser\",\"operator\":1,\"values\":[\"Firefox\"]},{\"type\":\"custom\",\"attribute_name\":\"device\",\"operator\":1,\"values\":[\"Mobile\"]}]}]}}],\"goals\":[{\"goal_link_name\":\"timespent\",\"goal_name\":\"TimeSpent\",\"goal_type\":10}],\"experiments\":[{\"experiment_key\":\"09428bb495b24d4bb23c2a2a75e3c959\",\"experiment_name\":\"Experiment1\",\"experiment_link_name\":\"experiment1\",\"experiment_type\":14,\"experiment_status\":2,\"permitted_traffic\":100,\"is_development_mode\":false,\"environment_key\":\"production\",\"environment_name\":\"Production\",\"language_key\":\"java\",\"language_name\":\"Java\",\"variations\":[{\"variation_key\":\"b75765bc5ea04c9f8c805d443e4cc264\",\"variation_id\":2000000000291,\"variation_name\":\"Original\",\"variation_link_name\":\"original\",\"variation_status\":1,\"is_original\":true,\"traffic_distribution\":20},{\"variation_key\":\"4520f8a0bd784e0390a00b5aee52a8ca\",\"variation_id\":2000000000295,\"variation_name\":\"Variation1\",\"variation_link_name\":\"variation1\",\"variation_status\":1,\"is_original\":false,\"traffic_distribution\":20},{\"variation_key\":\"c651f882e3094e96a93ee4ee2b5d5e5c\",\"variation_id\":2000000000303,\"variation_name\":\"Variation2\",\"variation_link_name\":\"variation2\",\"variation_status\":1,\"is_original\":false,\"traffic_distribution\":20},{\"variation_key\":\"9238f22d2835447b88701ac3019fc396\",\"variation_id\":2000000000307,\"variation_name\":\"Variation3\",\"variation_link_name\":\"variation3\",\"variation_status\":1,\"is_original\":false,\"traffic_distribution\":20},{\"variation_key\":\"87a491068e38404d98b6746f4bfea33e\",\"variation_id\":2000000000311,\"variation_name\":\"Variation4\",\"variation_link_name\":\"variation4\",\"variation_status\":1,\"is_original\":false,\"traffic_distribution\":20}],\"audiences\":[{\"audience_link_name\":\"deskchromeandmobilefirefoxusers\"}],\"goals\":[{\"goal_link_name\":\"timespent\",\"is_primary_goal\":true}]}]}]}";
		
		// Nothing is ever put into this map, so the three-argument calls below pass an empty
		// attribute map.
		HashMap<String, String> userAttributes = new HashMap<String, String>();
		// The builder takes the raw settings text as its only input.
		PageSenseClientBuilder clientBuilder = PageSenseClientBuilder.getBuilder(projectSettingData);
		// The interval of 300 is set in the chain before buildClient, so it is part of the
		// configuration the client is built from.
		PageSenseClient pageSenseClient = clientBuilder.addPollingInterval(300).buildClient();
		
		// Two-argument form with experiment name and user id only; the returned variation name is
		// ignored.
		pageSenseClient.getVariationName("Experiment1", "appUser5");
		
		// Three-argument form with the empty attribute map, for a different user id than the
		// previous call.
		pageSenseClient.getVariationName("Experiment1", "appUser6", userAttributes);
		
		// Repeats the two-argument form with a new user id, so no user is asked twice.
		pageSenseClient.getVariationName("Experiment1", "appUser7");
		
		// Three-argument form again, for the fourth and last variation lookup.
		pageSenseClient.getVariationName("Experiment1", "appUser8", userAttributes);
		
		// Goal tracking takes experiment name, user id and goal name in that order; each call
		// below uses its own user id, and none of these ids was asked for a variation above.
		pageSenseClient.trackGoal("Experiment1", "appUser9", "SignUpClick");
		
		// Same goal name as the previous call, for a different user.
		pageSenseClient.trackGoal("Experiment1", "appUser10", "SignUpClick");
		
		// Same experiment and argument form, with a different goal name.
		pageSenseClient.trackGoal("Experiment1", "appUser11", "LinkClick");
		
		// main ends after this call.
		pageSenseClient.trackGoal("Experiment1", "appUser12", "LickClick");

	}

}
