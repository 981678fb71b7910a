package com.zoho.pagesense.services;

import com.zoho.pagesense.bucketing.VariationDecider;
import com.zoho.pagesense.constants.ExperimentConstants;
import com.zoho.pagesense.constants.LoggerConstants;
import com.zoho.pagesense.entity.Experiment;
import com.zoho.pagesense.entity.Variation;
import com.zoho.pagesense.eventbatch.EventBatchService;
import com.zoho.pagesense.http.HttpClient;
import com.zoho.pagesense.logging.ClientLogger;
import com.zoho.pagesense.logging.LoggerFactory;
import com.zoho.pagesense.request.ApiRequest;
import com.zoho.pagesense.request.ApiRequestFactory;
import com.zoho.pagesense.settings.ProjectSettings;
import com.zoho.pagesense.utility.DataUtility;
import com.zoho.pagesense.utility.MessageFactory;

import java.util.HashMap;

import org.json.JSONException;

/**
 * Assigns a visitor a variation of a running full-stack A/B experiment and notifies the server of
 * the visit. Every failure is logged and reported to the caller as a null result, never thrown.
 */
public class ActivateExperiment 
{
    
	/** Logger to log info related to the feature. */
	private static final ClientLogger LOGGER = LoggerFactory.getLogger( ActivateExperiment.class.getName( ) );
	
	/**
	 * Activates the experiment for variation.
	 *
	 * @param experimentName the experiment Name
	 * @param userId User Id of the visitor.
	 * @param userAttributes the User Attributes
	 * @param httpClient the HttpClient
	 * @param projectSettings the ProjectSetting
	 * @param variationDecider the Variation Decider
	 * @param eventBatchService the Event Batch Service
	 * @return the variation
	 */
	public static Variation  activate ( String experimentName, String userId, HashMap<String, String>userAttributes,HttpClient httpClient, ProjectSettings projectSettings, VariationDecider variationDecider, EventBatchService eventBatchService)
	{
		// Assigns a variation to the visitor and notifies the server of the visit.
		Experiment experiment = null;
		Variation variation = null;
		String portalName = null;
		
		// Each validation failure below is thrown as a plain Exception so that the catch blocks
		// turn it into a logged error and a null return. Callers must treat null as "not
		// activated".
		try
		{
			if ( ! DataUtility.validateString( experimentName ) )
			{
				throw new Exception( MessageFactory.getMessage( "pagesense.pagesenseclient.activate.experimentname.notvalid" ) );
			}
			if ( ! DataUtility.validateString( userId ) )
			{
				throw new Exception( MessageFactory.getMessage( "pagesense.pagesenseclient.activate.userid.notvalid" ) );
			}
			LOGGER.log(LoggerConstants.Level.INFO,MessageFactory.getMessage("Initiating the Activate API call for the Visitor {0} for the Experiment {1}.",userId,experimentName));
			
			if ( ! DataUtility.validateObject( httpClient ) )
			{
				throw new Exception( MessageFactory.getMessage( "pagesense.pagesenseclient.activate.httpclient.notvalid" ) );
			}
			
			if ( ! DataUtility.validateObject( projectSettings ) )
			{
				throw new Exception( MessageFactory.getMessage( "pagesense.pagesenseclient.activate.projectsetting.notvalid" ) );
			}
			
			if ( ! DataUtility.validateObject( variationDecider ) )
			{
				throw new Exception( MessageFactory.getMessage( "pagesense.pagesenseclient.activate.variationdecider.notvalid" ) );
			}
			
			portalName = projectSettings.getPortalName( );
			
			if ( ! DataUtility.validateObject( portalName ) )
			{
				throw new Exception( MessageFactory.getMessage( "pagesense.pagesenseclient.activate.portalname.notvalid" ) );
			}
			
			//Gets the experiment details based on the experiment name
			experiment = projectSettings.getExperimentByName( experimentName ); 
			
			if ( ! DataUtility.validateObject( experiment ) )
			{
				throw new Exception( MessageFactory.getMessage( "pagesense.pagesenseclient.activate.experiment.notavailable", experimentName ) );
			}
			
			// Only running experiments are bucketed. The status is read from the experiment, so
			// the experiment must already be known to be present.
			if ( ! experiment.getExperimentStatus( ).equals( ExperimentConstants.ExperimentStatus.RUNNING.getStatusCode( ) ) )
			{
				throw new Exception( MessageFactory.getMessage( "pagesenseclient.activate.experiment.notrunning", experimentName ) );
			}
			
			// Only full-stack A/B tests can be activated through this path. Other experiment types
			// are rejected before any variation is decided.
			if ( ! experiment.getExperimentType( ).equals( ExperimentConstants.ExperimentType.FULLSTACK_ABTEST.getTypeCode( ) ) )
			{
				throw new Exception( MessageFactory.getMessage( "pagesense.pagesenseclient.activate.experiment.notapplicable", experimentName ) );
			}
			
			//Gets the variation allocated to the visitor for the experiment.
			variation = variationDecider.getVariation( experiment, userId, userAttributes );
			
			// With no variation there is nothing to track, so no request is sent to the server.
			if ( ! DataUtility.validateObject( variation ) )
			{
				throw new Exception( MessageFactory.getMessage( "pagesense.pagesenseclient.activate.variation.notavailable", experimentName ) );
			}
			
			//This method is to call the visitor tracking API
			makePostApiCall (userId, experiment, variation, portalName, userAttributes, httpClient);
			// makePostApiCall logs and swallows its own errors. The returned variation therefore
			// does not depend on whether the server notification succeeded.
			LOGGER.log(LoggerConstants.Level.INFO,MessageFactory.getMessage( "pagesense.pagesenseclient.activate.variation.activated", experimentName, variation.getVariationName( ), userId));
		}
		catch ( JSONException exception )
		{
			// Clears any variation already decided so that a failure after bucketing still yields
			// null.
			variation = null;
			LOGGER.log(LoggerConstants.Level.ERROR, exception.getMessage( ) );
		}
		catch ( Exception exception )
		{
			variation = null;
			LOGGER.log(LoggerConstants.Level.ERROR, exception.getMessage( ) );
		}
		
		// Holds the decided variation on success and null on any failure.
		return variation;
	}
	
