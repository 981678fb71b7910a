package com.zoho.pagesense;

import static org.junit.Assert.assertEquals;

import com.zoho.pagesense.bucketing.MurmurHash;
import com.zoho.pagesense.utility.MessageFactory;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class UtilityTest {

	@Test
	public void getMessageAppliesItsParameters() {
		MessageFactory.initializeMessageFactory("US");
		assertEquals("The experiment CheckoutTest is not running.",
				MessageFactory.getMessage("pagesense.pagesenseclient.getvariation.experiment.notrunning", "CheckoutTest"));
		assertEquals("The goal Purchase of the experiment CheckoutTest is tracked for the visitor alice.",
				MessageFactory.getMessage("pagesense.pagesenseclient.trackgoal.goal.completed", "CheckoutTest", "Purchase", "alice"));
	}

	@Test
	public void murmurHashGivesTheUnsignedMurmur3Value() {
		assertEquals("3164577896", MurmurHash.murmur3_32_hashString("h\u00e9llo", StandardCharsets.UTF_8));
	}
}
