package com.zoho.pagesense.services;

import com.zoho.pagesense.bucketing.VariationDecider;
import com.zoho.pagesense.constants.ExperimentConstants;
import com.zoho.pagesense.constants.LoggerConstants;
import com.zoho.pagesense.entity.Experiment;
import com.zoho.pagesense.entity.Goal;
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

/**
 * Records a goal conversion for a visitor. The visitor's variation is not taken from the caller
 * but decided again through the VariationDecider. The goal is credited to whatever variation the
 * decider returns for this visitor at the time of the call.
 */
public class VisitorConversion 
{
	//Logger is used to inform user about specific error/information at the time of getting variation or goal tracking 
	private static final ClientLogger LOGGER = LoggerFactory.getLogger( VisitorConversion.class.getName( ) );
	
	/**
	 * Tracking visitor goal conversions based on the APIs.
	 *
	 * @param experimentName the experiment Name.
	 * @param userId User Id of the visitor.
	 * @param goalName the goal Name.
	 * @param userAttributes the User Attributes
	 * @param httpClient the HttpClient
	 * @param projectSettings the ProjectSetting
	 * @param variationDecider the Variation Decider
	 * @param eventBatchService the Event Batch Service
	 */
	public static void trackGoal ( String experimentName, String userId, String goalName, HashMap<String, String> userAttributes, HttpClient httpClient, ProjectSettings projectSettings, VariationDecider variationDecider, EventBatchService eventBatchService)
	{
		String portalName = null;
		Experiment experiment = null;
		Variation variation = null;
		
		// Nothing is returned or rethrown, so callers cannot tell whether the goal was recorded.
		// Failures appear only in the log.
		try
		{
			if ( ! DataUtility.validateString( goalName ) )
			{
				throw new Exception( MessageFactory.getMessage( "pagesense.pagesenseclient.trackgoal.missinginputparameters" ) );
			}
			if ( ! DataUtility.validateString( experimentName ) )
			{
				throw new Exception( MessageFactory.getMessage( "pagesense.pagesenseclient.trackgoal.missinginputparameters" ) );
			}
			if ( ! DataUtility.validateString( userId ) )
			{
				throw new Exception( MessageFactory.getMessage( "pagesense.pagesenseclient.trackgoal.missinginputparameters" ) );
			}
			if ( ! DataUtility.validateString( goalName ) )
			{
				throw new Exception( MessageFactory.getMessage( "pagesense.pagesenseclient.trackgoal.missinginputparameters" ) );
			}
			if ( ! DataUtility.validateObject( httpClient ) )
			{
				throw new Exception( MessageFactory.getMessage( "pagesense.pagesenseclient.trackgoal.projectsetting.notvalid" ) );
			}
			if ( ! DataUtility.validateObject( projectSettings ) )
			{
				throw new Exception( MessageFactory.getMessage( "pagesense.pagesenseclient.trackgoal.projectsetting.notvalid" ) );
			}
			
			if ( ! DataUtility.validateObject( variationDecider ) )
			{
				throw new Exception( MessageFactory.getMessage( "pagesense.pagesenseclient.trackgoal.projectsetting.notvalid" ) );
			}
			
			portalName = projectSettings.getPortalName( );
			
			if ( ! DataUtility.validateObject( portalName ) )
			{
				throw new Exception( MessageFactory.getMessage( "pagesense.pagesenseclient.activate.portalname.notvalid" ) );
			}
			
			experiment = projectSettings.getExperimentByName( experimentName );
			
			if ( ! DataUtility.validateObject( experiment ) )
			{
				throw new Exception( MessageFactory.getMessage( "pagesense.pagesenseclient.trackgoal.experiment.notavailable", experimentName ) );
			}
			
			if ( ! experiment.getExperimentStatus( ).equals( ExperimentConstants.ExperimentStatus.RUNNING.getStatusCode( ) ) )
			{
				throw new Exception( MessageFactory.getMessage( "pagesense.pagesenseclient.trackgoal.experiment.notrunning", experimentName ) );
			}
			
			if ( ! experiment.getExperimentType( ).equals( ExperimentConstants.ExperimentType.FULLSTACK_ABTEST.getTypeCode( ) ) )
			{
				throw new Exception( MessageFactory.getMessage( "pagesense.pagesenseclient.trackgoal.experiment.notapplicable", experimentName ) );
			}
			
			// A visitor for whom the decider returns no variation gets no conversion sent.
			variation = variationDecider.getVariation( experiment, userId, userAttributes );
			
			if ( ! DataUtility.validateObject( variation ) )
			{
				throw new Exception( MessageFactory.getMessage( "pagesense.pagesenseclient.getvariation.variation.notavailable", experimentName ) );
			}
			
			// The success message is logged even if this call fails, since makePostApiCall catches
			// its own errors.
			makePostApiCall(userId, experiment, variation, goalName, portalName, userAttributes, httpClient);
			LOGGER.log(LoggerConstants.Level.INFO, MessageFactory.getMessage( "pagesense.pagesenseclient.trackgoal.goal.completed", experimentName, goalName, userId ) );
		}
		catch ( Exception exception )
		{
			// Every failure in trackGoal ends here, including validation failures thrown above.
			LOGGER.log(LoggerConstants.Level.ERROR, exception.getMessage( ) );
		}
	}
	
	/**
	 * Makes the API post call with goal name to notify the server.
	 *
	 * @param userId User Id of the visitor.
	 * @param experiment the experiment.
	 * @param variation the variation.
	 * @param goalName the goal Name.
	 * @param portalName the portal Name.
	 * @param userAttributes the User Attributes
	 * @param httpClient the HttpClient
	 */
	public static void makePostApiCall (String userId, Experiment experiment, Variation variation, String goalName, String portalName, HashMap<String, String>userAttributes, HttpClient httpClient)
	{
		// These two values stay null unless the experiment knows a goal with this name.
		String goalLinkName = null;
		Boolean isPrimaryGoal = null;
		try
		{
			String experimentKey = experiment.getExperimentKey( ); //Key of the experiment
			String variationKey = variation.getVariationKey( ); //Key of the allocated variation
			Boolean isDevelopmentMode = experiment.getIsDevelopmentMode( ); //Whether the experiment is in development mode
			String projectKey = experiment.getProjectKey( ); //Key of the project the experiment belongs to
			String environmentKey = experiment.getEnvironmentKey( ); //Key of the environment of the experiment
			String languageKey = experiment.getLanguageKey( ); //Language key of the experiment
			
			// The goal is looked up by the name the caller passed. When the goal is not found, the
			// request is still built and sent, with a null link name and a null primary-goal flag.
			Goal goal = experiment.getGoalLinkName( goalName );
			if ( DataUtility.validateObject( goal ) ) 
			{
				goalLinkName = goal.getGoalLinkName( );										//Goal key of the experiment used to notify the goal hit to the server
				isPrimaryGoal = goal.getIsPrimaryGoal( );									//Whether the goal is the primary goal of the experiment
			}
			// Unlike the visit request in ActivateExperiment, this request carries the goal link
			// name and the primary-goal flag.
			ApiRequest trackGoalRequest = ApiRequestFactory.createGoalTrackingApiRequest( userId, experimentKey, variationKey, projectKey, goalLinkName, isPrimaryGoal, environmentKey, languageKey, portalName, isDevelopmentMode, userAttributes );
			httpClient.processRequest(trackGoalRequest);
		}
		catch ( Exception exception )
		{
			LOGGER.log(LoggerConstants.Level.ERROR, exception.getMessage( ) );
		}
	}
}
