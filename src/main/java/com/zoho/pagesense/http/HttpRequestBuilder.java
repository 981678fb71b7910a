/*
 * Builds HttpRequest instances: each factory sets the method, the JSON Content-Type and Accept
 * headers, the body and a query string made from a parameter map, then returns the request ready
 * to run. Any exception while building is logged and turns the result into null, so callers must
 * check for null before submitting it.
 */
package com.zoho.pagesense.http;

import com.zoho.pagesense.constants.HttpConstants;
import com.zoho.pagesense.constants.LoggerConstants;
import com.zoho.pagesense.logging.ClientLogger;
import com.zoho.pagesense.logging.LoggerFactory;
import com.zoho.pagesense.utility.DataUtility;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpRequestBuilder {
    
    private static final ClientLogger LOGGER = LoggerFactory.getLogger(HttpRequestBuilder.class.getName());
    
    public static HttpRequest createHttpPostRequest(String requestUrl, String requestBody, HashMap<String, String> requestParameters){
        
        HttpRequest httpRequest = null;
        HashMap<String, String> requestHeaders = new HashMap<>();
        
        try{
            
            String requestParameterString = convertRequestParamsToString(requestParameters);
            
            requestHeaders.put("Content-Type", "application/json; utf-8");
            requestHeaders.put("Accept", "application/json");
            
            httpRequest = new HttpRequest().addRequestUrl(requestUrl)
                    .addRequestMethod(HttpConstants.HttpMethod.POST)
                    .addRequestHeader(requestHeaders)
                    .addRequestBody(requestBody).addRequestParameters(requestParameterString);
        } catch(Exception e){
            httpRequest = null;
            LOGGER.log(LoggerConstants.Level.ERROR, e.getMessage());
        }
        
        return httpRequest;
    }
    
    public static HttpRequest createHttpGetRequest(String requestUrl, String requestBody, HashMap<String, String> requestParameters){
        
        // The request created here is replaced on success and set to null on failure, so it is
        // never returned.
        HttpRequest httpRequest = new HttpRequest();
        HashMap<String, String> requestHeaders = new HashMap<>();
        
        try{
            
            String requestParameterString = convertRequestParamsToString(requestParameters);
            
            requestHeaders.put("Content-Type", "application/json; utf-8");
            requestHeaders.put("Accept", "application/json");
            
            httpRequest = new HttpRequest().addRequestUrl(requestUrl)
                    .addRequestMethod(HttpConstants.HttpMethod.GET)
                    .addRequestHeader(requestHeaders)
                    .addRequestBody(requestBody).addRequestParameters(requestParameterString);
        } catch(Exception e){
            httpRequest = null;
            LOGGER.log(LoggerConstants.Level.ERROR, e.getMessage());
        }
        
        return httpRequest;
    }
    
    /**
     * Turns a map into a URL query string: entries are joined with '&' after a leading '?', with
     * keys and values URL-encoded as UTF-8. For example, a=1 and b=x y give ?a=1&b=x+y, though the
     * order follows HashMap iteration, not insertion.
     */
    private static String convertRequestParamsToString(HashMap<String, String> requestParameters) throws Exception {
        
        Integer counter = 1;
        StringBuilder queryString = new StringBuilder(); 
        
        // A map that DataUtility.validateHashMap rejects gives an empty string, so the URL is sent
        // without a query.
        if(DataUtility.validateHashMap(requestParameters)){
        
            for(Map.Entry<String,String> requestParameter : requestParameters.entrySet()){
            
                // counter only marks the first entry; it moves from 1 to 2 once and never changes
                // again.
                if(counter == 1){
                    queryString.append('?');
                    counter++;
                } else{
                    queryString.append('&');
                }

                queryString.append(URLEncoder.encode(requestParameter.getKey(), "UTF-8"));
                queryString.append('=');
                // String.valueOf turns a null value into the text null before encoding.
                queryString.append(URLEncoder.encode(String.valueOf(requestParameter.getValue()), "UTF-8"));
             
            }
            
        }
        
        return queryString.toString();
    }
}
