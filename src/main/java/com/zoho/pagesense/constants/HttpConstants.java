/*
 * Holds sizing, timeout and header values for HTTP connection and thread pools, plus an enum
 * giving GET and POST numeric codes with a lookup from code to method.
 */
package com.zoho.pagesense.constants;

import java.util.concurrent.TimeUnit;

/****************************************
 * Class holds the
 * http related constants
 *******/

public class HttpConstants {
	
	// HttpClientPool related variables
	public static final Integer MAX_TOTAL_CONNECTIONS = 200;
	public static final Integer MAX_CONNECTIONS_PER_ROUTE = 20;
	public static final Integer CORE_POOL_SIZE = 10;
	public static final Integer FIXED_POOL_SIZE = 20;
	public static final Integer MAX_POOL_SIZE = 50;
	/**
	 * Read together with KEEP_ALIVE_TIMEUNIT: 600 seconds is ten minutes.
	 */
	public static final Integer KEEP_ALIVE_TIME = 600; // in seconds
	public static final TimeUnit KEEP_ALIVE_TIMEUNIT = TimeUnit.SECONDS;
	public static final Integer QUEUE_CAPACITY = 10000;
	/**
	 * Read together with CLOSE_TIMEOUT_UNIT: 9000 seconds is two and a half hours; the two
	 * timeouts below carry no unit of their own.
	 */
	public static final Integer CLOSE_TIMEOUT = 9000;
	public static final TimeUnit CLOSE_TIMEOUT_UNIT = TimeUnit.SECONDS;
	public static final Integer CONNECTION_TIMEOUT = 50000;
	public static final Integer READ_TIMEOUT = 50000;

	public static final String CONTENT_TYPE_HEADER = "Content-Type";
	public static final String CONTENGT_TYPE_VALUE = "application/json; utf-8";
	public static final String ACCEPT_HEADER = "Accept";
	public static final String ACCEPT_HEADER_VALUE = "application/json";
	
	/****************************************
	 * Enum holds the different types of 
	 * http methods handled in sdk
	 *******/
	public enum HttpMethod{
		
		GET(1),POST(2);
		
		private Integer methodCode;

		public Integer getMethodCode() {
			return methodCode;
		}
		
		/**
		 * This static lookup shares its name with the instance getter; a call with an Integer
		 * argument resolves here, e.g. getMethodCode(2) returns POST and an unknown or null code
		 * returns null.
		 */
		public static HttpMethod getMethodCode(Integer methodCode) {
			for(HttpMethod method: HttpMethod.values()) {
				if(methodCode != null && method.getMethodCode().equals(methodCode)) {
					return method;
				}
			}
			return null;
		}
		
		private HttpMethod(Integer methodCode) {
			this.methodCode = methodCode;
		}
		
	}
}
