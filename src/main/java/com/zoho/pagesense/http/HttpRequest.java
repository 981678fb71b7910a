/*
 * Describes one HTTP call as a Runnable, so a thread pool can send it and the caller never waits
 * on the network. Callers set the URL, method, headers, body and query string through chained add
 * methods, each of which returns the same instance, and run then picks the POST or GET sender from
 * the stored method. Both senders open an HttpURLConnection to the URL followed by the query
 * string, apply timeouts and headers, read the body only on a 200 reply, and return it as a
 * string. Exceptions are caught and logged, and the caller gets an empty string instead.
 */
package com.zoho.pagesense.http;

import com.zoho.pagesense.constants.HttpConstants;
import com.zoho.pagesense.constants.LoggerConstants;
import com.zoho.pagesense.logging.ClientLogger;
import com.zoho.pagesense.logging.LoggerFactory;
import com.zoho.pagesense.utility.MessageFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest implements Runnable {

    private static final ClientLogger LOGGER = LoggerFactory.getLogger(HttpRequest.class.getName());
    
    /**
     * The URL for the request
     */
    private String requestUrl;
    
    /**
     * The HTTP Method For the Request
     */
    private HttpConstants.HttpMethod requestMethod;
    
    /**
     * The Body For the Request
     */
    private String requestBody;
    
    /**
     * The Request Parameters for the request
     */
    private String requestParameters;
    
    /**
     * The Request Headers For the Request
     */
    private HashMap<String, String> requestHeaders;
    
    public String getRequestUrl() {
        return this.requestUrl;
    }

    public HttpConstants.HttpMethod getRequestMethod() {
        return this.requestMethod;
    }

    public HashMap<String, String> getRequestHeader() {
        return this.requestHeaders;
    }

    public String getRequestBody() {
        return this.requestBody;
    }
    
    public String getRequestParameters() {
        return this.requestParameters;
    }

    public HttpRequest addRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    public HttpRequest addRequestMethod(HttpConstants.HttpMethod requestMethod) {
        this.requestMethod = requestMethod;
        return this;
    }

    /**
     * Keeps the caller's map itself rather than a copy, so entries added to it before the request
     * runs are still sent.
     */
    public HttpRequest addRequestHeader(HashMap<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders;
        return this;
    }

    public HttpRequest addRequestBody(String requestBody) {
        this.requestBody = requestBody;
        return this;
    }
    
    /**
     * The string is appended verbatim after the URL, so it must already start with '?' and be
     * URL-encoded, as HttpRequestBuilder produces; an empty string leaves the URL unchanged.
     */
    public HttpRequest addRequestParameters(String requestParameters) {
        this.requestParameters = requestParameters;
        return this;
    }
    
    /**
     * The result string of either sender is dropped, since a pool thread has no caller to hand it
     * to; a method other than POST or GET, or none at all, sends nothing.
     */
    @Override
    public void run(){
        
        LOGGER.log(LoggerConstants.Level.INFO,"Inside run");
        
        try {
            if (this.getRequestMethod() == HttpConstants.HttpMethod.POST){
                sendHttpPostRequest();
            }
            
            if(this.getRequestMethod() == HttpConstants.HttpMethod.GET){
                executeHttpGetRequest();
            }
        } catch(Exception e){
            LOGGER.log(LoggerConstants.Level.ERROR, e.getMessage());
        }
    }
    
    /**
     * Returns the reply body only for status 200; any other status, or any exception on the way,
     * yields an empty string, with the cause logged.
     */
    public String sendHttpPostRequest() {
        
        Integer responseCode = null;
        String responseLine = null;
        StringBuilder connectionUrl = null;
        // Created before the try so the final return still has a value when the connection fails.
        StringBuffer responseBuilder = new StringBuffer();
        
        try {
            
            // For example, a URL ending in /track and parameters ?id=7 give /track?id=7.
            connectionUrl = new StringBuilder(this.getRequestUrl()).append(this.getRequestParameters());
            
            URL url = new URL(connectionUrl.toString());

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            // The enum constant's name becomes the HTTP verb, so POST is sent as the text POST.
            connection.setRequestMethod(this.getRequestMethod().name());
            connection.setConnectTimeout(HttpConstants.CONNECTION_TIMEOUT);
            connection.setReadTimeout(HttpConstants.READ_TIMEOUT);
            connection.setDoInput(Boolean.TRUE);
            // Output must be enabled before getOutputStream below can be called to write the body.
            connection.setDoOutput(Boolean.TRUE);
            
            // A null header map throws here, which the catch below turns into a logged error and
            // an empty result.
            for(Map.Entry<String,String> requestHeader : this.requestHeaders.entrySet()){
                connection.setRequestProperty(requestHeader.getKey(), requestHeader.getValue());
            }

            // A stored body is written as UTF-8, as the Content-Type header says.
            if(this.getRequestBody() != null){
                // Opening the output stream connects and starts the request; without a body the
                // exchange starts at getResponseCode instead.
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(this.getRequestBody().getBytes(StandardCharsets.UTF_8));
                outputStream.close();
            }

            LOGGER.log(LoggerConstants.Level.INFO, MessageFactory.getMessage("pagesense.httprequest.postrequest.urlinfo") + url.toString());
            LOGGER.log(LoggerConstants.Level.INFO, MessageFactory.getMessage("pagesense.httprequest.postrequest.threadinfo") + Thread.currentThread().getName());
            
            // Blocks until the status line arrives, bounded by the connect and read timeouts set
            // above.
            responseCode = connection.getResponseCode();
            
            LOGGER.log(LoggerConstants.Level.INFO, MessageFactory.getMessage("pagesense.httprequest.postrequest.responseinfo") + responseCode.toString());

            // Only 200 counts as success here, so 201 or 204 go to the else branch, log the status
            // message and return an empty string.
            if(responseCode.equals(HttpURLConnection.HTTP_OK)){
                
                BufferedReader inputReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                
                // readLine strips line breaks, so a reply of two lines a and b comes back as ab.
                while((responseLine = inputReader.readLine()) != null){
                    responseBuilder.append(responseLine);
                }
                
                inputReader.close();
                LOGGER.log(LoggerConstants.Level.INFO, responseBuilder.toString());
            } else {
                LOGGER.log(LoggerConstants.Level.ERROR, connection.getResponseMessage());
            }
            
            connection.disconnect();
        } catch(Exception ex){
            LOGGER.log(LoggerConstants.Level.SEVERE, MessageFactory.getMessage("pagesense.httprequest.postrequest.error", new ArrayList<>(Arrays.asList(ex.getMessage()))));
        }
        
        return responseBuilder.toString();
        
    }
    
    /**
     * Same flow as the POST path.
     */
    public String executeHttpGetRequest() {
        
        // Differs from the POST path in that a stored body is never written, so the request starts
        // at getResponseCode; the result rules are the same.
        Integer responseCode = null;
        String responseLine = null;
        StringBuilder connectionUrl = null;
        StringBuffer responseBuilder = new StringBuffer();
        
        try{
            
            connectionUrl = new StringBuilder(this.getRequestUrl()).append(this.getRequestParameters());
            
            URL url = new URL(connectionUrl.toString());
            
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod(this.getRequestMethod().name());
            connection.setConnectTimeout(HttpConstants.CONNECTION_TIMEOUT);
            connection.setReadTimeout(HttpConstants.READ_TIMEOUT);
            connection.setDoInput(Boolean.TRUE);
            connection.setDoOutput(Boolean.TRUE);
            
            for(Map.Entry<String,String> requestHeader : this.requestHeaders.entrySet()){
                connection.setRequestProperty(requestHeader.getKey(), requestHeader.getValue());
            }

            LOGGER.log(LoggerConstants.Level.INFO, MessageFactory.getMessage("pagesense.httprequest.gettrequest.urlinfo") + url.toString());
            LOGGER.log(LoggerConstants.Level.INFO, MessageFactory.getMessage("pagesense.httprequest.gettrequest.threadinfo") + Thread.currentThread().getName());
            
            responseCode = connection.getResponseCode();
            
            LOGGER.log(LoggerConstants.Level.INFO, MessageFactory.getMessage("pagesense.httprequest.postrequest.responseinfo") +  responseCode.toString());

            if(responseCode.equals(HttpURLConnection.HTTP_OK)){
                
                BufferedReader inputReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                
                while((responseLine = inputReader.readLine()) != null){
                    responseBuilder.append(responseLine);
                }
                
                inputReader.close();
                LOGGER.log(LoggerConstants.Level.INFO, responseBuilder.toString());
            } else {
                LOGGER.log(LoggerConstants.Level.ERROR, connection.getResponseMessage());
            }
            
            connection.disconnect();
        } catch(Exception ex){
            // Failures here are logged under the GET error key, keeping them apart from POST
            // failures in the log.
            LOGGER.log(LoggerConstants.Level.SEVERE, MessageFactory.getMessage("pagesense.httprequest.getrequest.error", new ArrayList<>(Arrays.asList(ex.getMessage()))));
        }
        
        return responseBuilder.toString();
        
    }

}
