/*
 * Result of a configuration request: a response string, an error, or a logout notice.
 */
package com.belmelio.sdk.core.api;

public interface IConfigurationCallback {
    void onSuccess(String response);
    void onError(String msg);
    void onUserLoggedOut(String msg);
}
