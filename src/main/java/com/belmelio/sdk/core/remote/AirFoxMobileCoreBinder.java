package com.belmelio.sdk.core.remote;

import android.content.Context;
import android.os.Binder;

import com.belmelio.sdk.core.AppInstaller;
import com.belmelio.sdk.core.api.IAirFoxMobileCore;
import com.belmelio.sdk.core.api.IAuthTokenCallback;
import com.belmelio.sdk.core.api.IConfigurationCallback;
import com.belmelio.sdk.core.api.IInstallCallback;
import com.belmelio.sdk.core.api.IRefreshTokenCallback;
import com.belmelio.sdk.core.api.IRestCallback;
import com.belmelio.sdk.core.api.ISubscriptionCallback;
import com.belmelio.sdk.core.api.IUpdateCallback;
import com.belmelio.sdk.core.endpoints.ConfigEndPoint;
import com.belmelio.sdk.core.endpoints.DatarewardsEndPoints;
import com.belmelio.sdk.core.endpoints.EventEndPoints;
import com.belmelio.sdk.core.endpoints.RefreshTokenEndPoint;
import com.belmelio.sdk.core.endpoints.RegisterFCMTokenEndPoint;
import com.belmelio.sdk.core.endpoints.SendOTPEndPoint;
import com.belmelio.sdk.core.endpoints.SignupEndPoint;
import com.belmelio.sdk.core.endpoints.SubscriptionEndPoint;
import com.belmelio.sdk.core.endpoints.TopupEndPoints;
import com.belmelio.sdk.core.endpoints.UpdateEndPoint;
import com.belmelio.sdk.core.endpoints.WalletEndPoints;
import com.belmelio.sdk.core.endpoints.ZeroPlansEndPoint;
import com.belmelio.sdk.core.endpoints.config.EndPointsConfig;
import com.belmelio.sdk.core.endpoints.config.EndPointsConfigImpl;
import com.belmelio.sdk.core.event.EventSenderImpl;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.PreferenceUtil;
import com.belmelio.sdk.core.util.network.DataUsageRecorder;
import com.belmelio.sdk.core.util.network.NetworkStatsRecorder;
import com.belmelio.sdk.core.util.security.CredentialManager;

import java.util.Calendar;

/**
 * Binder implementation which is handed to clients as interface towards the service.
 *
 */
public class AirFoxMobileCoreBinder extends Binder implements IAirFoxMobileCore {

    private final SignupEndPoint mSignupEndPoint;
    private final SendOTPEndPoint mSendOTPEndPoint;
    private final SubscriptionEndPoint mSubscriptionEndPoint;
    private final RefreshTokenEndPoint mRefreshTokenEndPoint;
    private final ConfigEndPoint mConfigEndPoint;
    private final UpdateEndPoint mUpdateEndPoint;
    private final EventEndPoints mEventEndPoints;
    private final RegisterFCMTokenEndPoint mRegisterFCMTokenEndPoint;
    private final DatarewardsEndPoints mDatarewardsEndPoints;
    private final TopupEndPoints mTopupEndPoints;
    private final WalletEndPoints mWalletEndPoints;
    private final ZeroPlansEndPoint mZeroPlansEndPoints;
    /**
     * Every endpoint below is built with this one config instance, so they all share its settings.
     */
    private EndPointsConfig mEndpointConfig = new EndPointsConfigImpl();

    /**
     * Constructor
     *
     * @param context Context
     */
    AirFoxMobileCoreBinder(Context context) {

        mSignupEndPoint = new SignupEndPoint(this.mEndpointConfig);
        mSendOTPEndPoint = new SendOTPEndPoint(this.mEndpointConfig);
        mSubscriptionEndPoint = new SubscriptionEndPoint(this.mEndpointConfig);
        mRefreshTokenEndPoint = new RefreshTokenEndPoint(this.mEndpointConfig);
        mConfigEndPoint = new ConfigEndPoint(this.mEndpointConfig);
        mUpdateEndPoint = new UpdateEndPoint(this.mEndpointConfig);
        // Only the events endpoint gets the Context. The others are given just the shared config.
        mEventEndPoints = new EventEndPoints(context, this.mEndpointConfig);
        mRegisterFCMTokenEndPoint = new RegisterFCMTokenEndPoint(this.mEndpointConfig);
        mDatarewardsEndPoints = new DatarewardsEndPoints(this.mEndpointConfig);
        mTopupEndPoints = new TopupEndPoints(this.mEndpointConfig);
        mWalletEndPoints = new WalletEndPoints(this.mEndpointConfig);
        mZeroPlansEndPoints = new ZeroPlansEndPoint(this.mEndpointConfig);
    }

