package com.zoho.pagesense;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Console harness that reads the account and a user list from a JSON file and builds a client. For
 * each user it activates the experiment, reads the variation back and may track the goal, echoing
 * every step to the console and to a log file.
 */
public class SDKTesting {

    /**
     * Only IOException is caught. A missing key or a wrong type in the JSON throws JSONException
     * or ClassCastException, which ends main uncaught. The FileWriter truncates output.log at the
     * start of every run.
     */
    public static void main(String[] args) {

        // Path to the JSON file
        String filePath = "src/main/resources/projectdata.json";

        // Path to save the output log file
        String logFilePath = "src/main/resources//output.log";

        // Initialize a Scanner to read user input
        Scanner scanner = new Scanner(System.in);
        
        Boolean projectSettingChanged = Boolean.FALSE;

        // Create a StringBuilder to hold JSON content
        StringBuilder projectJsonString = new StringBuilder();
        try (FileReader reader = new FileReader(filePath);
             BufferedReader bufferedReader = new BufferedReader(reader);
             FileWriter logWriter = new FileWriter(logFilePath)) {
        	
            // List to hold user names
            ArrayList<String> userNames = new ArrayList<>();

            // HashMap to store user names as keys and their attributes as values
            HashMap<String, HashMap<String, String>> userAttributes = new HashMap<>();
            // Read the file line by line and append it to the StringBuilder
            String projectLine;
            // Lines are joined without newlines, which the JSON parser accepts because line breaks
            // are only whitespace between tokens.
            while ((projectLine = bufferedReader.readLine()) != null) {
                projectJsonString.append(projectLine);
            }

            // Parse the JSON string to a JSON object
            JSONObject jsonObject = new JSONObject(projectJsonString.toString());

            // Fetch top-level data dynamically
            String accountId = (String) jsonObject.get("accountId");
            String sdkKey = (String) jsonObject.get("sdkKey");
            String projectName = (String) jsonObject.get("projectName");
            String experimentName = (String) jsonObject.get("experimentName");
            String goalName = (String) jsonObject.get("goalName");

            // Fetch userList dynamically
            JSONArray userList = (JSONArray) jsonObject.get("userList");
            // Each user needs a userName and an attributes array of attributeName and
            // attributeValue objects. A repeated userName is listed twice but keeps only its last
            // attributes, so it is run twice with those. A repeated attributeName keeps its last
            // value.
            for (Object userObj : userList) {
                JSONObject user = (JSONObject) userObj;

                // Get the userName dynamically
                String userName = (String) user.get("userName");
                userNames.add(userName);

                // HashMap to store attributes for the current user
                HashMap<String, String> attributesMap = new HashMap<>();

                // Fetch attributes dynamically for each user
                JSONArray attributes = (JSONArray) user.get("attributes");
                for (Object attrObj : attributes) {
                    JSONObject attribute = (JSONObject) attrObj;

                    // Extract attributeName and attributeValue dynamically
                    String attributeName = (String) attribute.get("attributeName");
                    String attributeValue = (String) attribute.get("attributeValue");

                    // Store the attribute in the attributesMap
                    attributesMap.put(attributeName, attributeValue);
                }

                // Store the user and their attributes in the userAttributes HashMap
                userAttributes.put(userName, attributesMap);
            }

            // accountId is passed as the sdk account id, so the JSON value must carry the
            // data-center suffix after a hyphen, as in "12345-us". If buildClient returns null,
            // the first client call in the loop ends main with an uncaught NullPointerException.
            String projectSettingString = PageSenseClientBuilder.getProjectSettings(accountId, sdkKey, projectName);

            // Get the PageSenseClient instance from the builder
            PageSenseClient pageSenseClient = PageSenseClientBuilder.getBuilder(projectSettingString)
            		.addLogLevel(Level.INFO.toString())
                    .addPollingInterval(600000)
                    .buildClient();

            // Logging the PageSenseClient Account Details to the console.
            System.out.println("\nPageSenseClient Account Details.\n");
            System.out.println("Account ID: " + accountId + "\n");
            // The SDK key is never printed here or written to the log file.
            System.out.println("SDK Key: [hidden]\n");
            System.out.println("Project Name: " + projectName + "\n");
            System.out.println("Experiment Name: " + experimentName + "\n");
            System.out.println("Goal Name: " + goalName + "\n\n");
            System.out.println("PageSense Java SDK Testing started.\n");

            // Logging the PageSenseClient Account Details to the file.
            logWriter.write("PageSenseClient Account Details.\n");
            logWriter.write("Account ID: " + accountId + "\n");
            logWriter.write("SDK Key: [hidden]\n");
            logWriter.write("Project Name: " + projectName + "\n");
            logWriter.write("Experiment Name: " + experimentName + "\n");
            logWriter.write("Goal Name: " + goalName + "\n\n");
            logWriter.write("PageSense Java SDK Testing started.\n");

            // Loop through each user name and retrieve its attributes to perform the tasks
            // of Activating the Experiment, getting the Variation Name, and tracking the
            // Goal for the given experiment.
            for (Integer i = 0; i < userNames.size(); i++) {
                String testUserName = userNames.get(i);
                HashMap<String, String> testUserAttributes = userAttributes.get(testUserName);

                // Logging the Experiment Activate function to the console.
                System.out.println("\nActiavte function initiated for the Experiment: " + experimentName
                        + " for the User: " + testUserName
                        + " with the User Attributes: " + testUserAttributes.toString());
                logWriter.write("\nActiavte function initiated for the Experiment: " + experimentName
                        + " for the User: " + testUserName
                        + " with the User Attributes: " + testUserAttributes.toString());

                // Activate the Experiment function to test the functionality for the given
                // experiment.
                String variationName = pageSenseClient.activateExperiment(experimentName, testUserName,
                        testUserAttributes);

                // Logging the activate function result to the console.
                System.out.println("\nVariation selected: " + variationName);
                logWriter.write("\nVariation selected: " + variationName);

                // Logging the Variation Name function to the console.
                System.out.println("\n\nGet Variation Name function initiated for the Experiment: " + experimentName
                        + " for the User: " + testUserName
                        + " with the User Attributes: " + testUserAttributes.toString());
                // The lookup runs right after activation with the same user and attributes, so the
                // two printed names can be compared.
                logWriter.write(
                        "\n\nGet Variation Name function initiated for the Experiment: " + experimentName
                                + " for the User: " + testUserName
                                + " with the User Attributes: " + testUserAttributes.toString());

                // Get Variation Name function to test the functionality for the given
                // experiment.
                String actualVariationName = pageSenseClient.getVariationName(experimentName, testUserName,
                        testUserAttributes);

                // Logging the getVariationName function result to the console
                System.out.println("\nVariation selected: " + actualVariationName);
                logWriter.write("\nVariation selected: " + actualVariationName);

                // Random value deciding whether the goal gets tracked.
                Double randomDoubleValue = Math.random() * 10000;
                Integer randomIntValue = randomDoubleValue.intValue();
                // Math.random() is in [0,1), so randomIntValue runs from 0 to 9999 and
                // balanceValue from 0 to 3. For example, 7345 gives 1.
                Integer balanceValue = randomIntValue % 4;
                System.out.println("\n\nRandom Integer Value: " + randomIntValue.toString());
                System.out.println("Random Balance Value: " + balanceValue.toString());
                if (balanceValue > 0) {
                    // Logging the Goal Tracking function to the console.
                    System.out.println("\nTrack Goal function initiated for the Experiment: " + experimentName
                            + " for the User: " + testUserName
                            + " with the User Attributes: " + testUserAttributes.toString()
                            + " for the Goal: " + goalName);
                    logWriter.write("\nTrack Goal function initiated for the Experiment: " + experimentName
                            + " for the User: " + testUserName
                            + " with the User Attributes: " + testUserAttributes.toString()
                            + " for the Goal: " + goalName);

                    // Goal Tracking function to test the functionality for the given experiment.
                    pageSenseClient.trackGoal(experimentName, testUserName, goalName, testUserAttributes);

                    // Logging the Goal Tracking function completion to the console.
                    System.out.println("\nGoal Tracking completed for the goal: " + goalName + "\n");
                    logWriter.write("\nGoal Tracking completed for the goal: " + goalName + "\n");
                } else {
                    System.out.println("\nGoal tracking is not initiated for the Experiment: " + experimentName
                            + " for the User: " + testUserName
                            + " with the User Attributes: " + testUserAttributes.toString()
                            + " for the Goal: " + goalName + "\n");
                    logWriter.write("\nGoal tracking is not initiated for the Experiment: " + experimentName
                            + " for the User: " + testUserName
                            + " with the User Attributes: " + testUserAttributes.toString()
                            + " for the Goal: " + goalName + "\n");
                }
                // Pauses one second between users. An interrupt only prints its message and the
                // loop goes on, because catching InterruptedException has already cleared the
                // thread's interrupt flag.
                try {
                    // Delay for 1 second
                    Thread.sleep(1000);
                } catch (InterruptedException e) {

                    // Getting Error Message and printing to the console
                    String errorMessage = e.getMessage();
                    System.out.println(errorMessage);
                }

            }

            // Logging the PageSense Java SDK Testing ended message to the console.
            System.out.println("\nPageSense Java SDK Testing ended.\n");
            logWriter.write("\nPageSense Java SDK Testing ended.\n");

            // Close the scanner
            scanner.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Method to check if the project settings have changes and asks user for the
    // "yes" or "no" response
	public static Boolean askForProjectSettingsChanges(Scanner scanner) {

		// Ask if the project setting has changes until a valid response is received
		while (true) {
			// Asks again until the trimmed, lower-cased answer is exactly "y" or "n", so " Y "
			// counts as yes while "yes" is asked again. When input runs out, nextLine throws
			// NoSuchElementException instead of looping forever.
			System.out.print("Is your Project Setting has any changes? Answer (y/n): ");

			// Get the user's response and convert it to lowercase for consistency
			String input = scanner.nextLine().trim().toLowerCase();

			// Check if the input is either "y" for "yes" or "n" for "no"
			if (input.equals("y")) {
				return true;
			} else if (input.equals("n")) {
				return false;

			} else {
				// If the response is not "y" or "n", print an error message and ask again
				System.out.println("Invalid input. Please enter 'y' for yes or 'n' for no.");
			}
		}
	}
}
