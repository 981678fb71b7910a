/*
 * Defines string constants for message lookup: a default region code, the name and extension of a
 * properties file, and many dotted message keys grouped by the component that reports them. Every
 * key after the first three starts with the same first segment, then names a component, then a
 * subject, then a state such as notvalid or notavailable. The class holds no state and has no
 * methods. Each field is a compile-time constant, so Java copies its value into every class that
 * uses it, and changing a value means recompiling those classes too.
 */
package com.zoho.pagesense.constants;

/**
 * Contains the string keys for all the constants used in the logger.
 *
 */
public class MessageConstants {
    
    /**
     * Matches the short name of the USA entry in the data-center enum. Passing this value to
     * getDataCenterByDataCenterName therefore resolves to that entry.
     */
    public static final String DEFAULT_SDK_REGION = "US";
    
    /**
     * A file name with its extension. The next constant holds the same extension on its own,
     * without the dot.
     */
    public static final String MESSAGE_PROPERTY_FILE = "Messages.properties";
    
    public static final String MESSAGE_PROPERTY_EXTENSION = "properties";
    /**
     * The user-profile group has ten keys, one for each part of a stored profile that can fail a
     * check: the raw string, the map, the saved data, user id, experiment, experiment key,
     * variation, variation key, experiment details and string format.
     */
    public static final String USER_PROFILE_STRING_NOT_VALID = "pagesense.userprofile.profilestring.notvalid";
    public static final String USER_PROFILE_HASHMAP_NOT_VALID = "pagesense.userprofile.hashmap.notvalid";
    public static final String USER_PROFILE_SAVEDDATA_NOT_VALID = "pagesense.userprofile.saveduserprofile.notvalid";
    public static final String USER_PROFILE_USERID_NOT_VALID = "pagesense.userprofile.userid.notvalid";
    public static final String USER_PROFILE_EXPERIMENT_NOT_VALID = "pagesense.userprofile.experiment.notvalid";
    public static final String USER_PROFILE_EXPERIMENTKEY_NOT_VALID = "pagesense.userprofile.experimentkey.notvalid";
    public static final String USER_PROFILE_VARIATION_NOT_VALID = "pagesense.userprofile.variation.notvalid";
    public static final String USER_PROFILE_VARIATIONKEY_NOT_VALID = "pagesense.userprofile.variationkey.notvalid";
    public static final String USER_PROFILE_EXPERIMENTDETAILS_NOT_VALID= "pagesense.userprofile.experimentdetails.notvalid";
    public static final String USER_PROFILE_STRINGFORMAT_NOT_VALID = "pagesense.userprofile.stringformat.notvalid";
    
    
    /**
     * Keys for the outcome of an activate call. Five of them report an experiment or variation
     * that is missing, not running or not applicable. The key on the line marked "activated"
     * reports a variation being applied, so it is not an error key.
     */
    public static final String PAGESENSECLIENT_ACTIVATE_EXPERIMENT_NOT_AVAILABLE = "pagesense.pagesenseclient.activate.experiment.notavailable";
    public static final String PAGESENSECLIENT_ACTIVATE_EXPERIMENT_NOT_RUNNING = "pagesense.pagesenseclient.activate.experiment.notrunning";
    public static final String PAGESENSECLIENT_ACTIVATE_EXPERIMENT_NOT_APPLICABLE = "pagesense.pagesenseclient.activate.experiment.notapplicable";
    public static final String PAGESENSECLIENT_ACTIVATE_VARIATION_NOT_AVAILABLE = "pagesense.pagesenseclient.activate.variation.notavailable";
    public static final String PAGESENSECLIENT_ACTIVATE_VARIATION_ACTIVATED = "pagesense.pagesenseclient.activate.variation.activated";
    public static final String PAGESENSECLIENT_ACTIVATE_PROJECTSETTING_NOT_VALID = "pagesense.pagesenseclient.activate.projectsetting.notvalid";
    
    
    /**
     * Argument checks for activate. The same subject set (experiment name, portal name, user id,
     * http client, variation decider) repeats for getvariation and trackgoal below. The
     * project-setting check for activate sits in the group above.
     */
    public static final String PAGESENSECLIENT_ACTIVATE_EXPERRIMENTNAME_NOT_VALID = "pagesense.pagesenseclient.activate.experimentname.notvalid";
    public static final String PAGESENSECLIENT_ACTIVATE_PORTALNAME_NOT_VALID = "pagesense.pagesenseclient.activate.portalname.notvalid";
    public static final String PAGESENSECLIENT_ACTIVATE_USERID_NOT_VALID = "pagesense.pagesenseclient.activate.userid.notvalid";
    public static final String PAGESENSECLIENT_ACTIVATE_HTTPCLIENT_NOT_VALID = "pagesense.pagesenseclient.activate.httpclient.notvalid";
    public static final String PAGESENSECLIENT_ACTIVATE_VARIATIONDECIDER_NOT_VALID = "pagesense.pagesenseclient.activate.variationdecider.notvalid";
    
