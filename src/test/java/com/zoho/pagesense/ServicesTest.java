package com.zoho.pagesense;

import static org.junit.Assert.assertNull;

import com.zoho.pagesense.services.ActivateExperiment;
import com.zoho.pagesense.services.BucketVariation;
import com.zoho.pagesense.services.VisitorConversion;

import org.junit.Test;

public class ServicesTest {

	// Runs in a JVM of its own, before anything loaded the messages, so each exception that the
	// services raise for bad input has a null message.
	@Test
	public void exceptionsWithoutAMessageStillGiveNull() {
		assertNull(ActivateExperiment.activate("", "visitor-1", null, null, null, null, null));
		assertNull(BucketVariation.getVariation("", "visitor-1", null, null, null));
		VisitorConversion.trackGoal("", "visitor-1", "Purchase", null, null, null, null, null);
	}
}
