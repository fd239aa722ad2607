/*
 * Delivers a token together with its TTL, which AirFoxMobileSdk caches as the expiry.
 */
package com.belmelio.sdk.core.api;

public interface IAuthTokenCallback {
    void onCompleted(String authToken, long accessTokenTTL);

    void onError(String msg);
}
