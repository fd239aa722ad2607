/*
 * Declares the public SDK surface that apps call: backend signup, OTP and subscription, auth
 * tokens and config, event logging, and offerwall, balance, purchase and app-install operations.
 * Every operation returns void. Results come back through callback objects, either the two nested
 * interfaces here or IRestCallback and IConfigurationCallback. Some calls take no callback at all:
 * logout, saveEvent, sendEventsV2, installApp, updateApp and uninstallApp. AirFoxMobileSdk is the
 * implementation shown. It forwards almost every call to the mobile core connection. Apps get an
 * instance from AirFoxMobileSdk.initialize or AirFoxMobileSdk.api().
 */
package com.belmelio.sdk.core.api;

import android.content.Context;

import java.util.Calendar;

public interface AirFoxMobileApi {
    /* Interface To Get The Authentication Callback For Further Req */
    public interface AuthTokenCallback {
        void onCompleted(String authToken);
        void onError(String msg);
    }

    /* Interface To Get Subscription Status Callback */
    public interface SubscriptionCallback {
        void onCompleted(String subscriptionId, boolean validUserName);
        void onError(String msg);
        void onUserLoggedOut(String msg);
    }

    /**
     * The implementation returns the application context and throws IllegalStateException before
     * initialize has run.
     */
    Context context();

    /**
     * May return null in the implementation. The PRODUCTION default is only applied once
     * setEnvironment, api(), context() or subscribe has run.
     */
    Environment getEnvironment();

    // ----------------
    // Backend
    // ----------------
    void signup(String customerUuid, String mdn, IRestCallback callback);

    void sendOTP(String customerUuid, String mdn, String otpCode, IRestCallback callback);

    /**
     * No callback is given. The implementation saves network stats before it asks the core to log
     * out.
     */
    void logout(String customerUuid);

    void subscribe(final String customerUuid, final String userName,
                   final String userSecret, final String mdn,
                   final String simSerial, final SubscriptionCallback callback);

    // ----------------
    // amiapp
    // ----------------

    /**
     * @param forceRefresh true: refresh anyways, false: refresh only if expired or not set yet
     * @param callback authToken as a string
     */
    void getAuthToken(String customerUuid, boolean forceRefresh, final AuthTokenCallback callback);

    void getConfig(final String customerUuid, final IConfigurationCallback callback);

    void getConfigDR(final String customerUuid, final IRestCallback callback);

    void registerFCMToken(final String token, final IRestCallback callback);

    /**
     * No callback is given. In the implementation, the first call in a process also schedules
     * event sync and stats saving, just once.
     */
    void saveEvent(final String customerUuid, final String eventName, final String type,
                   final String extra, final String extraMoment, final long extraLong,
                   final long timestamp);

    /**
     * Sends queued events without a customer argument, unlike the older core sendEvents form.
     */
    void sendEventsV2();


    // ----------------
    // Library
    // ----------------
    /* Offerwall Functions */
    void getOffers(final String customerUuid, final String googleAdId, final String googleAdIdTracking,
                   final String locale, final int page, final IRestCallback callback);


    void getRedeemedOffers(final String customerUuid, final IRestCallback callback);

    void registerClick(final String customerUuid, final String provider,
                       final String title, final String offerId,
                       final String teaser, final String payout,
                       final String timeToPayout, final String thumbnail, final IRestCallback callback);

    void getBalance(final String customerUuid, final IRestCallback callback);

    void recharge(final String customerUuid, final int paymentAmount, final IRestCallback callback);

    void getTransactions(final String customerUuid, final int page, final IRestCallback callback);

    void sendFCMToken(final String customerUuid, final String token, final IRestCallback callback);

    void getUpdates(final IRestCallback callback);

    /**
     * installApp, updateApp and uninstallApp report no outcome to the caller, because none of them
     * takes a callback.
     */
    void installApp(final String customerUuid, final String packageName,
                    final int versionCode, final String downloadUrl);

    void updateApp(final String customerUuid, final String packageName,
                   final int versionCode, final String downloadUrl);

    void uninstallApp(final String customerUuid, final String packageName);

    void getAccountInfo(final IRestCallback callback);

    /**
     * types is forwarded as the varargs array; it may be empty.
     */
    void getTransactions(final Calendar startDate, final Calendar endDate,
                         final IRestCallback callback, final String... types);

    void payBalance(final int amount, final String pspType, final IRestCallback callback);

    /**
     * Amounts are boxed Doubles. The implementation forwards them to the core unchanged.
     */
    void purchase(Double purchaseAmount, String pspType, String pspToken,
                  Double pspAmount, final IRestCallback callback);

    void getPurchaseAvailablePlans(final IRestCallback callback);

    void purchasePlan(String planId, int amount, String pspType, String pspToken,
                      final IRestCallback callback);

    void getPlanConfig(final IRestCallback callback);

    void getTopupInfo(final String msisdn, final IRestCallback callback);

    void rechargeTopup(final String msisdn, final String skuid,
                       final String amount, final IRestCallback callback);
}
