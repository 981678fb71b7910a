package com.zoho.pagesense.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.logging.Logger;

/**
 * Handles HTTP responses.
 */
public class HttpResponseHandler {

    private static final Logger LOGGER = Logger.getLogger(HttpResponseHandler.class.getName());
    /**
     * Gets the HTTP response from the given HttpURLConnection.
     *
     * @param connection The HttpURLConnection to get the response from.
     * @return The HTTP response.
     */
    public static HttpResponse getHttpResponse(HttpURLConnection connection) {
        Integer responseCode;
        String responseMessage;
        Boolean isSuccess;
        // Both start at 0. On IOException the response time is never updated, so a failed call
        // reports 0 ms.
        Long startTime = 0L;
        Long responseTimeMs = 0L;

        try {
            // Timing starts before getResponseCode, which connects if needed. The figure covers
            // waiting for the status line plus reading the whole body.
            startTime = System.currentTimeMillis();
            responseCode = connection.getResponseCode();
            // Only 2xx counts as success. Redirects and errors are read from the error stream
            // instead.
            isSuccess = responseCode >= 200 && responseCode < 300;

            // getErrorStream can return null, for example when the server sent no body.
            // readInputStream turns that into a fixed message.
            InputStream inputStream = isSuccess ? connection.getInputStream() : connection.getErrorStream();
            responseMessage = readInputStream(inputStream);
            responseTimeMs = System.currentTimeMillis() - startTime;

        } catch (IOException ex) {
            // Handle IOException and set default values
            LOGGER.severe("Failed to get HTTP response : "+ex.getMessage());
            responseCode = -1;
            isSuccess = false;
            responseMessage = "Unable to retrieve the HTTP response.";
        }

        return new HttpResponse(responseCode, isSuccess, responseMessage, responseTimeMs);
    }

    /**
     * Reads the input stream and returns the response message as a string.
     *
     * @param inputStream The input stream to read.
     * @return The response message.
     * @throws IOException If an I/O error occurs reading from the input stream.
     */
    private static String readInputStream(InputStream inputStream) throws IOException {
        StringBuilder httpResponse = new StringBuilder();

        if (inputStream == null) {
            return "No response received.";
        }

        // readLine strips line terminators, so a multi-line body comes back joined with no
        // separators. Bytes are decoded with the platform default charset.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            String responseLine;
            while ((responseLine = reader.readLine()) != null) {
                httpResponse.append(responseLine);
            }
        }

        return httpResponse.toString();
    }
}
