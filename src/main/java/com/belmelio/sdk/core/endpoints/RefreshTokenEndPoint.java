/*
 * Exposes the access-token refresh inherited from EndPoint through an IRefreshTokenCallback.
 * Success becomes onCompleted with no payload. An error is logged and passed to onError, and a
 * forced logout takes the same path with its reason as the message.
 */
package com.belmelio.sdk.core.endpoints;

import com.google.gson.JsonObject;
import com.belmelio.sdk.core.api.IRefreshTokenCallback;
import com.belmelio.sdk.core.endpoints.config.EndPointsConfig;
import com.belmelio.sdk.core.util.Logger;

public class RefreshTokenEndPoint extends EndPoint {

    public RefreshTokenEndPoint(EndPointsConfig endPoint) {
        super(endPoint);
    }

    public void refreshToken(final IRefreshTokenCallback callback) {
        // this functionality is already part of the EndPoint class
        // --> so we only call it here

        externalRefreshAccessToken(new EndPointCallback() {
            @Override
            public void onSuccess(JsonObject result, int httpCode) {
                if (callback != null) {
                    callback.onCompleted();
                }
            }

            @Override
            public void onError(JsonObject result, int httpCode, String error) {
                Logger.e("sdkcore", "failed to refresh token: " + error);
                if (callback != null) {
                    // The error is passed on as is and may be null; no default text is substituted
                    // here.
                    callback.onError(error);
                }
            }

            // Routing the logout through onError with a null result and code 0 means it is logged
            // as a failed refresh as well.
            @Override
            public void onUserLoggedOut(String reason) {
                // this is reported as an error
                onError(null, 0, reason);
            }
        });
    }

}
