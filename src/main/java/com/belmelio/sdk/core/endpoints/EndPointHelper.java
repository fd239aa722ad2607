/*
 * Holds static helpers the endpoint classes share for reading and reporting responses.
 * get401ErrorCode pulls the nested error code out of a 401 body. handle401 turns three of those
 * codes into a logout through logoutUser, which posts a sticky LogoutEvent and then notifies the
 * callback. An expired access token is left to the caller, which detects it with
 * is401RefreshAccessToken. logResponse masks secrets before debug logging, and handleErrorResponse
 * builds the message passed to onError.
 */
package com.belmelio.sdk.core.endpoints;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Response;
import com.belmelio.sdk.core.LogoutEvent;
import com.belmelio.sdk.core.util.JsonUtil;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.Utility;

import org.greenrobot.eventbus.EventBus;

public abstract class EndPointHelper {

    enum Method {
        POST,
        GET,
    }

    static final String ERROR_DEVICEID_CHANGED = "device_id_changed"; // device changed -> new login required
    static final String ERROR_REFRESH_TOKEN = "refresh_token_invalid"; // refresh token was used or revoked -> new login required
    static final String ERROR_ACCESS_TOKEN = "access_token_invalid"; // token expired -> refresh token required
    static final String ERROR_USER_NOT_AUTHENTICATED = "user_not_authenticated";

    /**
     * Returns true only when a logout was triggered. For access_token_invalid, an unknown code or
     * a body without a 401 error it returns false, so the caller keeps handling the response.
     * Example: {"error":{"code":"401","errorCode":"device_id_changed"}} logs the user out and
     * returns true.
     */
    static boolean handle401(final JsonObject result, final EndPointCallback callback, final String operation) {
        boolean handled = false;
        String errorCode = get401ErrorCode(result);
        if (!Utility.isNullOrEmpty(errorCode)) {
            if (ERROR_ACCESS_TOKEN.equals(errorCode)) {
                // this can only be handled by the calling class
            } else if (ERROR_REFRESH_TOKEN.equals(errorCode)) {
                logoutUser(callback, operation, "Token expired or revoked, new sign-up required");
                handled = true;
            } else if (ERROR_DEVICEID_CHANGED.equals(errorCode)) {
                logoutUser(callback, operation, "Device has changed, new sign-up required");
                handled = true;
            } else if (ERROR_USER_NOT_AUTHENTICATED.equals(errorCode)) {
                logoutUser(callback, operation, "User not authenticated, sign-up required");
                handled = true;
            } else {
                Logger.e("sdkcore", "Unexpected response: " + errorCode);
            }
        }
        return handled;
    }

    /**
     * True only for a 401 body whose errorCode is access_token_invalid. A null code yields false,
     * because equals is called on the constant.
     */
    static boolean is401RefreshAccessToken(final JsonObject result, final EndPointCallback callback, final String operation) {
        String errorCode = get401ErrorCode(result);
        return ERROR_ACCESS_TOKEN.equals(errorCode);
    }

    /**
     * Posting the event as sticky means subscribers that register later still receive it. The
     * callback must be non-null here.
     */
    static void logoutUser(final EndPointCallback callback, final String operation, final String reason) {
        EventBus.getDefault().postSticky(new LogoutEvent());
        callback.onUserLoggedOut(reason);
    }

    static String get401ErrorCode(final JsonObject result) {
        // returns the errorCode of the "error" object, but only if its code is 401

        String result2return = null; // if they do not match then we are not interested in it anyway

        JsonObject error = null;
        if ((result != null) && (result.has("error"))) {
            // Expects "error" to be a JSON object, since Gson's getAsJsonObject throws
            // IllegalStateException for any other element.
            error = result.get("error").getAsJsonObject();
        }
        String errorCode = JsonUtil.getString(error, "code", null);
        if ("401".equals(errorCode)) {
            result2return = JsonUtil.getString(error, "errorCode", null);
        }
        return result2return;
    }

    static void logResponse(String operation, int httpCode, JsonObject result) {
        if (Logger.debugLogging()) {
            Logger.i("sdkcore", operation + ".httpCode: " + httpCode);
            if (result != null) {
                String cleaned = cleanString(result.toString());
                Logger.i("sdkcore", operation + ".response: " + cleaned);
            }
        }
    }

    /**
     * Matches only the compact "key":"value" form that Gson's toString produces. The lazy .+?
     * stops at the next quote, so {"user_secret":"abc"} becomes {"user_secret":"***"}.
     */
    static String cleanString(final String source) {
        // replace the secrets with the string ***
        return (source == null) ? null : source.replaceAll("\"(auth_secret|user_secret)\":\"(.+?)\"", "\"$1\":\"***\"");
    }

    /**
     * Appends the exception message if there is one, otherwise "Null response", otherwise the HTTP
     * code. Example: operation "Signup" with httpCode 500 and no exception gives "Signup failed:
     * 500". Nothing happens when callback is null.
     */
    static void handleErrorResponse(final String operation, final EndPointCallback callback,
                                    final Response<JsonObject> response, int httpCode, Exception e) {
        if (callback != null) {
            StringBuffer errorMsg = new StringBuffer(operation + " failed: ");
            if (e != null) {
                errorMsg.append(e.getMessage());
            } else if (response == null) {
                errorMsg.append("Null response");
            } else {
                errorMsg.append(httpCode);
            }
            Logger.w("sdkcore", operation + " failed: " + errorMsg);
            try {
                // Passes the response body when there is one. An exception from getResult or from
                // the callback is caught and logged, so it does not reach the caller.
                callback.onError((response != null) ? response.getResult() : null, httpCode, errorMsg.toString());
            } catch (Exception ex) {
                Logger.w("sdkcore", operation + ".onError failed", ex);
            }
        }
    }

    /**
     * Starts one request and delivers its Ion response to the given callback. handle401 overrides
     * receive one so they can pass the request on, as EventEndPoints does with refreshAccessToken.
     */
    interface CallExecutor {
        void run(FutureCallback<Response<JsonObject>> internalCallback);
    }
}
