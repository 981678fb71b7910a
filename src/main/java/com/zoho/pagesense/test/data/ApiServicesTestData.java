package com.zoho.pagesense.test.data;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Placeholder JUnit 3 case whose single test always passes.
 */
public class ApiServicesTestData
    extends TestCase
{
    /**
     * Create the test case
     *
     * @param testName name of the test case
     */
    public ApiServicesTestData( String testName )
    {
        super( testName );
    }

    /**
     * @return the suite of tests being tested
     */
    public static Test suite()
    {
        return new TestSuite( ApiServicesTestData.class );
    }

    public void testApp()
    {
        // Asserts a constant, so this test checks no behavior.
        assertTrue( true );
    }
}
