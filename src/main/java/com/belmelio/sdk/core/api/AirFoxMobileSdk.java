/*
 * A process-wide singleton implementation of AirFoxMobileApi. It keeps the application context and
 * a static Environment, and forwards almost every call to the AirFoxMobileCoreConnection
 * singleton. initialize must run before api() or context(). It builds the instance, starts the
 * SNTP client and connects the core using the app's package name. Most methods pass their
 * arguments straight through. A few add logic: subscribe touches the network recorders and
 * rewrites the error text, getAuthToken caches the token and refreshes it in two core calls,
 * saveEvent schedules sync once, and logout saves stats first.
 */
package com.belmelio.sdk.core.api;

import android.content.Context;

import com.belmelio.sdk.core.R;
import com.belmelio.sdk.core.remote.AirFoxMobileCoreConnection;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.SntpClient;
import com.belmelio.sdk.core.util.Utility;
import com.belmelio.sdk.core.util.network.DataUsageRecorder;
import com.belmelio.sdk.core.util.network.NetworkStatsRecorder;
import com.belmelio.sdk.core.util.network.SyncEventsReceiver;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AirFoxMobileSdk implements AirFoxMobileApi {
    /**
     * Stays null until setEnvironment is called or checkPreconditions fills in PRODUCTION.
     * getEnvironment returns it without applying that default.
     */
    private static Environment sEnvironment = null;

    /**
     * Singleton instance for this class
     */
    private static AirFoxMobileSdk sInstance;
    /**
     * Turns true on the first saveEvent and no shown code resets it. Sync scheduling therefore
     * happens once per process, even across logout.
     */
    private static final AtomicBoolean sSyncScheduled = new AtomicBoolean(false);

    /**
     * Only the first call builds the instance. Later calls return the existing one and ignore
     * their context argument. If the context is null, the constructor throws before sInstance is
     * set, so SNTP and connect are skipped and the next call tries again.
     */
    public static AirFoxMobileApi initialize(final Context context) {
        if (sInstance == null) {
            sInstance = new AirFoxMobileSdk(context);
            SntpClient.initialize();
            // The core connection is opened with the host app's package name. This happens exactly
            // once, together with the SNTP setup, on first successful construction.
            AirFoxMobileCoreConnection.getInstance().connect(context.getPackageName(), null);
        }
        return sInstance;
    }

    /**
     * Makes the same check as checkPreconditions, but it returns false instead of throwing and it
     * leaves the environment untouched.
     */
    public static boolean isInitialized() {
        return sInstance != null && sInstance.mContext != null;
    }

    public static void setEnvironment(final Environment environment) {
        sEnvironment = environment;
    }

    /**
     * Throws IllegalStateException before initialize. It also defaults the environment to
     * PRODUCTION as a side effect.
     */
    public static AirFoxMobileApi api() {
        checkPreconditions();
        return sInstance;
    }

    /**
     * Shared guard for api(), context() and subscribe. Forwarding methods that only call conn() do
     * not run it.
     */
    private static void checkPreconditions() {
        if (sInstance == null || sInstance.mContext == null) {
            throw new IllegalStateException("The AirFox Mobile Sdk hasn't been initialized "
                    + "properly (context is null)!");
        }

        // The default is written into the static field, so later getEnvironment calls also see
        // PRODUCTION.
        if (sEnvironment == null) {
            sEnvironment = Environment.PRODUCTION;
        }
    }

    /**
     * The context to use with the sdk
     */
    private final Context mContext;

    /**
     * Blocks no-argument construction. The only usable constructor takes a Context.
     */
    private AirFoxMobileSdk() {
        throw new IllegalStateException("Use AirFoxMobileSdk(Context, String) to instantiate");
    }

    /**
     * Rejects a null context. It stores getApplicationContext(), which lives as long as the
     * process, so the singleton does not hold on to an Activity or Service passed in by the
     * caller.
     */
    private AirFoxMobileSdk(final Context context) {
        if (context == null) {
            throw new IllegalArgumentException(getClass().getSimpleName() + " must be initialized "
                    + "with a valid context (not null)");
        }

        // We want the application context as the context used within android
        mContext = context.getApplicationContext();
    }

    @Override
    public Context context() {
        // Reads the context through sInstance after the guard. Because the class is a singleton,
        // that is the same object as this.
        checkPreconditions();
        return sInstance.mContext;
    }

    @Override
    public Environment getEnvironment() {
        return sEnvironment;
    }

    // -------
    // Backend
    // -------
    @Override
    public void signup(final String customerUuid, final String mdn,
                       final IRestCallback callback) {
        // Maps the public signup onto the core's signupV2. The core's older signup, which also
        // takes imsi, is not used here.
        conn().signupV2(customerUuid, mdn, callback);
    }

    @Override
    public void sendOTP(final String customerUuid, final String mdn, final String otpCode,
                        final IRestCallback callback) {
        conn().sendOTPV2(customerUuid, mdn, otpCode, callback);
    }

    @Override
    public void logout(final String customerUuid) {
        // Stats are saved before the core logout runs, so recorded usage is kept before the
        // session ends.
        SyncEventsReceiver.saveStats();
        AirFoxMobileCoreConnection.getInstance().logout(customerUuid);
    }

    @Override
    public void subscribe(final String customerUuid, final String userName,
                          final String userSecret, final String mdn,
                          final String simSerial, final SubscriptionCallback callback) {
        // Throws if the SDK is not initialized, before any recorder or core work starts.
        checkPreconditions();
        // Both getInstance results are thrown away. The calls are made only so whatever
        // getInstance sets up happens before the subscription request.
        NetworkStatsRecorder.getInstance();
        DataUsageRecorder.getInstance();

        // Adapts the core's ISubscriptionCallback to the public SubscriptionCallback.
        conn().subscribeV2(customerUuid, userName, userSecret, mdn, simSerial, new ISubscriptionCallback() {
            @Override
            public void onCompleted(String subscriptionId, boolean validUserName) {
                callback.onCompleted(subscriptionId, validUserName);
            }

            @Override
            public void onError(final String msg) {
                // The core's msg is dropped and replaced with the localized
                // R.string.subscription_failed. api() throws if the SDK is not initialized when
                // this error arrives.
                final Context context = AirFoxMobileSdk.api().context();
                callback.onError(context.getString(R.string.subscription_failed));
            }

            @Override
            public void onUserLoggedOut(String reason) {
                callback.onUserLoggedOut(reason);
            }
        });
    }

    // ------
    // amiapp
    // ------
    // We save the token and the corresponding expiration time;
    // while the token is valid, we provide it,
    // otherwise we ask the mobile core for a new one
    private String mAuthToken;
    /**
     * A value of 0 counts as expired, so the first call always refreshes. It holds accessTokenTTL
     * exactly as the core returned it, with no conversion, and is later checked with
     * Utility.isInFuture.
     */
    private long mAuthTokenExpiresMillis = 0;


    @Override
    public void getAuthToken(String customerUuid, final boolean forceRefresh, final AuthTokenCallback callback) {
        // With no callback there is nowhere to deliver the result, so no core call is made.
        if (callback == null) {
            Logger.w("airfox", "getAuthToken() called without a callback, so we are doing nothing. " +
                    "You are weird");
            return;
        }

        // Refreshes when there is no cached token, when forceRefresh is true, or when the stored
        // expiry is not in the future. Example: with a cached token, forceRefresh false and an
        // expiry still ahead, the cached token is returned with no core call. The cache does not
        // look at customerUuid, so it is shared across customers.
        if (mAuthToken == null || forceRefresh || !Utility.isInFuture(mAuthTokenExpiresMillis)) {
            Logger.i("airfox", "getAuthToken(): refreshing auth token, forceRefresh = " + forceRefresh);
            // Runs in two steps. refreshToken runs first, and only when it completes does
            // getAuthTokenAndTTL read the new token and TTL. This is the order the core interface
            // asks for.
            conn().refreshToken(customerUuid, forceRefresh, new IRefreshTokenCallback() {
                @Override
                public void onCompleted() {
                    conn().getAuthTokenAndTTL(new IAuthTokenCallback() {
                        @Override
                        public void onCompleted(String authToken, long accessTokenTTL) {

                            // The cache is updated before the callback fires, so later calls can
                            // reuse the token.
                            mAuthToken = authToken;
                            mAuthTokenExpiresMillis = accessTokenTTL;

                            Logger.i("airfox", "getAuthToken(): retrieved token, " +
                                    "TTL = " + mAuthTokenExpiresMillis);

                            callback.onCompleted(mAuthToken);
                        }

                        @Override
                        public void onError(String msg) {
                            // Errors from either step reach the caller unchanged, and the previous
                            // cached values are left in place.
                            callback.onError(msg);
                        }
                    });
                }

                @Override
                public void onError(String msg) {
                    callback.onError(msg);
                }
            });
        } else {
            callback.onCompleted(mAuthToken);
        }
    }

    @Override
    public void getConfig(final String customerUuid, final IConfigurationCallback callback) {
        // Wraps the caller's callback, but all three outcomes are passed through untouched.
        conn().getConfig(customerUuid, new IConfigurationCallback() {
            @Override
            public void onSuccess(String msg) {
                callback.onSuccess(msg);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onUserLoggedOut(String msg) {
                callback.onUserLoggedOut(msg);
            }
        });
    }

    @Override
    public void registerFCMToken(String token, IRestCallback callback) {
        conn().registerFCMToken(token, callback);
    }

    @Override
    public void saveEvent(final String customerUuid, final String eventName, final String type, final String extra,
                          final String extraMoment, final long extraLong,
                          final long timestamp) {
        // Uses the core's V3 form, which is the only one that carries extraMoment.
        conn().saveEventV3(customerUuid, eventName, type, extra,
                extraMoment, extraLong, timestamp);

        // getAndSet returns false to exactly one caller, so only the first saveEvent schedules
        // sync and stats saving, even when calls run concurrently.
        if (! sSyncScheduled.getAndSet(true)) {
            SyncEventsReceiver.scheduleSync();
            SyncEventsReceiver.scheduleStatsSave();
        }
    }

    @Override
    public void sendEventsV2() {
        conn().sendEventsV2();
    }

    // ----------------
    // Library
    // ----------------

    @Override
    public void getConfigDR(String customerUuid, final IRestCallback callback) {
        conn().getConfigDR(customerUuid, callback);
    }

    @Override
    public void getOffers(final String customerUuid, final String googleAdId,
                          final String googleAdIdTracking, final String locale, final int page,
                          final IRestCallback callback) {
        conn().getOffers(customerUuid, googleAdId, googleAdIdTracking, locale, page, callback);
    }


    @Override
    public void getTransactions(String customerUuid, int page, IRestCallback callback) {
        conn().getTransactions(customerUuid, page, callback);
    }

    @Override
    public void recharge(String customerUuid, int paymentAmount, IRestCallback callback) {
        conn().recharge(customerUuid, paymentAmount, callback);
    }

    @Override
    public void sendFCMToken(String customerUuid, String token, IRestCallback callback) {
        conn().sendFCMToken(customerUuid, token, callback);
    }

    @Override
    public void getBalance(String customerUuid, final IRestCallback callback) {
        conn().getBalance(customerUuid, callback);
    }

    @Override
    public void getRedeemedOffers(String customerUuid, IRestCallback callback) {
        conn().getRedeemedOffers(customerUuid, callback);
    }

    @Override
    public void registerClick(String customerUuid, String provider, String title,
                              String offerId, String teaser, String payout,
                              String timeToPayout, String thumbnail, IRestCallback callback) {
        conn().registerClick(customerUuid, provider, title, offerId, teaser,
                payout, timeToPayout, thumbnail, callback);
    }

    @Override
    public void getUpdates(IRestCallback callback) {
        conn().getUpdates(callback);
    }

    @Override
    public void installApp(String customerUuid, String packageName, int versionCode, String downloadUrl) {
        conn().installApp(customerUuid, packageName, versionCode, downloadUrl);
    }

    @Override
    public void updateApp(String customerUuid, String packageName, int versionCode, String downloadUrl) {
        conn().updateApp(customerUuid, packageName, versionCode, downloadUrl);
    }

    @Override
    public void uninstallApp(String customerUuid, String packageName) {
        conn().uninstallApp(customerUuid, packageName);
    }

    @Override
    public void getAccountInfo(IRestCallback callback) {
        conn().getAccountInfo(callback);
    }

    @Override
    public void getTransactions(Calendar startDate, Calendar endDate,
                                IRestCallback callback, String... types) {
        // The varargs types arrive as an array, which may be empty, and are forwarded as one.
        conn().getTransactions(startDate, endDate, callback, types);
    }

    @Override
    public void payBalance(int amount, String pspType, IRestCallback callback) {
        conn().payBalance(amount, pspType, callback);
    }

    @Override
    public void purchase(Double purchaseAmount, String pspType, String pspToken, Double pspAmount, IRestCallback callback) {
        conn().purchase(purchaseAmount, pspType, pspToken, pspAmount, callback);
    }

    @Override
    public void getPurchaseAvailablePlans(IRestCallback callback) {
        conn().getPurchaseAvailablePlans(callback);
    }

    @Override
    public void purchasePlan(String planId, int amount, String pspType, String pspToken,
                             IRestCallback callback) {
        // The public amount argument becomes the core's pspAmount parameter.
        conn().purchasePlan(planId, amount, pspType, pspToken, callback);
    }

    @Override
    public void getPlanConfig(final IRestCallback callback) {
        conn().getPlanConfig(callback);
    }

    @Override
    public void getTopupInfo(String msisdn, IRestCallback callback) {
        conn().getTopupInfo(msisdn, callback);
    }

    @Override
    public void rechargeTopup(String msisdn, String skuid, String amount, IRestCallback callback) {
        conn().rechargeTopup(msisdn, skuid, amount, callback);
    }

    /**
     * Looks up the connection singleton on every call and performs no initialization check of its
     * own.
     */
    private IAirFoxMobileCore conn() {
        return AirFoxMobileCoreConnection.getInstance();
    }

}
