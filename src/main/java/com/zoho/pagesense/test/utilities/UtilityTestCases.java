/*
 * Declares an empty class in the test utilities package, with no members.
 */
package com.zoho.pagesense.test.utilities;

public class UtilityTestCases {
}