    /**
     * Mirrors the activate outcome keys one for one, except that "allocated" takes the place of
     * "activated" for the reported variation.
     */
    public static final String PAGESENSECLIENT_GETVARIATION_EXPERIMENT_NOT_AVAILABLE = "pagesense.pagesenseclient.getvariation.experiment.notavailable";
    public static final String PAGESENSECLIENT_GETVARIATION_EXPERIMENT_NOT_RUNNING = "pagesense.pagesenseclient.getvariation.experiment.notrunning";
    public static final String PAGESENSECLIENT_GETVARIATION_EXPERIMENT_NOT_APPLICABLE = "pagesense.pagesenseclient.getvariation.experiment.notapplicable";
    public static final String PAGESENSECLIENT_GETVARIATION_VARIATION_NOT_AVAILABLE = "pagesense.pagesenseclient.getvariation.variation.notavailable";
    public static final String PAGESENSECLIENT_GETVARIATION_VARIATION_ALLOCATED = "pagesense.pagesenseclient.getvariation.variation.allocated";
    public static final String PAGESENSECLIENT_GETVARIATION_PROJECTSETTING_NOT_VALID = "pagesense.pagesenseclient.getvariation.projectsetting.notvalid";
    
    
    /**
     * Argument checks for getvariation use the same five subjects as the activate checks.
     */
    public static final String PAGESENSECLIENT_GETVARIATION_EXPERRIMENTNAME_NOT_VALID = "pagesense.pagesenseclient.getvariation.experimentname.notvalid";
    public static final String PAGESENSECLIENT_GETVARIATION_PORTALNAME_NOT_VALID = "pagesense.pagesenseclient.getvariation.portalname.notvalid";
    public static final String PAGESENSECLIENT_GETVARIATION_USERID_NOT_VALID = "pagesense.pagesenseclient.getvariation.userid.notvalid";
    public static final String PAGESENSECLIENT_GETVARIATION_HTTPCLIENT_NOT_VALID = "pagesense.pagesenseclient.getvariation.httpclient.notvalid";
    public static final String PAGESENSECLIENT_GETVARIATION_VARIATIONDECIDER_NOT_VALID = "pagesense.pagesenseclient.getvariation.variationdecider.notvalid";
    
    /**
     * The trackgoal outcomes add three keys that activate and getvariation lack: an experiment
     * that was never activated, a missing goal, and an invalid goal name.
     */
    public static final String PAGESENSECLIENT_TRACKGOAL_EXPERIMENT_NOT_AVAILABLE = "pagesense.pagesenseclient.trackgoal.experiment.notavailable";
    public static final String PAGESENSECLIENT_TRACKGOAL_EXPERIMENT_NOT_ACTIVATED = "pagesense.pagesenseclient.trackgoal.experiment.notactivated";
    public static final String PAGESENSECLIENT_TRACKGOAL_EXPERIMENT_NOT_RUNNING = "pagesense.pagesenseclient.trackgoal.experiment.notrunning";
    public static final String PAGESENSECLIENT_TRACKGOAL_EXPERIMENT_NOT_APPLICABLE = "pagesense.pagesenseclient.trackgoal.experiment.notapplicable";
    public static final String PAGESENSECLIENT_TRACKGOAL_VARIATION_NOT_AVAILABLE = "pagesense.pagesenseclient.trackgoal.variation.notavailable";
    public static final String PAGESENSECLIENT_TRACKGOAL_GOAL_NOT_AVAILABLE = "pagesense.pagesenseclient.trackgoal.goal.notavailable";
    public static final String PAGESENSECLIENT_TRACKGOAL_GOALNAME_NOT_VALID = "pagesense.pagesenseclient.trackgoal.goalname.notvalid";
    
