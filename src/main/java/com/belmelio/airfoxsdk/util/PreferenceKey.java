/*
 * Holds the preference keys; each constant carries its literal stored key string, which getKey
 * returns.
 */
package com.belmelio.airfoxsdk.util;

public enum PreferenceKey {
    LOGIN_KEY("airfox_isUserLoggedIn"),
    ISO("airfox_IS"),
    COUNTRY_CODE("airfox_country_code"),
    PHONE("airfox_phone"),
    SIGNUP_REQUEST("airfox_signup_request"),
    SIGNUP_MODEL("airfox_signup_model");

    private final String key;

    PreferenceKey(String key) {
        this.key = key;
    }

    public String getKey(){
        return key;
    }
}
