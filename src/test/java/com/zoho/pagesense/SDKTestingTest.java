/*
 * Tests the SDKTesting console program: its yes/no prompt, and a full main run against
 * TrackingServerStub. Both tests send System.out to a buffer and restore it in finally, so the
 * console comes back even when the call throws.
 */
package com.zoho.pagesense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.stream.Collectors;

import org.junit.Test;

import trackingserver.TrackingServerStub;

public class SDKTestingTest {

	@Test
	public void askForProjectSettingsChangesAsksAgainUntilYOrN() {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			// The first line, yes, is rejected with an Invalid input message; the second, " Y "
			// with spaces and in upper case, is accepted and gives true.
			assertTrue(SDKTesting.askForProjectSettingsChanges(new Scanner("yes\n Y \n")));
		} finally {
			System.setOut(console);
		}
		assertTrue(out.toString().contains("Invalid input"));
	}

	@Test
	public void mainActivatesEveryUserOfProjectDataAgainstTheStandIn() throws Exception {
		TrackingServerStub server = TrackingServerStub.start(TrackingServerStub.DATA_FILE);
		PrintStream console = System.out;
		InputStream input = System.in;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		// main closes its Scanner on System.in; the test JVM's own input stays open.
		System.setIn(new ByteArrayInputStream(new byte[0]));
		try {
			SDKTesting.main(new String[0]);
		} finally {
			System.setOut(console);
			System.setIn(input);
		}
		// Hits may arrive after main returns, so this waits up to fifty 100 ms sleeps for three
		// trackvisitor hits before stopping the server.
		for (int i = 0; i < 50 && server.hits().stream().filter(hit -> hit.path.equals("trackvisitor")).count() < 3; i++) {
			Thread.sleep(100);
		}
		server.stop();

		// Two lines a user: the activated variation, then the one read back.
		List<String> selected = Arrays.stream(out.toString().split("\\n"))
				.filter(line -> line.startsWith("Variation selected: "))
				.map(line -> line.substring("Variation selected: ".length()).trim()).collect(Collectors.toList());
		// Three users at two lines each give six selections, each one of the three variation names
		// listed below.
		assertEquals(6, selected.size());
		assertTrue(selected.toString(), Arrays.asList("Original", "OneStepCheckout", "GuestCheckout").containsAll(selected));
		List<String> visitors = server.hits().stream().filter(hit -> hit.path.equals("trackvisitor"))
				.map(hit -> hit.visitorId).sorted().collect(Collectors.toList());
		// Sorted, so the check does not depend on the order in which the hits arrived.
		assertEquals("[alice, bob, carol]", visitors.toString());
	}
}
