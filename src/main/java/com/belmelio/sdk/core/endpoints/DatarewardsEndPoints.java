package com.belmelio.sdk.core.endpoints;

import android.os.Build;

import com.google.gson.JsonObject;
import com.belmelio.sdk.core.api.IRestCallback;
import com.belmelio.sdk.core.endpoints.config.EndPointsConfig;
import com.belmelio.sdk.core.util.PhoneUtil;
import com.belmelio.sdk.core.util.PreferenceUtil;
import com.belmelio.sdk.core.util.Utility;
import com.belmelio.sdk.core.util.security.CredentialManager;

public class DatarewardsEndPoints extends EndPoint {

    public DatarewardsEndPoints(EndPointsConfig endPoint) {
        super(endPoint);
    }

    public void getConfig(String appUuid, IRestCallback callback) {
        checkPrecondition(appUuid);

        JsonObject postParams = new JsonObject();
        postParams.addProperty("appUuid", appUuid);
        postParams.addProperty("deviceid", PhoneUtil.getDeviceId());

        // The data rewards token is added after all other fields, so it is part of every request
        // body sent.
        CredentialManager.addDataRewardsToken(postParams);

        final String ep = getEndPoint(EndPointsConfig.CallType.API_DR_CONFIG);
        final String endPoint = String.format(ep, appUuid);

        post(endPoint, postParams, "DR Config", new EPCallbackWrapper(callback));
    }

    public void sendFCMToken(String appUuid, String token, IRestCallback callback) {
        checkPrecondition(appUuid);

        // If checkPrecondition lets a null appUuid through, this branch falls back to the last
        // stored uuid; a non-null one is saved for later calls.
        if (appUuid != null) {
            // save the latest value
            PreferenceUtil.putString("mgen_app_uuid", appUuid);
        } else {
            // otherwise fall back to the stored value
            appUuid = PreferenceUtil.getString("mgen_app_uuid", appUuid);
        }

        JsonObject postParams = new JsonObject();
        postParams.addProperty("appUuid", appUuid);
        postParams.addProperty("deviceid", PhoneUtil.getDeviceId());
        postParams.addProperty("fcmtoken", token);

        CredentialManager.addDataRewardsToken(postParams);

        final String endPoint = getEndPoint(EndPointsConfig.CallType.API_DR_REGISTER_FCMTOKEN);
        post(endPoint, postParams, "send FCM token", new EPCallbackWrapper(callback));
    }

    /**
     * Calls the webservice to get the available providers and offers.
     *
     * @param appUuid            the app uuid
     * @param googleAdId         the google id
     * @param googleAdIdTracking the tracking
     * @param locale             the locale
     * @param page               the page number for pagination
     * @param callback           the callback for the caller
     */
    public void getOffers(String appUuid, String googleAdId, String googleAdIdTracking, String locale, int page, IRestCallback callback) {
        checkPrecondition(appUuid);

        JsonObject postParams = new JsonObject();
        postParams.addProperty("appUuid", appUuid);
        postParams.addProperty("deviceid", PhoneUtil.getDeviceId());
        postParams.addProperty("google_ad_id", googleAdId);
        postParams.addProperty("google_ad_id_tracking", googleAdIdTracking);
        postParams.addProperty("locale", locale);
        // Sends the platform release string of the running device along with the ad ids.
        postParams.addProperty("os_version", Build.VERSION.RELEASE);

        // The page number goes out as a JSON number, not a string; "pageid" is the key the service
        // reads.
        postParams.addProperty("pageid", page);

        CredentialManager.addDataRewardsToken(postParams);

        final String endPoint = getEndPoint(EndPointsConfig.CallType.API_DR_GET_OFFERS);
        post(endPoint, postParams, "getOffers", new EPCallbackWrapper(callback));
    }

    /**
     * Calls the webservice to get the redeemed offers.
     *
     * @param appUuid  the app uuid
     * @param callback the callback for the caller
     */
    public void getRedeemedOffers(String appUuid, IRestCallback callback) {
        checkPrecondition(appUuid);

        JsonObject postParams = new JsonObject();
        postParams.addProperty("appUuid", appUuid);
        postParams.addProperty("deviceid", PhoneUtil.getDeviceId());
        CredentialManager.addDataRewardsToken(postParams);

        final String endPoint = getEndPoint(EndPointsConfig.CallType.API_DR_REDEEMED);
        post(endPoint, postParams, "getRedeemedOffers", new EPCallbackWrapper(callback));
    }

