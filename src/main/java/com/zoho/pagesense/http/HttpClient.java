package com.zoho.pagesense.http;

import com.zoho.pagesense.constants.HttpConstants;
import com.zoho.pagesense.constants.LoggerConstants;
import com.zoho.pagesense.logging.ClientLogger;
import com.zoho.pagesense.logging.LoggerFactory;
import com.zoho.pagesense.request.ApiRequest;
import com.zoho.pagesense.utility.MessageFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * Owns the ExecutorService it wraps. After close, processRequest skips every request because the
 * pool then reports that it is shut down.
 */
public class HttpClient implements AutoCloseable {
    
    /**
     * The default logger for the HttpClient class. This logger captures important event logs during the
     * execution of the HTTP requests for debugging and diagnostic purposes.
     */
    private static final ClientLogger LOGGER = LoggerFactory.getLogger(HttpClient.class.getName());
    
    /**
     * The maximum time to wait for a graceful client closure.
     */
    private Integer closeTimeOut;
    
    /**
     * The time unit for the graceful client closure timeout.
     */
    private TimeUnit closeTimeOutUnit;
    
    /**
     * The ExecutorService to execute the API requests.
     */
    private ExecutorService executorService;
    
    /**
     * Constructor for HttpClient class.
     * 
     * @param executorService  The ExecutorService to execute the API requests.
     * @param closeTimeOut   The maximum time to wait for a graceful client closure.
     * @param closeTimeOutUnit   The time unit for the graceful client closure timeout.
     */
    private HttpClient(ExecutorService executorService, Integer closeTimeOut, TimeUnit closeTimeOutUnit) {
        // Private, so instances come only from the two factory methods below.
        this.executorService = executorService;
        this.closeTimeOut = closeTimeOut;
        this.closeTimeOutUnit = closeTimeOutUnit;
    }
    
    /**
     * Create a new HttpClient class with ExecutorService as FixedThreadPool for SDK.
     * 
     * @return {HttpClient} An HttpClient instance for the SDK, or null if it could not be created.
     */
    public static HttpClient getDefaultHttpClient() {
        
        HttpClient httpClient = null;
        
        try{
            // The threads are daemon threads, so an open pool never keeps the JVM alive. The pool
            // has a fixed size and an unbounded work queue.
            ExecutorService executorService = Executors.newFixedThreadPool(HttpConstants.FIXED_POOL_SIZE, new HttpThreadFactory("Pagesense-API-Services", Boolean.TRUE, Thread.MAX_PRIORITY));
            httpClient = new HttpClient(executorService, HttpConstants.CLOSE_TIMEOUT, HttpConstants.CLOSE_TIMEOUT_UNIT);
        } catch(Exception e){
            // Failures are logged and not rethrown, so callers must check the result for null.
            httpClient = null;
            LOGGER.log(LoggerConstants.Level.ERROR, e.getMessage());
        }
        
        return httpClient;
    }
    
    /**
     *  Create a new HttpClient class with ExecutorService as CustomThreadPool for SDK.
     *  
     * @return {HttpClient} An HttpClient instance backed by a configured ThreadPoolExecutor, or null if it could not be created.
     */
    public static HttpClient getCustomHttpClient(){
        HttpClient httpClient = null;
        
        try{
            // With a bounded queue, threads beyond the core size start only once the queue is
            // full. Submissions beyond the maximum pool size plus the queue capacity are rejected.
            ExecutorService executorService = new ThreadPoolExecutor(HttpConstants.CORE_POOL_SIZE, HttpConstants.MAX_POOL_SIZE, HttpConstants.KEEP_ALIVE_TIME, HttpConstants.KEEP_ALIVE_TIMEUNIT, 
                    new ArrayBlockingQueue<Runnable>(HttpConstants.QUEUE_CAPACITY),  new HttpThreadFactory("Pagesense-API-Services", Boolean.TRUE, Thread.MAX_PRIORITY));
                       
            httpClient = new HttpClient(executorService, HttpConstants.CLOSE_TIMEOUT, HttpConstants.CLOSE_TIMEOUT_UNIT);
        } catch(Exception e){
            httpClient = null;
            LOGGER.log(LoggerConstants.Level.ERROR, e.getMessage());
        }
        
        return httpClient;
    }
    
    /**
     * Submits the API request to the pool, so the caller does not wait on the network.
     * 
     * @param apiEvent  The API request to be executed.
     * @throws JSONException  The exception declared for JSON operations.
     */  
    public void processRequest(ApiRequest apiEvent) throws JSONException{
        // The request runs on a pool thread, and nothing is sent in development mode.
        try {
                       
            //Only submit the event when the client is still running and development mode is off.
            if(!executorService.isShutdown() && !apiEvent.getIsDevelopmentMode()) {
                executorService.submit(apiEvent.getHttpRequest());
            }
        } catch(RejectedExecutionException e){
            LOGGER.log(LoggerConstants.Level.SEVERE, "Executing the API Event failed.");
        }
        
    }
    
    /**
     * Closes the HttpClient and its associated resources.
     * 
     * This method implements the AutoCloseable interface and is called to gracefully shut down
     * the HttpClient instance. It ensures that any pending tasks or background processes are 
     * completed or terminated before releasing the client resources.
     */
    @Override
    public void close(){
        shutDownHttpClient();
    }
    
    /**
     * Shuts down the HttpClient gracefully.
     * 
     * Initiates a graceful shutdown of the HttpClient, waiting for the pending tasks to be completed
     * before terminating the client resources. If termination exceeds the provided timeout, it attempts
     * to stop all active tasks immediately. Any interruptions during the process are handled gracefully.
     * 
     * Note: This method does not throw InterruptedException directly, but sets the current thread as interrupted.
     */
    private void shutDownHttpClient(){
        
        // Stops new submissions but lets tasks already queued run to completion.
        executorService.shutdown();
        LOGGER.log(LoggerConstants.Level.INFO, MessageFactory.getMessage("pagesense.httpclient.shutdown.initialinfo"));

        try {
            
            // There are up to two waits of closeTimeOut each, so closing can block for about twice
            // the configured timeout.
            if(!executorService.awaitTermination(closeTimeOut, closeTimeOutUnit)){
                
                // shutdownNow interrupts running tasks and returns the ones that never started.
                // They are only counted for the log and are then dropped.
                int unprocessedCount = executorService.shutdownNow().size();
                LOGGER.log(LoggerConstants.Level.WARNING, MessageFactory.getMessage("pagesense.httpclient.shutdown.pendingtask.info", new ArrayList<>(Arrays.asList(String.valueOf(unprocessedCount)))));
                
                if(!executorService.awaitTermination(closeTimeOut, closeTimeOutUnit)){
                    LOGGER.log(LoggerConstants.Level.SEVERE, MessageFactory.getMessage("pagesense.httpclient.shutdown.error"));
                }
            }
        } catch(InterruptedException e){
            // Interrupted while waiting: force the stop and restore the interrupt flag so callers
            // further up still see it.
            executorService.shutdownNow();
            Thread.currentThread().interrupt();
        }
        
        LOGGER.log(LoggerConstants.Level.INFO, MessageFactory.getMessage("pagesense.httpclient.shutdown.closureinfo"));
    }

}
