/*
 * Declares what a stored user profile exposes: its user id and a JSON string form.
 */
package com.zoho.pagesense.storage;

public interface IUserProfile {
    public String getUserId();

    public String getUserProfileJSONString();
}
