/*
 * Confirms an SMS one-time code by posting it to the API_CONFIRM_OTP endpoint with
 * CallConfig.NO_AUTH, which skips authentication but still allows retries. On success the response
 * body goes to the IRestCallback as a string. On failure the server's error is only logged, and
 * the caller gets the same fixed message each time. A logout is logged and forwarded.
 */
package com.belmelio.sdk.core.endpoints;

import com.google.gson.JsonObject;
import com.belmelio.sdk.core.api.IRestCallback;
import com.belmelio.sdk.core.endpoints.config.EndPointsConfig;
import com.belmelio.sdk.core.util.Logger;

public class SendOTPEndPoint extends EndPoint {

    public SendOTPEndPoint(EndPointsConfig endPoint) {
        super(endPoint);
    }

    public void sendOTP(String customerUuid, String mdn, String otp, final IRestCallback callback) {
        checkPrecondition(customerUuid);

        final String endPoint = getEndPoint(EndPointsConfig.CallType.API_CONFIRM_OTP);

        JsonObject postParams = new JsonObject();
        // The request body consists of the otp alone.
        postParams.addProperty("otp", otp);

        // NO_AUTH carries doAuth false and doRetry true, with the 100 * 1000 timeout.
        post(endPoint, postParams, "OTP confirmation", CallConfig.NO_AUTH, new EndPointCallback() {
            @Override
            public void onSuccess(JsonObject result, int httpCode) {
                if (callback != null) {
                    callback.onSuccess(result.toString());
                }
            }

            @Override
            public void onError(JsonObject result, int httpCode, String error) {
                Logger.w("sdkcore", "failed to confirm the OTP: " + error);
                if (callback != null) {
                    // A fixed user-facing text replaces the server error, which is kept only in
                    // the log line above.
                    String message = "SMS code could not be confirmed";
                    callback.onError(message);
                }
            }

            @Override
            public void onUserLoggedOut(String reason) {
                // this should not happen since NO_AUTH has been specified
                // --> just pass it on
                Logger.w("sdkcore", "OTP confirmation failed: " + reason + " --> this is impossible since we don't check whether the user is logged in for that specific call");
                if (callback != null) {
                    callback.onUserLoggedOut(reason);
                }
            }
        });
    }
}
