/*
 * Holds four response values that are set only by the full constructor; the no-argument
 * constructor leaves them all null. The fields are private and only getters are exposed, so a
 * built instance cannot change.
 */
package com.zoho.pagesense.http;

/**
 * The code, success flag, body and time of an HTTP response, as read by HttpResponseHandler.
 */
public class HttpResponse {

    private Integer responseCode;

    private Boolean isSuccess;

    private String responseMessage;

    private Long responseTimeMs;

    public HttpResponse() {
        
    }

    public HttpResponse(Integer responseCode, Boolean isSuccess, String responseMessage, Long responseTimeMs) {
        this.responseCode = responseCode;
        this.isSuccess = isSuccess;
        this.responseMessage = responseMessage;
        this.responseTimeMs = responseTimeMs;
    }

    public Integer getResponseCode() {
        return this.responseCode;
    }

    public Boolean getIsSuccess() {
        return this.isSuccess;
    }

    public String getResponseMessage() {
        return this.responseMessage;
    }

    public Long getResponseTimeMs() {
        return this.responseTimeMs;
    }
    
}
