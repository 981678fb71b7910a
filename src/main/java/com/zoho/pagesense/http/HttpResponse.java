package com.zoho.pagesense.http;

/**
 * Declares no fields or behaviour beyond the no-argument constructor.
 */
public class HttpResponse {

    public HttpResponse() {
        
    }
    
}
