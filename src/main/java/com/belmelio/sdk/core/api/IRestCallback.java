/*
 * Shared outcome for most core calls: a response string, an error, or a logout notice.
 */
package com.belmelio.sdk.core.api;

public interface IRestCallback {
    void onSuccess(String response);
    void onError(String msg);
    void onUserLoggedOut(String msg);
}
