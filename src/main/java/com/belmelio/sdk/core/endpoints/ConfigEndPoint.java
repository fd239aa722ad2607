/*
 * Fetches an app's configuration with a GET to the API_CONFIG endpoint and returns it as a JSON
 * string through an IConfigurationCallback. The URL template is filled from the app uuid and the
 * authenticated user. A failure is logged and reported with a non-null message, and a logout is
 * forwarded unchanged. Each callback step is skipped when the callback is null.
 */
package com.belmelio.sdk.core.endpoints;

import com.google.gson.JsonObject;
import com.belmelio.sdk.core.api.IConfigurationCallback;
import com.belmelio.sdk.core.endpoints.config.EndPointsConfig;
import com.belmelio.sdk.core.util.Logger;

public class ConfigEndPoint extends EndPoint {

    public ConfigEndPoint(EndPointsConfig endPoint) {
        super(endPoint);
    }

    public void getConfig(final String appUuid, final IConfigurationCallback callback) {
        checkPrecondition(appUuid);
        final String authUser = getAuthUser();
        final String ep = getEndPoint(EndPointsConfig.CallType.API_CONFIG);
        // Arguments fill the template's placeholders in order, appUuid first and authUser second,
        // so the configured path must expect them that way.
        final String endPoint = String.format(ep, appUuid, authUser);

        get(endPoint, "Configuration", new EndPointCallback() {
            @Override
            public void onSuccess(JsonObject result, int httpCode) {
                if (callback != null) {
                    callback.onSuccess(result.toString());
                }
            }

            @Override
            public void onError(JsonObject result, int httpCode, String error) {
                Logger.w("sdkcore", "failed to retrieve the configuration for the mediation waterfall: " + error);
                if (callback != null) {
                    // A null error becomes a fixed text, but an empty string is passed on as it
                    // is.
                    String message = (error != null) ? error : "no error message specified";
                    callback.onError(message);
                }
            }

            @Override
            public void onUserLoggedOut(String reason) {
                // only pass it on to the callback
                if (callback != null) {
                    callback.onUserLoggedOut(reason);
                }
            }
        });
    }

}
