/*
 * Declares an empty class in the test data package; it has no members.
 */
package com.zoho.pagesense.test.data;

public class UtilityServicesTestData {
}
