package com.zoho.pagesense.storage;

/**
 * To set the Cookie or LocalStorage in the Client
 * 
 *
 */
public interface UserStorageService {

	/**
	 * Get user profile data from client
	 * 
	 * @param visitorId Visitor id
	 * @return user profile data in string format
	 */
	String lookUp(String visitorId);
	
	/**
	 * Set user profile data in string format
	 * 
	 * @param userStorage user profile object
	 */
	void save(UserStorage userStorage);
}
