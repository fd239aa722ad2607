/*
 * Signals that refreshToken has finished. On completion, AirFoxMobileSdk then calls
 * getAuthTokenAndTTL.
 */
package com.belmelio.sdk.core.api;

public interface IRefreshTokenCallback {

    void onCompleted();
    void onError(String msg);

}
