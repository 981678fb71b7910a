package com.zoho.pagesense.utility;

import com.zoho.pagesense.constants.ApiRequestConstants;
import com.zoho.pagesense.constants.LoggerConstants;
import com.zoho.pagesense.constants.UrlConstants;
import com.zoho.pagesense.logging.ClientLogger;
import com.zoho.pagesense.logging.LoggerFactory;

public class UrlFactory {

    private static final ClientLogger LOGGER = LoggerFactory.getLogger(UrlFactory.class.getName());

    private String protocol;
    private String hostName;
    private String mainDirectory;
    private String subDirectory;

    /**
     * Set once: after the first successful initialiseUrlFactory, later calls keep the first data
     * center even when given another name.
     */
    private static UrlConstants.DataCenterHost dataCenterHost;

    public String getProtocol() {
        return protocol;
    }

    public String getHostName() {
        return hostName;
    }

    public String getMainDirectory() {
        return mainDirectory;
    }

    public String getSubDirectory() {
        return subDirectory;
    }

    public UrlConstants.DataCenterHost getDataCenterHost() {
        return dataCenterHost;
    }

    /**
     * The name is checked on every call, so a name that fails validateString throws even when a
     * data center is already stored.
     */
    public static void initialiseUrlFactory(String dataCenterName) throws Exception {
        if (DataUtility.validateString(dataCenterName)) {
            if (dataCenterHost == null) {
                dataCenterHost = UrlConstants.DataCenterHost.getDataCenterByDataCenterName(dataCenterName);
            }
        } else {
            throw new Exception(MessageFactory.getMessage("pagesense.clientbuilder.urlfactory.hostname.notvalid"));
        }
    }

    public UrlFactory(ApiRequestConstants.ApiRequestType requestType) {
        try {
            protocol = UrlConstants.ApiUrl.PROTOCOL.getValue();
            // Throws NullPointerException if initialiseUrlFactory has not set dataCenterHost. The
            // catch then logs it and leaves hostName, mainDirectory and subDirectory null.
            hostName = dataCenterHost.getDataCenterUrl();
            mainDirectory = UrlConstants.ApiUrl.MAIN_DIRECTORY.getValue();
            switch (requestType) {
                case VISITOR_TRACKING_REQUEST:
                    subDirectory = UrlConstants.ApiUrl.TRACK_USER.getValue();
                    break;
                case GOAL_TRACKING_REQUEST:
                    subDirectory = UrlConstants.ApiUrl.TRACK_GOAL.getValue();
                    break;
                case PROJECT_SETTING_UPDATE_REQUEST:
                    subDirectory = UrlConstants.ApiUrl.UPDATE_PROJECT_SETTINGS.getValue();
                    break;
                case EVENT_BATCH_REQUEST:
                    subDirectory = UrlConstants.ApiUrl.EVENT_BATCH.getValue();
                    break;
                // Request types not listed here leave subDirectory null.
                default:
                    break;
            }
        } catch (Exception ex) {
            LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
        }
    }

    public String getRequestUrl() {
        String apiRequestUrl = null;
        // StringBuilder appends a null part as the text "null" rather than throwing, so the catch
        // below only covers exceptions from the getters themselves.
        StringBuilder urlBuilder = new StringBuilder("");
        try {
            urlBuilder.append(getProtocol());
            urlBuilder.append("://");
            urlBuilder.append(getHostName());
            urlBuilder.append("/");
            urlBuilder.append(getMainDirectory());
            urlBuilder.append("/");
            urlBuilder.append(getSubDirectory());
            apiRequestUrl = urlBuilder.toString();
        } catch (Exception ex) {
            apiRequestUrl = null;
            LOGGER.log(LoggerConstants.Level.ERROR, ex.getMessage());
        }
        return apiRequestUrl;
    }
}