    /**
     * Calls the webservice to register a click on an offer.
     *
     * @param appUuid      the app uuid
     * @param provider     the provider identifier
     * @param title        the title of the offer
     * @param offerId      the offer identifier
     * @param teaser       the teaser of the offer
     * @param payout       the payout of the offer
     * @param time2Payout  the time it takes to pay out the amount
     * @param thumbnail    the URL to the thumbnail of the offer
     * @param callback     the callback for the caller
     */
    public void registerClick(String appUuid, String provider, String title, String offerId, String teaser,
                              String payout, String time2Payout, String thumbnail, IRestCallback callback) {
        checkPrecondition(appUuid);

        JsonObject postParams = new JsonObject();
        postParams.addProperty("appUuid", appUuid);
        postParams.addProperty("deviceid", PhoneUtil.getDeviceId());
        postParams.addProperty("provider", provider);
        postParams.addProperty("title", title);
        postParams.addProperty("offer_id", offerId);
        postParams.addProperty("teaser", teaser);
        postParams.addProperty("payout", payout);
        postParams.addProperty("time_to_payout", time2Payout);
        postParams.addProperty("thumbnail", thumbnail);

        CredentialManager.addDataRewardsToken(postParams);

        final String endPoint = getEndPoint(EndPointsConfig.CallType.API_DR_REGISTER_CLICK);
        post(endPoint, postParams, "registerClick", new EPCallbackWrapper(callback));
    }


    /**
     * Calls the webservice to get the transactions.
     *
     * @param appUuid  the app uuid
     * @param page     the pagination for the retrieved transactions
     * @param callback the callback for the caller
     */
    public void getTransactions(String appUuid, int page, IRestCallback callback) {
        checkPrecondition(appUuid);

        JsonObject postParams = new JsonObject();
        postParams.addProperty("appUuid", appUuid);
        postParams.addProperty("deviceid", PhoneUtil.getDeviceId());
        postParams.addProperty("pageid", page);

        CredentialManager.addDataRewardsToken(postParams);

        final String endPoint = getEndPoint(EndPointsConfig.CallType.API_DR_TRANSACTIONS);
        post(endPoint, postParams, "transactions", new EPCallbackWrapper(callback));
    }

    /**
     * Calls the recharge webservice.
     *
     * @param appUuid  the app uuid
     * @param amount   the amount to add to the users account
     * @param callback the callback for the caller
     */
    public void recharge(String appUuid, int amount, IRestCallback callback) {
        checkPrecondition(appUuid);

        JsonObject postParams = new JsonObject();
        postParams.addProperty("appUuid", appUuid);
        postParams.addProperty("deviceid", PhoneUtil.getDeviceId());
        postParams.addProperty("amount", amount);

        CredentialManager.addDataRewardsToken(postParams);

        final String endPoint = getEndPoint(EndPointsConfig.CallType.API_DR_RECHARGE);
        post(endPoint, postParams, "recharge", new EPCallbackWrapper(callback));
    }

    /**
     * Calls the webservice to get the balance.
     *
     * @param appUuid  the app uuid
     * @param callback the callback for the caller
     */
    public void getBalance(String appUuid, IRestCallback callback) {
        checkPrecondition(appUuid);

        JsonObject postParams = new JsonObject();
        postParams.addProperty("appUuid", appUuid);
        postParams.addProperty("deviceid", PhoneUtil.getDeviceId());

        CredentialManager.addDataRewardsToken(postParams);

        final String endPoint = getEndPoint(EndPointsConfig.CallType.API_DR_GETBALANCE);
        post(endPoint, postParams, "getBalance", new EPCallbackWrapper(callback));
    }

    /**
     * The callback implementation which is used for the inner workings.
     */
    static class EPCallbackWrapper implements EndPointCallback {

        private final IRestCallback mCallback;

        public EPCallbackWrapper(IRestCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onSuccess(JsonObject result, int httpCode) {
            // Every successful response is handed to saveDataRewardsToken before the caller sees
            // it, so a rotated token is stored even when no callback was given.
            CredentialManager.saveDataRewardsToken(result);
            if (mCallback != null) {
                mCallback.onSuccess(result.toString());
            }
        }

        @Override
        public void onError(JsonObject result, int httpCode, String error) {
            // Both null and empty messages are replaced, so the caller always receives non-empty
            // error text.
            if (Utility.isNullOrEmpty(error)) {
                error = "no error message specified";
            }
            if (mCallback != null) {
                mCallback.onError(error);
            }
        }

        @Override
        public void onUserLoggedOut(String reason) {
            if (mCallback != null) {
                mCallback.onUserLoggedOut(reason);
            }
        }
    }
}
