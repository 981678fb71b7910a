package com.zoho.pagesense;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Scanner;

import org.junit.Test;

public class SDKTestingTest {

	@Test
	public void askForProjectSettingsChangesAsksAgainUntilYOrN() {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			assertTrue(SDKTesting.askForProjectSettingsChanges(new Scanner("yes\n Y \n")));
		} finally {
			System.setOut(console);
		}
		assertTrue(out.toString().contains("Invalid input"));
	}
}
