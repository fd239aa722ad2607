/*
 * Wraps three plan calls: listing purchasable plans, buying a plan and fetching plan
 * configuration. Each call builds its request against an endpoint from the config. Replies go
 * through ZeroCallback, which logs failures with a per-call prefix and gives the caller the JSON
 * as a string or an error message. Only purchasePlan posts a body, and it uses the overload
 * without a call config.
 */
package com.belmelio.sdk.core.endpoints;

import com.google.gson.JsonObject;
import com.belmelio.sdk.core.api.IRestCallback;
import com.belmelio.sdk.core.endpoints.config.EndPointsConfig;
import com.belmelio.sdk.core.util.Logger;

public class ZeroPlansEndPoint extends EndPoint {
    public ZeroPlansEndPoint(EndPointsConfig endPointsConfig) {
        super(endPointsConfig);
    }

    public void getPurchaseAvailablePlans(IRestCallback callback) {
        String endPoint = getEndPoint(EndPointsConfig.CallType.API_PLANS_PURCHASE_AVAILABLE);
        this.get(endPoint, "GetPurchaseAvailablePlans", new ZeroCallback(callback, "Failed to retrieve account info"));
    }

    public void purchasePlan(String planId , int pspAmount, String pspType, String pspToken, IRestCallback callback) {
        String endPoint = getEndPoint(EndPointsConfig.CallType.API_PLANS_PURCHASE);
        JsonObject postParams = new JsonObject();
        // The plan id goes under the camelCase key "planId", while the payment fields use
        // snake_case keys.
        postParams.addProperty("planId", planId);

        postParams.addProperty("psp_amount", pspAmount);
        postParams.addProperty("psp_type", pspType);
        postParams.addProperty("psp_token", pspToken);

        // The log prefix includes the plan id, so a failed purchase of plan "p1" logs "Failed to
        // purchase: p1: " followed by the error.
        this.post(endPoint, postParams, "PurchasePlan", new ZeroCallback(callback, "Failed to purchase: " + planId));
    }

    public void getPlanConfig(IRestCallback callback) {
        String endPoint = getEndPoint(EndPointsConfig.CallType.API_PLANS_CONFIG);
        this.get(endPoint, "GetPlanConfig", new ZeroCallback(callback, "Failed to retrieve account info"));
    }

    /**
     * Adapts EndPointCallback to IRestCallback in the same way as WalletCallback. HTTP codes and
     * error JSON are dropped, and a null callback makes every event do nothing.
     */
    private static class ZeroCallback implements EndPointCallback {
        private final IRestCallback mCallback;
        private final String mErrorMsg;

        ZeroCallback(IRestCallback callback, String errorMsg) {
            mCallback = callback;
            mErrorMsg = errorMsg;
        }

        @Override
        public void onSuccess(JsonObject result, int httpCode) {
            if (mCallback != null) {
                mCallback.onSuccess(result.toString());
            }
        }

        @Override
        public void onError(JsonObject result, int httpCode, String error) {
            Logger.w("airfox", mErrorMsg + ": " + error);
            if (mCallback != null) {
                // Only a null error becomes the placeholder; an empty string is passed on as is.
                String message = error != null ? error : "no error message specified";
                mCallback.onError(message);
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
