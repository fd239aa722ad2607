/*
 * The contract of the mobile core connection. AirFoxMobileSdk reaches it through
 * AirFoxMobileCoreConnection.getInstance() and forwards calls to it. Results arrive through this
 * package's callback interfaces, or not at all for void-only calls such as logout, the saveEvent
 * forms and installApp. Several operations exist in older and newer forms side by side, and
 * AirFoxMobileSdk uses signupV2, sendOTPV2, subscribeV2, saveEventV3 and sendEventsV2. Getting a
 * token needs refreshToken to complete before getAuthTokenAndTTL, and AirFoxMobileSdk.getAuthToken
 * chains them in that order.
 */
package com.belmelio.sdk.core.api;

import java.util.Calendar;

/**
 * Interface for communication with the Mobile Core
 */
public interface IAirFoxMobileCore {

    // ----------------
    // Library
    // ----------------
    void logout(String customerUuid);

    /**
     * This form takes an imsi. AirFoxMobileSdk calls signupV2 instead.
     */
    void signup(String customerUuid, String mdn, String imsi, IRestCallback callback);

    /**
     * subscribeTest, subscribeWithUsername and subscribe are not called from AirFoxMobileSdk.
     */
    void subscribeTest(String customerUuid, ISubscriptionCallback callback, String minSecOs,
                       String packageName, String code);

    void subscribeWithUsername(String customerUuid, String minSecOs,
                               String packageName, final ISubscriptionCallback callback);

    void subscribe(String customerUuid, ISubscriptionCallback callback);

    void signupV2(String customerUuid, String mdn, IRestCallback callback);

    /**
     * Used by AirFoxMobileSdk.subscribe. Its error message is replaced before it reaches the app.
     */
    void subscribeV2(String customerUuid, String userName,
                     String userSecret, String mdn, String simSerial, final ISubscriptionCallback callback);

    void sendOTPV2(String customerUuid, String mdn, String otpCode,
                   IRestCallback callback);

    /**
     * Takes no otpCode. AirFoxMobileSdk calls sendOTPV2 instead.
     */
    void sendOTP(String customerUuid, String mdn,IRestCallback callback);

    /* Token Refresh And Auth Token And TTL To Be Called First */
    void refreshToken(String customerUuid, boolean forceRefresh, IRefreshTokenCallback callback);

    /**
     * AirFoxMobileSdk stores the returned accessTokenTTL unchanged as its cache expiry.
     */
    void getAuthTokenAndTTL(IAuthTokenCallback callback);

    void getConfig(String customerUuid, IConfigurationCallback callback);

    void getConfigDR(String customerUuid, IRestCallback callback);

    void registerFCMToken(String token, IRestCallback callback);

    /**
     * Each newer saveEvent form adds one field: V2 adds extraLong, and V3 adds extraMoment on top
     * of that.
     */
    void saveEvent(String customerUuid, String eventName, String type,
                   String extra, long timestamp);
    void saveEventV2(String customerUuid, String eventName, String type,
                     String extra,
                     long extraLong, long timestamp);

    /**
     * The form used by AirFoxMobileSdk.saveEvent, adding extraMoment.
     */
    void saveEventV3(String customerUuid, String eventName, String type,
                     String extra, String extraMoment,
                     long extraLong, long timestamp);

    /**
     * Takes a customer token. sendEventsV2, the form AirFoxMobileSdk uses, takes no argument.
     */
    void sendEvents(String customerToken);

    void sendEventsV2();

    // ----------------
    // Library
    // ----------------
    /* Offerwall Functions */
    void exchangeToken(String externalToken, final IRestCallback callback);

    /**
     * page is an int supplied by the caller. AirFoxMobileSdk forwards it unchanged.
     */
    void getOffers(final String customerUuid, String googleAdId, String googleAdIdTracking, String locale,
                   int page, final IRestCallback callback);

    void getTransactions(final String customerUuid, int page, final IRestCallback callback);

    void recharge(final String customerUuid, int paymentAmount, final IRestCallback callback);

    void sendFCMToken(final String customerUuid, final String token,
                      final IRestCallback callback);

    void getBalance(final String customerUuid, IRestCallback callback);

    void getRedeemedOffers(final String customerUuid, IRestCallback callback);

    void registerClick(String customerUuid, String provider, String title, String offerId,
                       String teaser, String payout, String timeToPayout,
                       String thumbnail, final IRestCallback callback);

    /**
     * checkUpdate and checkUpdate2 answer through IUpdateCallback. checkUpdate2 adds deviceId,
     * buildNumber and versionCode. Neither is reached from AirFoxMobileSdk.
     */
    void checkUpdate(final String customerUuid, final IUpdateCallback callback);

    void checkUpdate2(final String customerUuid, String deviceId, int buildNumber,
                      int versionCode, final IUpdateCallback callback);

    void getUpdates(final IRestCallback callback);

    /**
     * install gives no outcome. install2 reports success, logout or error through
     * IInstallCallback.
     */
    void install(final String customerUuid, final String fileName, final String downloadUrl);

    void install2(final String customerUuid, final String fileName,
                  final String downloadUrl, final IInstallCallback callback);

    /**
     * installApp, updateApp and uninstallApp are the install forms AirFoxMobileSdk forwards to.
     * None of them takes a callback.
     */
    void installApp(final String customerUuid, final String packageName,
                    final int versionCode, final String downloadUrl);

    void updateApp(final String customerUuid, final String packageName,
                   final int versionCode, final String downloadUrl);

    void uninstallApp(final String customerUuid, final String packageName);

    void getAccountInfo(final IRestCallback callback);

    /**
     * The date range form; the other overload pages through the customer's transactions.
     */
    void getTransactions(final Calendar startDate, final Calendar endDate,
                         final IRestCallback callback, final String... types);

    void payBalance(final int amount, final String pspType, final IRestCallback callback);

    void purchase(Double purchaseAmount, String pspType, String pspToken,
                  Double pspAmount, final IRestCallback callback);

    void getPurchaseAvailablePlans(final IRestCallback callback);

    /**
     * pspAmount is filled from the amount argument of AirFoxMobileSdk.purchasePlan.
     */
    void purchasePlan(String planId, int pspAmount, String pspType, String pspToken,
                      final IRestCallback callback);

    void getPlanConfig(final IRestCallback callback);

    void getTopupInfo(final String msisdn, final IRestCallback callback);

    void rechargeTopup(final String msisdn, final String skuid,
                       final String amount, final IRestCallback callback);
}
