/*
 * Receives the newest version code and download URL from the checkUpdate calls.
 */
package com.belmelio.sdk.core.api;

public interface IUpdateCallback {

    void latestVersion(int versionCode, String downloadUrl);
    void onUserLoggedOut(String msg);
    void onError(String msg);

}