    /**
     * The order matters: queued events are sent before local state is cleared, so they go out with
     * the current credentials and preferences. appUuid is not used.
     */
    @Override
    public void logout(String appUuid) {

        //Send remaining events, then clear once they are answered
        mEventEndPoints.sendEvents(new EventSenderImpl(mEventEndPoints), this::clearLocalState);
    }

    private void clearLocalState() {
        //Reset data usage
        DataUsageRecorder.getInstance().reset();
        //Reset network stats
        NetworkStatsRecorder.getInstance().reset();

        //Delete persisted data
        PreferenceUtil.clear();
    }

    /*
    Api methods
     */

    /**
     * Creates an account in com.belmelio.sdk.core and subscribes it. Manual validation is required for the phone number.
     *
     * @param customerUuid String
     * @param mdn          String The phone to use is necessary to pass it with the format E.164
     * @param callback     IRestCallback
     */
    @Override
    public void signupV2(final String customerUuid, final String mdn, final IRestCallback callback) {

        mSignupEndPoint.signup(customerUuid, mdn, callback);
    }

    /**
     * Validates phone number entered by user during signup.
     *
     * @param customerUuid String
     * @param mdn          String The phone to use is necessary to pass it with the format E.164
     * @param otp          String
     * @param callback     IRestCallback
     */
    @Override
    public void sendOTPV2(final String customerUuid, final String mdn, final String otp, final IRestCallback callback) {

        mSendOTPEndPoint.sendOTP(customerUuid, mdn, otp, callback);
    }

    /**
     * No longer supported, use subscribeV2 instead.
     *
     * @param appUuid  String
     * @param callback ISubscriptionCallback
     */
    @Override
    public void subscribe(final String appUuid, final ISubscriptionCallback callback) {

        // Removed API methods fail loudly with UnsupportedOperationException instead of silently
        // doing nothing. Callers must move to the V2 variant.
        throw new UnsupportedOperationException("subscribe not supported any more, use subscribeV2 instead");
    }

    /**
     * Subscribes a user to the current service.
     *
     * @param customerUuid String
     * @param userName     String
     * @param userSecret   String
     * @param mdn          String
     * @param simSerial    String
     * @param callback     ISubscriptionCallback
     */
    @Override
    public void subscribeV2(final String customerUuid, final String userName, final String userSecret,
                            final String mdn, final String simSerial, ISubscriptionCallback callback) {

        mSubscriptionEndPoint.subscribe(customerUuid, userName, userSecret, mdn, simSerial, callback);
    }

    /**
     * Subscribes a user to the current service in test mode.
     *
     * @param appUuid    String
     * @param callback   ISubscriptionCallback
     * @param apiUrlMgen String
     * @param mdn        String
     * @param simSerial  String
     * @deprecated
     */
    @Override
    @Deprecated
    public void subscribeTest(final String appUuid, final ISubscriptionCallback callback,
                              final String apiUrlMgen, final String mdn, final String simSerial) {
        throw new UnsupportedOperationException("subscribeTest not supported any more, use subscribeV2 instead");
    }

    /**
     * @param appUuid    String
     * @param userName   String
     * @param userSecret String
     * @param callback   ISubscriptionCallback
     * @deprecated Use subscribeV2 instead
     */

    @Override
    @Deprecated
    public void subscribeWithUsername(final String appUuid, final String userName, final String userSecret, final ISubscriptionCallback callback) {
        throw new UnsupportedOperationException("subscribeWithUsername not supported any more, use subscribeV2 instead");
    }

    /**
     * Returns the cached token even when it has expired and only logs a warning. Callers should
     * check the TTL or call refreshToken.
     */
    @Override
    public void getAuthTokenAndTTL(IAuthTokenCallback callback) {

        // The callback is called exactly once, on either the success path or the error path, and
        // always on the caller's thread.
        if (CredentialManager.isAuthenticated()) {

            if (CredentialManager.hasExpired()) {
                Logger.w("airfox", "getAuthTokenAndTTL(): Expired credentials returned");
            }

            callback.onCompleted(CredentialManager.getAccessToken(), CredentialManager.getAccessTokenTTL());
        } else {

            callback.onError("Not authenticated");
        }
    }

    @Override
    public void refreshToken(final String appUuid, final boolean forceRefresh, final IRefreshTokenCallback callback) {

        // When the token is still valid and no refresh is forced, this succeeds at once with no
        // network call.
        if (!forceRefresh && !CredentialManager.hasExpired()) {

            callback.onCompleted();
        } else if (!CredentialManager.hasExpired() && !forceRefresh) {

            callback.onError("Error refreshing token");
        } else {

            // Reached when forceRefresh is true or the token has expired.
            mRefreshTokenEndPoint.refreshToken(callback);
        }
    }

    /**
     * Retrieves the requested app configuration.
     *
     * @param appUuid  String
     * @param callback IConfigurationCallback
     */
    @Override
    public void getConfig(final String appUuid, final IConfigurationCallback callback) {

        mConfigEndPoint.getConfig(appUuid, callback);
    }