    /**
     * Trackgoal argument checks. Unlike the other two client groups, this one also carries its
     * project-setting key here.
     */
    public static final String PAGESENSECLIENT_TRACKGOAL_EXPERRIMENTNAME_NOT_VALID = "pagesense.pagesenseclient.trackgoal.experimentname.notvalid";
    public static final String PAGESENSECLIENT_TRACKGOAL_PORTALNAME_NOT_VALID = "pagesense.pagesenseclient.trackgoal.portalname.notvalid";
    public static final String PAGESENSECLIENT_TRACKGOAL_USERID_NOT_VALID = "pagesense.pagesenseclient.trackgoal.userid.notvalid";
    public static final String PAGESENSECLIENT_TRACKGOAL_HTTPCLIENT_NOT_VALID = "pagesense.pagesenseclient.trackgoal.httpclient.notvalid";
    public static final String PAGESENSECLIENT_TRACKGOAL_PROJECTSETTING_NOT_VALID = "pagesense.pagesenseclient.trackgoal.projectsetting.notvalid";
    public static final String PAGESENSECLIENT_TRACKGOAL_VARIATIONDECIDER_NOT_VALID = "pagesense.pagesenseclient.trackgoal.variationdecider.notvalid";
    /**
     * The completed-goal key reports a success state, not a failure.
     */
    public static final String PAGESENSECLIENT_TRACKGOAL_GOAL_COMPLETED = "pagesense.pagesenseclient.trackgoal.goal.completed";
    
    
    /**
     * Client-builder keys cover the inputs used to build project settings: the input set as a
     * whole, account id, data center, JSON data and SDK key. The last key uses a urlfactory
     * segment for the host name.
     */
    public static final String CLIENTBUILDER_PROJECTSETTING_INVALID_INPUTPARMETERS = "pagesense.clientbuilder.projectsetting.inputparameters.notvalid";
    public static final String CLIENTBUILDER_PROJECTSETTING_INVALID_ACCOUNTID = "pagesense.clientbuilder.projectsetting.accountid.notvalid";
    public static final String CLIENTBUILDER_PROJECTSETTING_INVALID_DATACENTER = "pagesense.clientbuilder.projectsetting.datacenter.notvalid";
    public static final String CLIENTBUILDER_PROJECTSETTING_JSONDATA_NOT_VALID = "pagesense.clientbuilder.projectsetting.jsondata.notvalid";
    public static final String CLIENTBUILDER_PROJECTSETTING_SDKKEY_NOT_VALID = "pagesense.clientbuilder.projectsetting.sdkkey.notvalid";
    public static final String CLIENTBUILDER_URLFACTORY_HOSTNAME_NOT_VALID = "pagesense.clientbuilder.urlfactory.hostname.notvalid";
    
    /**
     * One input-parameter key per model type. The goal key uses the plural segment "goals" while
     * the others are singular, so match the string exactly when adding entries.
     */
    public static final String AUDIENCE_INPUTPARAMETERS_NOT_VALID = "pagesense.audience.inputparameters.notvalid";
    public static final String GOAL_INPUTPARAMETERS_NOT_VALID = "pagesense.goals.inputparameters.notvalid";
    public static final String PROJECT_INPUTPARAMETERS_NOT_VALID = "pagesense.project.inputparameters.notvalid";
    public static final String VARIATION_INPUTPARAMETERS_NOT_VALID = "pagesense.variation.inputparameters.notvalid";
    
