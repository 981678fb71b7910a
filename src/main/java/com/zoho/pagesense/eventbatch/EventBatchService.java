/*
 * Declares an empty public class with no fields or methods.
 */
package com.zoho.pagesense.eventbatch;

public class EventBatchService {
}
