/*
 * Holds two enums of endpoint data. ApiUrl stores the scheme and path pieces of the event API as
 * bare strings. DataCenterHost ties each data center's numeric code and short name to its
 * collection host, and offers a case-insensitive lookup by short name.
 */
package com.zoho.pagesense.constants;

/**
 * <p>Contains the url constants used for api events.</p>
 * 
 *
 */

public class UrlConstants {

  /**
   *
   *Enumerator that stores the end point url's 
   *
   */  
    public enum ApiUrl {
        /**
         * Each value is a bare token with no slashes or separators, so whatever joins them must
         * add those.
         */
        PROTOCOL("https"),MAIN_DIRECTORY("psfullstacksdk"), TRACK_USER("trackvisitor"),TRACK_GOAL("trackgoal"),
        UPDATE_PROJECT_SETTINGS("updateprojectsettings"),EVENT_BATCH("eventbatch");

        private String value;

        public String getValue() {
            return this.value;
        }

        private ApiUrl(String value) {
            this.value = value;
        }
    }

    /**
     *
     * Enumerator that stores all the data center host urls.
     *
     */
    public enum DataCenterHost {
     
        /**
         * Codes run 1 to 11 in declaration order, and every short name is distinct, so a name
         * lookup can match at most one entry.
         */
        USA(1, "US", "pagesense-collect.zoho.com"),
        EUROPE(2, "EU", "pagesense-collect.zoho.eu"),
        INDIA(3, "IN", "pagesense-collect.zoho.in"),
        SAUDIARABIA(4, "SA", "pagesense-collect.zoho.sa"),
        JAPAN(5, "JP", "pagesense-collect.zoho.jp"),
        AUSTRALIA(6, "AU", "pagesense-collect.zoho.com.au"),
        CHINA(7, "CN", "pagesense-collect.zoho.com.cn"),
        CANADA(8, "CA", "pagesense-collect.zohocloud.ca"),
        ARABEMIRATES(9, "UAE", "pagesense-collect.zoho.ae"),
        LOCALZOHO(10, "CT", "collect-dev.example"),
        /**
         * This host carries an explicit port, unlike the others.
         */
        ZABTTEST(11, "ZT", "test-server.example:8443");
                

        /**
         * 
         * The data center code of the Instance.
         * 
         */
        private final Integer dataCenterCode;   
               
        /**
         * 
         * The data center name of the Instance.
         * 
         */
        private final String dataCenterName;
        
        /**
         * 
         * The data center url for  data collection related events.
         * 
         */
        private final String dataCenterUrl ;
        
        
        private DataCenterHost(Integer dataCenterCode,String dataCenterName ,String dataCenterUrl) {  
            
            this.dataCenterCode  = dataCenterCode;                      
            this.dataCenterName = dataCenterName;            
            this.dataCenterUrl = dataCenterUrl;
            
            
        }
        
        
        public Integer getDataCenterCode() {
        
            return this.dataCenterCode ;
        }
        
        public String getDataCenterName() {
                
                return this.dataCenterName ;
        }
        
        public String getDataCenterUrl() {
                
                return this.dataCenterUrl ;
        }
        
        /**
         * A linear scan over values() that uses equalsIgnoreCase, so "eu" returns EUROPE. A null
         * argument matches nothing, because equalsIgnoreCase returns false for null.
         */
        public static DataCenterHost getDataCenterByDataCenterName(String dataCenterName) {
            
            DataCenterHost[] datacenters = DataCenterHost.values() ;
            
            for(DataCenterHost dc: datacenters) {
                
                if(dc.getDataCenterName().equalsIgnoreCase(dataCenterName)) {
                    return dc ;
                }
            }
            // Reached for unknown or null names, so callers must handle a null result.
            return null;
            
        }
        
    }
    
}
