/*
 * Registers the device as a subscriber. subscribe gathers the device identifiers, falling back to
 * values read from the phone when the caller passes none, and posts them to the subscription
 * endpoint with CallConfig.NO_AUTH. A reply counts as success only when its "status" field is
 * true; any other reply goes down the same error path as a failed request. On success the returned
 * auth user is stored and the token fields are removed before the JSON reaches the caller. On
 * error a formatted message is logged and passed to the callback.
 */
package com.belmelio.sdk.core.endpoints;

import com.google.gson.JsonObject;
import com.belmelio.sdk.core.api.ISubscriptionCallback;
import com.belmelio.sdk.core.endpoints.config.EndPointsConfig;
import com.belmelio.sdk.core.util.AppUtil;
import com.belmelio.sdk.core.util.JsonUtil;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.PhoneUtil;
import com.belmelio.sdk.core.util.PreferenceUtil;
import com.belmelio.sdk.core.util.Utility;
import com.belmelio.sdk.core.util.security.CredentialManager;

public class SubscriptionEndPoint extends EndPoint {
    public SubscriptionEndPoint(EndPointsConfig endPointsConfig) {
        super(endPointsConfig);
    }

    public void subscribe(String customerUuid, String userName, String userSecret, String mdn, String simSerial, final ISubscriptionCallback callback) {
        // When PhoneUtil returns a null or empty device id, the Wi-Fi MAC is used instead.
        String deviceId = PhoneUtil.getDeviceId();
        if (Utility.isNullOrEmpty(deviceId)) {
            deviceId = PhoneUtil.getWifiMac();
        }
        String mdnNumber;
        // Caller-supplied mdn and SIM serial take precedence; PhoneUtil values replace them only
        // when they are null or empty.
        if (Utility.isNullOrEmpty(mdn)) {
            mdnNumber = PhoneUtil.getDevicePhoneNumber();
        } else {
            mdnNumber = mdn;
        }
        String simId;
        if (Utility.isNullOrEmpty(simSerial)) {
            simId = PhoneUtil.getSimId();
        } else {
            simId = simSerial;
        }
        // The customer UUID is written to preferences before the request is sent, so it is kept
        // even if the call fails.
        PreferenceUtil.putString("mgen_customer_uuid", customerUuid);
        JsonObject postParams = new JsonObject();
        postParams.addProperty("customer_uuid", customerUuid);
        postParams.addProperty("app_version", AppUtil.appVersion());
        postParams.addProperty("mdn", mdnNumber);
        postParams.addProperty("sim_id", simId);
        postParams.addProperty("user_name", userName);
        postParams.addProperty("user_secret", userSecret);
        postParams.addProperty("device_id", deviceId);

        String endPoint = getEndPoint(EndPointsConfig.CallType.API_SUBSCRIPTION);
        this.post(endPoint, postParams, "Subscription", CallConfig.NO_AUTH, new EndPointCallback() {
            @Override
            public void onSuccess(JsonObject result, int httpCode) {
                // A missing "status" field defaults to false, so a reply without "status": true is
                // a failure. It is passed to onError with code 200 and the server's "message"
                // field, or an empty string.
                boolean success = JsonUtil.getBoolean(result, "status", false);

                if (success) {
                    processOnSuccess(result, callback);
                } else {
                    onError(result, 200, JsonUtil.getString(result, "message", ""));
                }
            }

            @Override
            public void onError(JsonObject result, int httpCode, String error) {
                processOnError(result, httpCode, error, callback);
            }

            @Override
            public void onUserLoggedOut(String reason) {
                callback.onUserLoggedOut(reason);
            }
        });
    }

    private void processOnSuccess(JsonObject result, ISubscriptionCallback callback) {
        // The auth user saved through CredentialManager is the "auth_user" string from "data", or
        // an empty string when that field is absent.
        JsonObject data = result.getAsJsonObject("data");
        String authUser = JsonUtil.getString(data, "auth_user", "");
        CredentialManager.saveAuthUser(authUser);
        // strip the tokens before passing to the callback
        if (data != null) {
            // Removing the fields changes the result object itself, so the string passed to
            // onCompleted no longer contains either token.
            data.remove("access_token");
            data.remove("refresh_token");
        }
        Logger.i("airfox", "Subscriber: " + getAuthUser());
        // The callback receives the whole result, not just "data", with false as the second
        // argument; a null callback means the result is only logged.
        if (callback != null && result != null) {
            callback.onCompleted(result.toString(), false);
        }
    }

    private void processOnError(JsonObject result, int httpCode, String error, ISubscriptionCallback callback) {
        // The base message is the error string if there is one, otherwise the result JSON,
        // otherwise an empty string.
        String msg = "";
        if (error != null) {
            msg = error;
        } else if (result != null) {
            msg = result.toString();
        }
        // For 400 and 404 the server's message is replaced by fixed text; for example, 404 yields
        // "failed to retrieve subscription: User Not Found -> user isn't a valid subscriber". A
        // status-false reply arrives here with code 200 and keeps its server message.
        switch (httpCode) {
            case 400:
                msg = "Bad Request -> user isn't a valid subscriber";
                break;
            case 404:
                msg = "User Not Found -> user isn't a valid subscriber";
                break;
        }
        msg = String.format("failed to retrieve subscription: %s", msg);
        Logger.e("airfox", msg);
        if (callback != null) {
            callback.onError(msg);
        }
    }
}
