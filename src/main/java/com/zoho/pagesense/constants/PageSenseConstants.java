package com.zoho.pagesense.constants;

/**
 *Contains the constants used in pagesense.
 *
 */
public class PageSenseConstants {

    /**
     *Enumerator that stores the values for SDK.
     *
     */
    public enum SDKDetails {

        /**
         * Read these through getValue(), not name(): each stored string differs from its
         * identifier, so LANGUAGE yields JAVA.
         */
        NAME("PageSenseJavaSDK"),VERSION("1.00.0"),LANGUAGE("JAVA"),GROUPID("QxhLhaAJBVyFy9r");

        private String value ;

        public String getValue() {
            return this.value;
        }

        SDKDetails(final String value) {
            this.value = value;
        }
    }

}
