/*
 * Posts a Firebase Cloud Messaging token to the API_REGISTER_FCMTOKEN endpoint using the post
 * overload that takes no CallConfig. The outcome goes to an IRestCallback: the response body as a
 * string on success, or the raw error message on failure. A forced logout is handled as an error,
 * with the reason as its message.
 */
package com.belmelio.sdk.core.endpoints;

import com.google.gson.JsonObject;
import com.belmelio.sdk.core.api.IRestCallback;
import com.belmelio.sdk.core.endpoints.config.EndPointsConfig;
import com.belmelio.sdk.core.util.Logger;

public class RegisterFCMTokenEndPoint extends EndPoint {

    public RegisterFCMTokenEndPoint(EndPointsConfig endPoint) {
        super(endPoint);
    }

    public void registerFCMToken(String token, final IRestCallback callback) {

        final String ep = getEndPoint(EndPointsConfig.CallType.API_REGISTER_FCMTOKEN);

        JsonObject postParams = new JsonObject();
        // The body holds only the token; unlike DatarewardsEndPoints.sendFCMToken, no app uuid or
        // device id is added.
        postParams.addProperty("fcmtoken", token);

        post(ep, postParams, "RegisterFirebaseToken", new EndPointCallback() {
            @Override
            public void onSuccess(JsonObject result, int httpCode) {
                if (callback != null) {
                    callback.onSuccess(result.toString());
                }
            }

            @Override
            public void onError(JsonObject result, int httpCode, String error) {
                Logger.w("sdkcore", "Could not register FCM token: " + error);
                if (callback != null) {
                    callback.onError(error);
                }
            }

            // Reuses onError with a null result and code 0, so the logout is also logged as a
            // failed registration.
            @Override
            public void onUserLoggedOut(String reason) {
                // report it to the callback as an error
                onError(null, 0, reason);
            }
        });

    }

}
