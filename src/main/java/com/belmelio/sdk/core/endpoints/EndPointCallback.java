/*
 * Reports an endpoint call's outcome: success with JSON and HTTP code, an error, or a logout.
 */
package com.belmelio.sdk.core.endpoints;

import com.google.gson.JsonObject;

public interface EndPointCallback {

    void onSuccess(JsonObject result, int httpCode);

    void onError(JsonObject result, int httpCode, String error);

    void onUserLoggedOut(String reason);
}