    public static final String EXPERIMENT_INPUTPARAMETERS_NOT_VALID = "pagesense.experiment.inputparameters.notvalid";
    
    /**
     * Keys for lookups inside an experiment, by link name, variation key or name, and goal name.
     * The string of the variation-not-available key is what a lookup must match, whatever the
     * constant's name says.
     */
    public static final String EXPERIMENT_LINKNAME_NOT_VALID = "pagesense.experiment.linkname.notvalid";
    public static final String EXPERIMENT_VARIATIONKEY_NOT_VALID = "pagesense.experiment.variationkey.notvalid";
    public static final String EXPERIMENT_VARIATIONNAME_NOT_VALID = "pagesense.experiment.variationname.notvalid";
    public static final String EXPERIMENT_VARIATION_NOT_AVAILABLE = "pagesense.experiment.varaiation.notavailable";
    public static final String EXPERIMENT_GOALNAME_NOT_VALID = "pagesense.experiment.goalname.notvalid";
    public static final String EXPERIMENT_GOAL_NOT_AVAILABLE = "pagesense.experiment.goal.notavailable";
    
    /**
     * In these keys the string puts the apievent segment before experiment, the reverse of the
     * constant name. Search by the string when tracing where a message comes from.
     */
    public static final String EXPERIMENT_APIEVENT_USERID_NOT_VALID = "pagesense.apievent.experiment.userid.notvalid";
    public static final String EXPERIMENT_APIEVENT_PORTALNAME_NOT_VALID = "pagesense.apievent.experiment.portalname.notvalid";
    public static final String EXPERIMENT_APIEVENT_EXPERIMENTKEY_NOT_VALID = "pagesense.apievent.experiment.experimentkey.notvalid";
    public static final String EXPERIMENT_APIEVENT_VARIATIONKEY_NOT_VALID = "pagesense.apievent.experiment.variationkey.notvalid";
    public static final String EXPERIMENT_APIEVENT_PROJECTSETTING_NOT_VALID = "pagesense.apievent.experiment.projectsetting.notvalid";
    public static final String EXPERIMENT_APIEVENT_PARAMETER_NOT_VALID = "pagesense.apievent.experiment.parameter.notvalid";
    
    /**
     * Project-setting API event keys. The project-name key ends in one joined segment, and the
     * project-URL key names its subject projectsettingurl, so any resource entry must copy these
     * strings as they stand.
     */
    public static final String PROJECTSETTING_APIEVENT_ACCOUNTID_NOT_VALID = "pagesense.apievent.projectsetting.accountid.notvalid";
    public static final String PROJECTSETTING_APIEVENT_SDKKEY_NOT_VALID = "pagesense.apievent.projectsetting.sdkkey.notvalid";
    public static final String PROJECTSETTING_APIEVENT_PROJECTNAME_NOT_VALID = "pagesense.apievent.projectsetting.projectnamenotvalid";
    public static final String PROJECTSETTING_APIEVENT_PROJECTURL_NOT_VALID = "pagesense.apievent.projectsetting.projectsettingurl.notvalid";
    public static final String PROJECTSETTING_APIEVENT_PORTALNAME_NOT_VALID = "pagesense.apievent.projectsetting.portalname.notvalid";
    
    /**
     * The goal API event keys repeat the experiment event subjects and add the goal link name.
     */
    public static final String GOAL_APIEVENT_USERID_NOT_VALID = "pagesense.apievent.goal.userid.notvalid";
    public static final String GOAL_APIEVENT_PORTALNAME_NOT_VALID = "pagesense.apievent.goal.portalname.notvalid";
    public static final String GOAL_APIEVENT_EXPERIMENTKEY_NOT_VALID = "pagesense.apievent.goal.experimentkey.notvalid";
    public static final String GOAL_APIEVENT_VARIATIONKEY_NOT_VALID = "pagesense.apievent.goal.variationkey.notvalid";
    public static final String GOAL_APIEVENT_GOALLINKNAME_NOT_VALID = "pagesense.apievent.goal.goallinkname.notvalid";
    public static final String GOAL_APIEVENT_PROJECTSETTING_NOT_VALID = "pagesense.apievent.goal.projectsetting.notvalid";
    public static final String GOAL_APIEVENT_PARAMETER_NOT_VALID = "pagesense.apievent.goal.parameter.notvalid";
    