    /**
     * No longer supported; does nothing.
     *
     * @param appUuid    String
     * @param callback   IUpdateCallback
     * @deprecated Use {@link #getUpdates(IRestCallback)} instead
     */
    @Deprecated
    @Override
    public void checkUpdate(final String appUuid, final IUpdateCallback callback) {

        //Not used
    }

    /**
     * No longer supported; does nothing.
     *
     * @param appUuid         String
     * @param appVersionName  String
     * @param appVersionCode  int
     * @param signingType     int
     * @param callback        IUpdateCallback
     * @deprecated Use {@link #getUpdates(IRestCallback)} instead
     */
    @Deprecated
    @Override
    public void checkUpdate2(final String appUuid, final String appVersionName, final int appVersionCode,
                             final int signingType, final IUpdateCallback callback) {

       //Not used
    }

    /**
     * Gets all updates for all installed apps.
     *
     * @param callback IRestCallback
     */
    @Override
    public void getUpdates(IRestCallback callback) {

        mUpdateEndPoint.getUpdates(callback);
    }

    /**
     * No longer supported; does nothing.
     *
     * @param appUuid    String
     * @param packageName String
     * @param downloadUrl String
     * @deprecated Use {@link #installApp(String, String, int, String)} instead
     */
    @Override
    @Deprecated
    public void install(final String appUuid, final String packageName, final String downloadUrl) {

    }

    /**
     * No longer supported; does nothing.
     *
     * @param appUuid    String
     * @param packageName String
     * @param downloadUrl String
     * @param callback    IInstallCallback
     * @deprecated Use {@link #installApp(String, String, int, String)} instead
     */
    @Override
    @Deprecated
    public void install2(final String appUuid, final String packageName, final String downloadUrl, final IInstallCallback callback) {

    }

    /**
     * Install the app.
     *
     * @param appUuid    String
     * @param packageName String
     * @param versionCode int
     * @param downloadUrl String
     */
    @Override
    public void installApp(final String appUuid, final String packageName, final int versionCode, final String downloadUrl) {

        AppInstaller.install(appUuid, packageName, versionCode, downloadUrl);
    }

    /**
     * Update the app.
     *
     * @param appUuid    String
     * @param packageName String
     * @param versionCode int
     * @param downloadUrl String
     */
    @Override
    public void updateApp(final String appUuid, final String packageName, final int versionCode, final String downloadUrl) {

        AppInstaller.update(appUuid, packageName, versionCode, downloadUrl);
    }

    /**
     * Uninstall the app.
     *
     * @param appUuid    String
     * @param packageName String
     */
    @Override
    public void uninstallApp(final String appUuid, final String packageName) {

        AppInstaller.uninstall(appUuid, packageName);
    }

    /**
     * Adds a user event which consists in an event name and optionally a set of custom properties.
     *
     * @param appUuid   String
     * @param eventName String
     * @param type      String
     * @param extra     String
     * @param timestamp long
     */
    @Override
    public void saveEvent(final String appUuid, final String eventName, final String type,
                          final String extra, final long timestamp) {

        // V1 events have no extraMoment or extraLong, so they are stored with "" and 0.
        mEventEndPoints.saveEvent(appUuid, eventName, type, extra, "", 0, timestamp);
    }


    /**
     * Adds a user event which consists in an event name and optionally a set of custom properties.
     *
     * @param appUuid   String
     * @param eventName String
     * @param type      String
     * @param extra     String
     * @param extraLong long
     * @param timestamp long
     */
    @Override
    public void saveEventV2(final String appUuid, final String eventName, final String type,
                            final String extra, final long extraLong, final long timestamp) {

        // V2 adds extraLong. extraMoment is still stored as "".
        mEventEndPoints.saveEvent(appUuid, eventName, type, extra, "", extraLong, timestamp);
    }

    /**
     * Adds a user event which consists in an event name and optionally a set of custom properties.
     *
     * @param appUuid     String
     * @param eventName   String
     * @param type        String
     * @param extra       String
     * @param extraMoment String version extra
     * @param extraLong   long
     * @param timestamp   long
     */
    @Override
    public void saveEventV3(final String appUuid, final String eventName, final String type,
                            final String extra, final String extraMoment, final long extraLong, final long timestamp) {

        mEventEndPoints.saveEvent(appUuid, eventName, type, extra, extraMoment, extraLong, timestamp);
    }

    /**
     * Send events to com.belmelio.sdk.core
     *
     */
    @Override
    public void sendEventsV2() {

        // A new sender is created on every call, wrapping the shared events endpoint.
        EventSenderImpl sender = new EventSenderImpl(mEventEndPoints);

        mEventEndPoints.sendEvents(sender);
    }

