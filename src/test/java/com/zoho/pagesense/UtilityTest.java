/*
 * Unit checks of helpers: message formatting, the murmur hash, the event-batch URL and entity
 * toString output.
 */
package com.zoho.pagesense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zoho.pagesense.bucketing.MurmurHash;
import com.zoho.pagesense.constants.ApiRequestConstants;
import com.zoho.pagesense.entity.Goal;
import com.zoho.pagesense.entity.Variation;
import com.zoho.pagesense.utility.MessageFactory;
import com.zoho.pagesense.utility.UrlFactory;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class UtilityTest {

	@Test
	public void getMessageAppliesItsParameters() {
		// Arguments fill the message placeholders by position, so in the goal message below the
		// goal, the second argument, appears before the experiment, the first.
		MessageFactory.initializeMessageFactory("US");
		assertEquals("The experiment CheckoutTest is not running.",
				MessageFactory.getMessage("pagesense.pagesenseclient.getvariation.experiment.notrunning", "CheckoutTest"));
		assertEquals("The goal Purchase of the experiment CheckoutTest is tracked for the visitor alice.",
				MessageFactory.getMessage("pagesense.pagesenseclient.trackgoal.goal.completed", "CheckoutTest", "Purchase", "alice"));
	}

	@Test
	public void murmurHashGivesTheUnsignedMurmur3Value() {
		// The input holds a non-ASCII é, so the UTF-8 bytes matter; the result is an unsigned
		// decimal string, so values above the int range, like this one, don't come out negative.
		assertEquals("3164577896", MurmurHash.murmur3_32_hashString("h\u00e9llo", StandardCharsets.UTF_8));
	}

	@Test
	public void eventBatchRequestsGoToTheEventBatchEndpoint() throws Exception {
		// Data center ZT picks the base URL, and EVENT_BATCH_REQUEST adds the eventbatch path to
		// it.
		UrlFactory.initialiseUrlFactory("ZT");
		assertEquals("https://test-server.example:8443/psfullstacksdk/eventbatch",
				new UrlFactory(ApiRequestConstants.ApiRequestType.EVENT_BATCH_REQUEST).getRequestUrl());
	}

	@Test
	public void entitiesPrintFieldsThatAreNotSetYet() {
		// Fields that are not set yet print as null, such as startHashValue, which this Variation
		// constructor leaves unset, rather than making toString throw.
		assertTrue(new Goal().toString().contains("isPrimaryGoal=null"));
		Variation variation = new Variation("var_a", "Original", "original", 50, true, "exp_a", "ExperimentA");
		assertTrue(variation.toString().contains("startHashValue=null"));
	}
}
