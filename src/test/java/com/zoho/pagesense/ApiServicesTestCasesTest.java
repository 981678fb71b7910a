/*
 * Passes when ApiServicesTestCases.main, run with no arguments, returns without throwing.
 */
package com.zoho.pagesense;

import com.zoho.pagesense.test.apiservices.ApiServicesTestCases;

import org.junit.Test;

public class ApiServicesTestCasesTest {

	@Test
	public void mainRunsToItsEnd() {
		ApiServicesTestCases.main(new String[0]);
	}
}
