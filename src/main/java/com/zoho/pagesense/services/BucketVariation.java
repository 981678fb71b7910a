/*
 * Returns the variation a visitor is bucketed into for a named experiment, without reporting the
 * visit to the server. getVariation checks its arguments, then asks ProjectSettings for the portal
 * name and the experiment. It requires the experiment to be running and of the full-stack A/B test
 * type, then passes the experiment, user id and attributes to VariationDecider. Every failed check
 * throws an Exception that the same method catches, logs at error level and turns into a null
 * return, so callers get null rather than an exception.
 */
package com.zoho.pagesense.services;

import com.zoho.pagesense.bucketing.VariationDecider;
import com.zoho.pagesense.constants.ExperimentConstants;
import com.zoho.pagesense.constants.LoggerConstants;
import com.zoho.pagesense.entity.Experiment;
import com.zoho.pagesense.entity.Variation;
import com.zoho.pagesense.logging.ClientLogger;
import com.zoho.pagesense.logging.LoggerFactory;
import com.zoho.pagesense.settings.ProjectSettings;
import com.zoho.pagesense.utility.DataUtility;
import com.zoho.pagesense.utility.MessageFactory;

import java.util.HashMap;

import org.json.JSONException;

/**
 * The Class BucketVariation to provide the feature get variation from the SDK.
 */
public class BucketVariation 
{
    
    /** Logger to log info related to the feature. */
    private static final ClientLogger LOGGER = LoggerFactory.getLogger( BucketVariation.class.getName( ) );
    
    /**
     * Gets the variation allocated to the visitor for the experiment.
     *
     * @param experimentName the experiment Name
     * @param userId User Id of the visitor.
     * @param userAttributes the User Attributes
     * @param projectSettings the ProjectSetting
     * @param variationDecider the Variation Decider
     * @return the variation
     */
    public static Variation getVariation( String experimentName, String userId, HashMap<String, String> userAttributes, ProjectSettings projectSettings, VariationDecider variationDecider )
    {
        // These are declared before the try so that the catch blocks can reset variation and the
        // final return can read it.
        Experiment experiment = null;
        Variation variation = null;
        String portalName = null;
        
        try
        {
            // Checks run in a fixed order, and the first failure decides which message is logged;
            // string arguments are checked first, so a missing name or user id is reported before
            // any settings object is touched.
            if ( ! DataUtility.validateString( experimentName ) )
            {
                throw new Exception( MessageFactory.getMessage( "pagesense.pagesenseclient.getvariation.experimentname.notvalid" ) );
            }
            if ( ! DataUtility.validateString( userId ) )
            {
                throw new Exception( MessageFactory.getMessage( "pagesense.pagesenseclient.getvariation.userid.notvalid" ) );
            }
            
            LOGGER.log( LoggerConstants.Level.INFO, MessageFactory.getMessage( "Initiating the Activate API call for the Visitor {0} for the Experiment {1}.", userId, experimentName ) );
            
            if ( ! DataUtility.validateObject( projectSettings ) )
            {
                throw new Exception( MessageFactory.getMessage( "pagesenseclient.getvariation.projectsetting.notvalid" ) );
            }
            
            if ( ! DataUtility.validateObject( variationDecider ) )
            {
                throw new Exception( MessageFactory.getMessage( "pagesense.pagesenseclient.getvariation.variationdecider.notvalid" ) );
            }
            
            // A project without a portal name is rejected here even though this method builds no
            // request, matching the check in ActivateExperiment.activate.
            portalName = projectSettings.getPortalName( );
            
            if ( ! DataUtility.validateObject( portalName ) )
            {
                throw new Exception( MessageFactory.getMessage( "pagesense.pagesenseclient.getvariation.portalname.notvalid" ) );
            }
            
            //Gets the experiment details based on the experiment name.
            experiment = projectSettings.getExperimentByName( experimentName ); 
            
            if ( ! DataUtility.validateObject( experiment ) )
            {
                throw new Exception( MessageFactory.getMessage( "pagesense.pagesenseclient.getvariation.experiment.notavailble", experimentName ) );
            }
            
            // equals is called on the status and the type read from the experiment, so a null
            // value there throws a NullPointerException, which the general catch turns into a null
            // result like any other failed check.
            if ( ! experiment.getExperimentStatus( ).equals( ExperimentConstants.ExperimentStatus.RUNNING.getStatusCode( ) ) )
            {
                throw new Exception( MessageFactory.getMessage( "pagesense.pagesenseclient.getvariation.experiment.notrunning", experimentName ) );
            }
            
            if ( ! experiment.getExperimentType( ).equals( ExperimentConstants.ExperimentType.FULLSTACK_ABTEST.getTypeCode( ) ) )
            {
                throw new Exception( MessageFactory.getMessage( "pagesense.pagesenseclient.getvariation.experiment.notapplicable", experimentName ) );
            }
            
            //Gets the variation allocated to the visitor for the experiment.
            variation = variationDecider.getVariation( experiment, userId, userAttributes );
            
            // A null from VariationDecider is treated as a failure and logged with the experiment
            // name.
            if ( ! DataUtility.validateObject( variation ) )
            {
                throw new Exception( MessageFactory.getMessage( "pagesense.pagesenseclient.getvariation.variation.notavailable", experimentName ) );
            }
            
            LOGGER.log( LoggerConstants.Level.INFO, MessageFactory.getMessage( "pagesense.pagesenseclient.getvariation.variation.allocated", experimentName, variation.getVariationName( ), userId ) );
            
        }
        catch ( JSONException exception )
        {
            // Both handlers do the same thing: clear variation so that a value assigned before the
            // failure is not returned, and log only the exception message, without its stack
            // trace.
            variation = null;
            LOGGER.log( LoggerConstants.Level.ERROR, exception.getMessage( ) );
        }
        catch ( Exception exception )
        {
            variation = null;
            LOGGER.log( LoggerConstants.Level.ERROR, exception.getMessage( ) );
        }
        // Null here means that some check or call failed; a non-null value has passed every check
        // above.
        return variation;
    }
}