    /**
     * Send events to com.belmelio.sdk.core
     *
     * @param appUuid String
     * @deprecated Use {@link #sendEventsV2()} instead
     */
    @Deprecated
    @Override
    public void sendEvents(String appUuid) {

        // Behaves the same as sendEventsV2. appUuid is ignored.
        EventSenderImpl sender = new EventSenderImpl(mEventEndPoints);

        mEventEndPoints.sendEvents(sender);
    }

    /**
     * Register Google's FCM token in com.belmelio.sdk.core
     *
     * @param token    String
     * @param callback IRestCallback
     */
    @Override
    public void registerFCMToken(String token, IRestCallback callback) {

        mRegisterFCMTokenEndPoint.registerFCMToken(token, callback);
    }

    @Override
    @Deprecated
    public void signup(final String appUuid, final String mdn, final String packageName, final IRestCallback callback) {

        // Fails loudly with UnsupportedOperationException. Callers must use signupV2.
        throw new UnsupportedOperationException("signup not supported any more, use signupV2 instead");
    }

    @Override
    public void getConfigDR(String appUuid, IRestCallback callback) {

        mDatarewardsEndPoints.getConfig(appUuid, callback);
    }

    @Override
    @Deprecated
    public void sendOTP(String appUuid, String otp, IRestCallback callback) {

        throw new UnsupportedOperationException("sendOTP not supported any more, use sendOTPV2 instead");
    }

    @Override
    public void exchangeToken(String appUuid, IRestCallback callback) {
        // Fails loudly with UnsupportedOperationException, and this call has no replacement.
        throw new UnsupportedOperationException("exchangeToken not supported any more");
    }

    @Override
    public void getOffers(String appUuid, String googleAdId, String googleAdIdTracking, String locale, int page, IRestCallback callback) {

        mDatarewardsEndPoints.getOffers(appUuid, googleAdId, googleAdIdTracking, locale, page, callback);
    }

    @Override
    public void getTransactions(String appUuid, int page, IRestCallback callback) {

        mDatarewardsEndPoints.getTransactions(appUuid, page, callback);
    }

    @Override
    public void recharge(String appUuid, int amount, IRestCallback callback) {

        mDatarewardsEndPoints.recharge(appUuid, amount, callback);
    }

    @Override
    public void sendFCMToken(String appUuid, String token, IRestCallback callback) {

        mDatarewardsEndPoints.sendFCMToken(appUuid, token, callback);
    }

    @Override
    public void getBalance(String appUuid, IRestCallback callback) {

        mDatarewardsEndPoints.getBalance(appUuid, callback);
    }

    @Override
    public void getRedeemedOffers(String appUuid, IRestCallback callback) {

        mDatarewardsEndPoints.getRedeemedOffers(appUuid, callback);
    }

    @Override
    public void registerClick(String appUuid, String provider, String title, String offerId, String teaser, String payout, String time2Payout, String thumbnail, IRestCallback callback) {

        mDatarewardsEndPoints.registerClick(appUuid, provider, title, offerId, teaser, payout, time2Payout, thumbnail, callback);
    }

    @Override
    public void getAccountInfo(IRestCallback callback) {

        mWalletEndPoints.getAccountInfo(callback);
    }

    @Override
    public void getTransactions(Calendar startDate, Calendar endDate, IRestCallback callback, String... types) {

        mWalletEndPoints.getTransactions(startDate, endDate, callback, types);
    }

    @Override
    public void payBalance(int amount, String pspType, IRestCallback callback) {

        mWalletEndPoints.payBalance(amount, pspType, callback);
    }

    @Override
    public void purchase(Double purchaseAmount, String pspType, String pspToken, Double pspAmount, IRestCallback callback) {

        mWalletEndPoints.purchase(purchaseAmount, pspType, pspToken, pspAmount, callback);
    }

    @Override
    public void getPurchaseAvailablePlans(IRestCallback callback) {

        mZeroPlansEndPoints.getPurchaseAvailablePlans(callback);
    }

    @Override
    public void purchasePlan(String planId, int pspAmount, String pspType, String pspToken, IRestCallback callback) {

        mZeroPlansEndPoints.purchasePlan(planId, pspAmount, pspType, pspToken, callback);
    }

    @Override
    public void getPlanConfig(IRestCallback callback) {

        mZeroPlansEndPoints.getPlanConfig(callback);
    }

    @Override
    public void getTopupInfo(String phoneNumber, IRestCallback callback) {

        mTopupEndPoints.getTopupInfo(phoneNumber, callback);
    }

    @Override
    public void rechargeTopup(String phoneNumber, String skuid, String amount, IRestCallback callback) {

        mTopupEndPoints.recharge(phoneNumber, skuid, amount, callback);
    }
}
