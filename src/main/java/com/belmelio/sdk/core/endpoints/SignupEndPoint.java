/*
 * Signs up a user by posting the customer uuid, the mdn and this device's id to the API_SIGNUP
 * endpoint with CallConfig.NO_AUTH. Results go to an IRestCallback. Success passes the response
 * body as a string. Failure is logged and passes on the error, or a default text when it is null.
 * A logout is logged and forwarded unchanged.
 */
package com.belmelio.sdk.core.endpoints;

import com.google.gson.JsonObject;
import com.belmelio.sdk.core.api.IRestCallback;
import com.belmelio.sdk.core.endpoints.config.EndPointsConfig;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.PhoneUtil;

public class SignupEndPoint extends EndPoint {

    public SignupEndPoint(EndPointsConfig endPoint) {
        super(endPoint);
    }

    public void signup(String customerUuid, String mdn, final IRestCallback callback) {
        checkPrecondition(customerUuid);

        final String endPoint = getEndPoint(EndPointsConfig.CallType.API_SIGNUP);

        JsonObject postParams = new JsonObject();
        postParams.addProperty("customer_uuid", customerUuid);
        postParams.addProperty("mdn", mdn);
        // The keys are snake_case (customer_uuid, device_id), whereas the data rewards calls send
        // appUuid and deviceid.
        postParams.addProperty("device_id", PhoneUtil.getDeviceId());

        // NO_AUTH sends the request without authentication but keeps retries enabled.
        post(endPoint, postParams, "Signup", CallConfig.NO_AUTH, new EndPointCallback() {
            @Override
            public void onSuccess(JsonObject result, int httpCode) {
                if (callback != null) {
                    callback.onSuccess(result.toString());
                }
            }

            @Override
            public void onError(JsonObject result, int httpCode, String error) {
                Logger.w("sdkcore", "failed to signup the user: " + error);
                if (callback != null) {
                    // Only a null error is replaced; an empty string passes through, unlike
                    // EPCallbackWrapper, which replaces empty messages too.
                    String message = (error != null) ? error : "no error message specified";
                    callback.onError(message);
                }
            }

            // The logout reason is logged and then forwarded unchanged to the caller's
            // onUserLoggedOut.
            @Override
            public void onUserLoggedOut(String reason) {
                // this should not happen since NO_AUTH has been specified
                // --> just pass it on
                Logger.w("sdkcore", "Signup failed: " + reason + " --> this is impossible since we don't check whether the user is logged in for that specific call");
                if (callback != null) {
                    callback.onUserLoggedOut(reason);
                }
            }
        });
    }
}
