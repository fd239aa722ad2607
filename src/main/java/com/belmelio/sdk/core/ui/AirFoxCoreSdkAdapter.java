/*
 * Turns asynchronous SDK REST calls into one blocking call that returns a parsed result. getData
 * builds an RxJava Single for the chosen task and hands its emitter to a RestCallback. The
 * callback completes the Single with the response JSON, or fails it with an AirFoxCoreException or
 * a LogoutException. blockingGet waits on the calling thread. params[0] goes to JsonUtil.parseJson
 * with the JSON, and the remaining params are the request's string arguments in order.
 */
package com.belmelio.sdk.core.ui;

import com.belmelio.sdk.core.LogoutException;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.api.IRestCallback;
import com.belmelio.sdk.core.util.JsonUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public abstract class AirFoxCoreSdkAdapter {

    /**
     * Returns null and makes no request when params is null or empty. Example:
     * getData(TASK_CODES.OTP, target, uuid, mdn, pin) runs sendOTP with params[1..3] and parses
     * the reply using target.
     */
    public static Object getData(final int taskCode, final Object... params) throws AirFoxCoreException {
        Object result = null;
        if (params != null && params.length > 0) {
            String jsonString;
            try {
                jsonString = Single.create(new SingleOnSubscribe<String>() {
                    @Override
                    public void subscribe(SingleEmitter<String> e) throws Exception {
                        RestCallback callback = new RestCallback(e);
                        switch (taskCode) {
                            case TASK_CODES.SIGN_UP:
                                signup(callback, params);
                                break;
                            case TASK_CODES.OTP:
                                sendOTP(callback, params);
                                break;
                        }
                    }
                }).blockingGet();
            } catch (RuntimeException ex) {
                // blockingGet wraps the checked error: a REST error is thrown as declared.
                if (ex.getCause() instanceof AirFoxCoreException) {
                    throw (AirFoxCoreException) ex.getCause();
                }
                // Any other failure, such as the one raised by onUserLoggedOut, propagates
                // unchecked from here.
                throw ex;
            }
            result = JsonUtil.parseJson(jsonString, params[0]);
        }
        return result;
    }

    /**
     * Expects params[1] as the customer UUID and params[2] as the mdn, both Strings; any other
     * type fails the cast inside subscribe.
     */
    private static void signup(RestCallback callback, Object... params) {
        String customerUuid = (String) params[1];
        String mdn = (String) params[2];
        AirFoxMobileSdk.api().signup(customerUuid, mdn, callback);
    }

    /**
     * Same argument layout as signup, plus params[3] as the pin string.
     */
    private static void sendOTP(RestCallback callback, Object... params) {
        String customerUuid = (String) params[1];
        String mdn = (String) params[2];
        String pin = (String) params[3];
        AirFoxMobileSdk.api().sendOTP(customerUuid, mdn, pin, callback);
    }

    /**
     * Codes matched by the switch in getData to pick the request.
     */
    public interface TASK_CODES {
        int SIGN_UP = 10;
        int OTP = 11;
    }

    /**
     * Bridges the SDK callback to the Single's emitter; the AirFoxCoreException sent on onError is
     * what getData unwraps and rethrows.
     */
    private static class RestCallback implements IRestCallback {

        private final SingleEmitter<String> mEmitter;

        RestCallback(SingleEmitter<String> emitter) {
            mEmitter = emitter;
        }

        @Override
        public void onSuccess(String json) {
            mEmitter.onSuccess(json);
        }

        @Override
        public void onError(String error) {
            mEmitter.onError(new AirFoxCoreException(error));
        }

        @Override
        public void onUserLoggedOut(String message) {
            mEmitter.onError(new LogoutException(message));
        }
    }
}
