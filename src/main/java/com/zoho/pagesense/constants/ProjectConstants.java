package com.zoho.pagesense.constants;

/**
 * Contains the constants related to Project Settings.
 * 
 */
public class ProjectConstants {

    /**
     * Each block comment in this class describes the constant above it, not the one below, so keep
     * a comment after its constant when reordering.
     */
    public static final String PROJECT = "project";
    /*
     * Resource name of the project.
     */
    public static final String PROJECT_PLURAL = "projects";
    /*
     * Puralised name of the project.
     */
    public static final String EXPERIMENT = "experiment";
    /*
     * Resource name of the experiment.
     */
    public static final String EXPERIMENT_PLURAL = "experiments";
    /*
     * Puralised name of the experiment.
     */
    public static final String PROJECT_SETTINGS = "projectsettings";
    /*
     * Object name of the project setting.
     */
    public static final String PROJECT_KEY = "project_key";
    /*
     * Field name of the project key.
     */
    public static final String PROJECT_NAME = "project_name";
    /*
     * Field name of the project name.
     */
    public static final String PROJECT_LINK_NAME = "project_link_name";
    /*
     * Field name of the project link name.
     */
    public static final String PORTAL_NAME = "portal_name";
    /*
     * Field name of the portal name.
     */
    public static final String SDK_ACCOUNTID = "sdk_account_id";
    /*
     * Field name of the sdk account id.
     */
    public static final String SDK_KEY = "sdk_key";
    /*
     * Field name of the sdk key.
     */
    public static final String SDK_VERSION = "sdk_version";
    /*
     * Field name of the sdk version.
     */
    public static final String SDK_LANGUAGE = "sdk_language";
    /*
     * Field name of the sdk language.
     */
    public static final String SDK_ENVIRONMENT = "sdk_environment";
    /*
     * Field name of the sdk environment.
     */
    public static final String PROJECT_SETTING_STRING = "project_setting_string";
    /*
     * Field name of the project setting string .
     */
    public static final String USER_ID = "user_id";
    /*
     * Default variable name of the user key.
     */
    public static final String IS_ACTIVE = "is_active";
    /*
     * Default variable name thats determines the project status.
     */
    public static final String API_BASE_URL = "tracking_server_url";
    /*
     * Default variable name of the tracking server base url.
     */
    public static final String EXPERIMENT_COUNT = "experiment_count";
    /*
     * Default variable name of the experiment count.
     */
    public static final String VARIATION_COUNT = "variation_count";

    /*
     * Default variable name of the variation count.
     */
    public static final String GOAL_COUNT = "goal_count";

    /*
     * Default variable name of the goal count.
     */

    public static final String USER_COUNT = "visitor_count";

    /*
     * Default variable name of the user count.
     */

    public static final Long SAMPLE_SIZE = 10000L;
    /*
     * Default sample size.
     */
    public static final String MODIFIED_TIME = "modified_time";
    /*
     * Default name for setting the last modified timestamp.
     */
    public static final String MODIFIED_DATE = "modified_date";
    /*
     * Default name for setting the last modified date.
     */
    public static final String MODIFIED_DATETIME = "modified_datetime";
    /*
     * Default name for setting the last modified datetime.
     */
    public static final String DATE_FORMAT = "dd/MM/yyyy HH:mm";
    /*
     * Default date format used to convert the timestamp to date time.
     */
    public static final Integer DEFAULT_POLLING_INTERVAL = 10 * 1000;
    /* Default project status polling time period. **/

    public static final Integer INITIAL_POLLING_DELAY = 60 * 1000;
    /* Default project status timer initial delay. **/

    public static final Boolean DEFAULT_DEVELOPMENT_MODE = false;
    /*
     * Default development mode of the pagesense object.
     */


}
