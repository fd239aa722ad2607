/*
 * Outcome of install2: success with no data, a logout notice, or an error message.
 */
package com.belmelio.sdk.core.api;

public interface IInstallCallback {

    void onSuccess();
    void onUserLoggedOut(String msg);
    void onError(String msg);

}