    /**
     * Shutdown keys for the HTTP client cover an initial note, pending tasks, an error and
     * closure. The last two keys cover request processing and API event errors.
     */
    public static final String HTTPCLIENT_SHUTDOWN_INITIAL_INFO = "pagesense.httpclient.shutdown.initialinfo";
    public static final String HTTPCLIENT_SHUTDOWN_PENDINGTASK_INFO = "pagesense.httpclient.shutdown.pendingtask.info";
    public static final String HTTPCLIENT_SHUTDOWN_ERROR = "pagesense.httpclient.shutdown.error";
    public static final String HTTPCLIENT_SHUTDOWN_CLOSURE_INFO = "pagesense.httpclient.shutdown.closureinfo";
    public static final String HTTPCLIENT_PROCESS_REQUEST_ERROR = "pagesense.httpclient.processrequest.error";
    public static final String HTTPCLIENT_API_EVENT_ERROR = "pagesense.httpclient.apievent.error";
    
    /**
     * Ten POST-request keys. The GET group below uses the same ten suffixes in the same order, so
     * a change to one group usually needs a matching change in the other.
     */
    public static final String HTTP_POSTREQUEST_URL_INFO = "pagesense.httprequest.postrequest.urlinfo";
    public static final String HTTP_POSTREQUEST_THREAD_INFO = "pagesense.httprequest.postrequest.threadinfo";        
    public static final String HTTP_POSTREQUEST_RESPONSE_INFO = "pagesense.httprequest.postrequest.response.info";
    public static final String HTTP_POSTREQUEST_RESPONSE_CODE ="pagesense.httprequest.postrequest.response.code";
    public static final String HTTP_POSTREQUEST_RESPONSE_SUCCESS = "pagesense.httprequest.postrequest.response.success";
    public static final String HTTP_POSTREQUEST_RESPONSE_FAILURE = "pagesense.httprequest.postrequest.response.failure";
    public static final String HTTP_POSTREQUEST_RESPONSE_MESSAGE = "pagesense.httprequest.postrequest.response.message";
    public static final String HTTP_POSTREQUEST_RESPONSE_TIME = "pagesense.httprequest.postrequest.response.time";
    public static final String HTTP_POSTREQUEST_RESPONSE_ERROR = "pagesense.httprequest.postrequest.response.error";
    public static final String HTTP_POSTREQUEST_ERROR = "pagesense.httprequest.postrequest.error";
    
    public static final String HTTP_GETREQUEST_URL_INFO = "pagesense.httprequest.getrequest.urlinfo";
    public static final String HTTP_GETREQUEST_THREAD_INFO = "pagesense.httprequest.getrequest.threadinfo";        
    public static final String HTTP_GETREQUEST_RESPONSE_INFO = "pagesense.httprequest.getrequest.response.info";
    public static final String HTTP_GETREQUEST_RESPONSE_CODE ="pagesense.httprequest.getrequest.response.code";
    public static final String HTTP_GETREQUEST_RESPONSE_SUCCESS = "pagesense.httprequest.getrequest.response.success";
    public static final String HTTP_GETREQUEST_RESPONSE_FAILURE = "pagesense.httprequest.getrequest.response.failure";
    public static final String HTTP_GETREQUEST_RESPONSE_MESSAGE = "pagesense.httprequest.getrequest.response.message";
    public static final String HTTP_GETREQUEST_RESPONSE_TIME = "pagesense.httprequest.getrequest.response.time";
    public static final String HTTP_GETREQUEST_RESPONSE_ERROR = "pagesense.httprequest.getrequest.response.error";
    public static final String HTTP_GETREQUEST_ERROR = "pagesense.httprequest.getrequest.error";
    
