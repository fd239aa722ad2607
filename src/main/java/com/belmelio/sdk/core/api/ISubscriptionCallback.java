/*
 * Core-side subscription result that AirFoxMobileSdk maps onto SubscriptionCallback, replacing the
 * error text.
 */
package com.belmelio.sdk.core.api;

public interface ISubscriptionCallback {
    void onCompleted(String subscriptionId, boolean validUserName);
    void onError(String msg);
    void onUserLoggedOut(String msg);
}
