/*
 * Provides two top-up calls, an info lookup and a recharge. Each posts the phone number as "mdn"
 * to an endpoint taken from the config, and EPCallbackWrapper adapts the reply for the caller.
 * Only recharge passes CallConfig.TX_CALLS; getTopupInfo uses the overload without a call config.
 */
package com.belmelio.sdk.core.endpoints;

import com.google.gson.JsonObject;
import com.belmelio.sdk.core.api.IRestCallback;
import com.belmelio.sdk.core.endpoints.config.EndPointsConfig;
import com.belmelio.sdk.core.util.Utility;

public class TopupEndPoints extends EndPoint {
    public TopupEndPoints(EndPointsConfig endPoint) {
        super(endPoint);
    }

    public void getTopupInfo(String phoneNumber, IRestCallback callback) {
        JsonObject postParams = new JsonObject();
        postParams.addProperty("mdn", phoneNumber);

        String endPoint = getEndPoint(EndPointsConfig.CallType.API_TP_GET_INFO);
        this.post(endPoint, postParams, "get-info", new EPCallbackWrapper(callback));
    }

    public void recharge(String phoneNumber, String skuid, String amount, IRestCallback callback){
        JsonObject postParams = new JsonObject();
        postParams.addProperty("mdn", phoneNumber);
        postParams.addProperty("skuid", skuid);
        // The amount is sent as a JSON string because the parameter is a String.
        postParams.addProperty("amount", amount);

        String endPoint = getEndPoint(EndPointsConfig.CallType.API_TP_RECHARGE);
        this.post(endPoint, postParams, "recharge", CallConfig.TX_CALLS, new EPCallbackWrapper(callback));
    }

    /**
     * Adapts EndPointCallback to IRestCallback. Success JSON becomes a string, and HTTP codes and
     * error JSON are dropped. With a null callback, every event does nothing.
     */
    static class EPCallbackWrapper implements EndPointCallback {
        private final IRestCallback mCallback;
        public EPCallbackWrapper(IRestCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onSuccess(JsonObject result, int httpCode) {
            if (mCallback != null) {
                mCallback.onSuccess(result.toString());
            }
        }

        @Override
        public void onError(JsonObject result, int httpCode, String error) {
            // A null or empty error becomes a fixed placeholder, so the caller never receives an
            // empty message.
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
