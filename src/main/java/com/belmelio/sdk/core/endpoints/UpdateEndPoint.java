/*
 * Sends a GET to the configured update endpoint and passes the JSON reply to the callback as a
 * string. A logged-out event is not forwarded as such; it is reported as an error that carries the
 * reason.
 */
package com.belmelio.sdk.core.endpoints;

import com.google.gson.JsonObject;
import com.belmelio.sdk.core.api.IRestCallback;
import com.belmelio.sdk.core.endpoints.config.EndPointsConfig;

public class UpdateEndPoint extends EndPoint {
    public UpdateEndPoint(EndPointsConfig endPoint) {
        super(endPoint);
    }

    public void getUpdates(final IRestCallback callback) {

        String ep = getEndPoint(EndPointsConfig.CallType.API_UPDATE);
        this.get(ep, "Update", new EndPointCallback() {
            @Override
            public void onSuccess(JsonObject result, int httpCode) {
                if (callback != null){
                    callback.onSuccess(result.toString());
                }
            }

            @Override
            public void onError(JsonObject result, int httpCode, String error) {
                if (callback != null){
                    callback.onError(error);
                }
            }

            @Override
            public void onUserLoggedOut(String reason) {
                // Calls onError with no result and code 0, so the caller's onError receives the
                // logout reason and the callback's onUserLoggedOut is never invoked.
                onError(null, 0, reason);
            }
        });
    }
}