    /**
     * Start and end markers for request processing share the httprequest segment with the POST and
     * GET keys.
     */
    public static final String HTTP_PROCESS_START_MESSAGE = "pagesense.httprequest.process.startmessage";
    public static final String HTTP_PROCESS_END_MESSAGE = "pagesense.httprequest.process.endmessage";
    
    /**
     * Setting-manager keys cover invalid or failed creation of the settings object and whether a
     * new copy was applied. The not-modified key's last segment must be matched exactly as
     * written.
     */
    public static final String SETTINGMANAGER_PROJECTSETTING_NOT_VALID = "pagesense.settingmanager.projectsetting.object.notvalid";
    public static final String SETTINGMANAGER_PROJECTSETTING_CREATION_FAILURE ="pagesense.settingmanager.projectsetting.creation.failure";
    public static final String SETTINGMANAGER_PROJECTSETTING_NOT_MODIFIED = "pagesense.settingmanager.projectsetting.object.notmodifed";
    public static final String SETTINGMANAGER_NEW_PROJECTSETTING_UPDATED ="pagesense.settingmanager.projectsetting.object.updated";
    
    /**
     * Four polling lifecycle keys: started, ended, interrupted and shutdown.
     */
    public static final String SETTINGMANAGER_PROJECTSETTING_POLLING_STARTED = "pagesense.settingmanager.projectsetting.polling.started";
    public static final String SETTINGMANAGER_PROJECTSETTING_POLLING_ENDED = "pagesense.settingmanager.projectsetting.polling.ended";
    public static final String SETTINGMANAGER_PROJECTSETTING_POLLING_INTERRUPTED = "pagesense.settingmanager.projectsetting.polling.interrupted";
    public static final String SETTINGMANAGER_PROJECTSETTING_POLLING_SHUTDOWN ="pagesense.settingmanager.projectsetting.polling.shutdown";
    
    /**
     * The constant name and its string spell the segmentation segment differently. A lookup uses
     * the string.
     */
    public static final String SEGEMENTATION_AUDIENCEMAP_NOT_VALID = "pagesense.segmentation.audiencemap.notvalid";
    
    /**
     * Setting-parser keys fall into two levels. Three are for missing children of a project
     * (experiment, goal, audience) and three for missing children of an experiment (variation,
     * audience, goal).
     */
    public static final String SETTINGPARSER_PROJECT_EXPERIMENT_NOT_AVAILABLE = "pagesense.settingparser.project.experiment.notavailable";
    public static final String SETTINGPARSER_PROJECT_GOAL_NOT_AVAILABLE = "pagesense.settingparser.project.goal.notavailable";
    public static final String SETTINGPARSER_PROJECT_AUDIENCE_NOT_AVAILABLE = "pagesense.settingparser.project.audience.notavailable";
    public static final String SETTINGPARSER_EXPERIMENT_VARIATION_NOT_AVAILABLE = "pagesense.settingparser.experiment.variation.notavailable";
    public static final String SETTINGPARSER_EXPERIMENT_AUDIENCE_NOT_AVAILABLE = "pagesense.settingparser.experiment.audience.notavailable";
    public static final String SETTINGPARSER_EXPERIMENT_GOAL_NOT_AVAILABLE = "pagesense.settingparser.experiment.goal.notavailable";
    
    
    /**
     * Variation-decider keys cover invalid inputs, a user who does not qualify, and a saved
     * variation. The saved-variation string omits the user segment that its constant name
     * suggests.
     */
    public static final String VARIATIONDECIDER_EXPERIMENT_NOT_VALID = "pagesense.variationdecider.experiment.notvalid";
    public static final String VARIATIONDECIDER_USERID_NOT_VALID = "pagesense.variationdecider.userid.notvalid";
    public static final String VARIATIONDECIDER_USERPROFILE_NOT_VALID = "pagesense.variationdecider.userprofile.notvalid";
    public static final String VARIATIONDECIDER_USER_NOT_QUALIFIED = "pagesense.variationdecider.user.notqualified";
    public static final String VARIATIONDECIDER_USER_VARIATION_SAVED ="pagesense.variationdecider.variation.saved";
 }