	/**
	 * Makes the API post call without the goal name to notify the server.
	 *
	 * @param userId User Id of the visitor.
	 * @param experiment the experiment.
	 * @param variation the variation.
	 * @param portalName the portal Name.
	 * @param userAttributes the User Attributes
	 * @param httpClient the HttpClient
	 */
	public static void makePostApiCall (String userId, Experiment experiment, Variation variation, String portalName, HashMap<String, String>userAttributes, HttpClient httpClient )
	{
		// Errors are only logged here. A failed notification never propagates to activate.
		try
		{
			String experimentKey = experiment.getExperimentKey( ); //Key of the experiment
			String variationKey = variation.getVariationKey( ); //Key of the allocated variation
			Boolean isDevelopmentMode = experiment.getIsDevelopmentMode( ); //Whether the experiment is in development mode
			String projectKey = experiment.getProjectKey( ); //Key of the project the experiment belongs to
			String environmentKey = experiment.getEnvironmentKey( ); //Key of the environment of the experiment
			String languageKey = experiment.getLanguageKey( ); //Language key of the experiment
			
			// The visit request carries no goal, which is what distinguishes it from the goal
			// tracking request in VisitorConversion.
			ApiRequest trackVisitorRequest = ApiRequestFactory.createVisitorTrackingApiRequest( userId, experimentKey, variationKey, projectKey, environmentKey, languageKey, portalName, isDevelopmentMode, userAttributes );
			httpClient.processRequest(trackVisitorRequest);
		}
		catch ( Exception exception )
		{
			LOGGER.log(LoggerConstants.Level.ERROR, exception.getMessage( ) );
		}
	}
}
