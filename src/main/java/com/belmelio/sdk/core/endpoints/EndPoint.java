package com.belmelio.sdk.core.endpoints;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.http.ConnectionClosedException;
import com.koushikdutta.async.http.Headers;
import com.koushikdutta.ion.HeadersResponse;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.builder.Builders;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.endpoints.config.EndPointsConfig;
import com.belmelio.sdk.core.util.JsonUtil;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.PhoneUtil;
import com.belmelio.sdk.core.util.ReentrantExecutorService;
import com.belmelio.sdk.core.util.Utility;
import com.belmelio.sdk.core.util.network.DataUsageRecorder;
import com.belmelio.sdk.core.util.security.CredentialManager;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiPredicate;

import java.net.HttpURLConnection;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Base class for a backend endpoint.
 */
public abstract class EndPoint {
    /**
     * Shared pool with 3 workers for all endpoints. Every call and every token refresh is
     * submitted here, so callers are never blocked on network I/O.
     */
    private static final ReentrantExecutorService sExecutor = new ReentrantExecutorService(EndPoint.class.getCanonicalName(), 3);
    private static final ReentrantLock sRefreshLock = new ReentrantLock();

    // retries timed out or closed connections, up to 3 times
    private static final BiPredicate<Integer, Throwable> sNetworkRetry = new BiPredicate<Integer, Throwable>() {
        @Override
        public boolean test(final Integer retryCount, final Throwable throwable) throws Exception {
            boolean retry = false;

            if (throwable instanceof TimeoutException) {
                retry = retryCount < 3;
                final String op = retry ? "retrying" : "abort";
                Logger.w("netsdk", "network operation failed -> " + op);
            } else if (throwable instanceof ExecutionException) {
                final ExecutionException ex = (ExecutionException) throwable;
                final Throwable cause = ex.getCause();
                if (cause != null && (cause instanceof ConnectionClosedException || cause instanceof TimeoutException)) {
                    retry = retryCount < 3;
                    Logger.w("netsdk", "network operation failed -> " + (retry ? "retrying" : "abort"));
                }
            }

            return retry;
        }
    };

    /**
     * Bridges the RxJava Single result to Ion's FutureCallback. Exactly one of exception or
     * response is non-null. A non-Exception Throwable is wrapped so the callback always receives
     * an Exception.
     */
    private static class NetworkObserver implements SingleObserver<Response<JsonObject>> {
        final FutureCallback<Response<JsonObject>> mCallback;

        NetworkObserver(final FutureCallback<Response<JsonObject>> callback) {
            mCallback = callback;
        }

        @Override
        public void onSubscribe(@NonNull Disposable disposable) {
        }

        @Override
        public void onSuccess(@NonNull Response<JsonObject> result) {
            mCallback.onCompleted(null, result);
        }

        @Override
        public void onError(@NonNull Throwable throwable) {
            if (throwable instanceof Exception) {
                mCallback.onCompleted((Exception) throwable, null);
            } else {
                mCallback.onCompleted(new Exception(throwable), null);
            }
        }
    }

    private final EndPointsConfig mEndPointsConfig;

    EndPoint(final EndPointsConfig endPointsConfig) {
        mEndPointsConfig = endPointsConfig;
    }

    /**
     * Gets the endpoint URL for the given call type
     * @param callType the type of call
     * @return the string representing the endpoint
     */
    public final String getEndPoint(@NonNull final EndPointsConfig.CallType callType) {
        return mEndPointsConfig.getEndPoint(callType);
    }

    /**
     * Verify the predefined uuid parameter and throws an exception in case it is null
     * @param uuid the string to verify, should be a properly generated uuid
     * @throws IllegalStateException in case of a null uuid
     */
    protected final void checkPrecondition(final String uuid) {
        // A null uuid is a programming error, so it is logged and thrown rather than reported
        // through a callback.
        if (uuid == null) {
            Logger.e("netsdk", "the uuid can't be null!");
            throw new IllegalStateException("the uuid can't be null!");
        }
    }

    /**
     * Gets the authenticated user, falling back to the wifi MAC address
     * @return get authenticated user
     */
    protected final String getAuthUser() {
        // An empty auth user falls back to the wifi MAC, so callers can get a non-credential
        // value.
        String authUser = CredentialManager.getAuthUser();
        if (Utility.isNullOrEmpty(authUser)) {
            authUser = PhoneUtil.getWifiMac();
        }
        return authUser;
    }

    /**
     * Helper method to perform a POST call to the backend, with the standard call configuration
     *
     * @param endPoint the string representing the endpoint
     * @param params the JSON object parameters for the post message
     * @param callback the callback to be called in case of errors or successful results
     */
    protected final void post(@NonNull final String endPoint,
                              @Nullable final JsonObject params,
                              @NonNull final String operation,
                              @NonNull final EndPointCallback callback) {
        post(endPoint, params, operation, CallConfig.STANDARD, callback);
    }

    /**
     * Helper method to perform a POST call to the backend
     *
     * @param endPoint the string representing the endpoint
     * @param params the JSON object parameters for the post message
     * @param config the call configuration
     * @param callback the callback to be called in case of errors or successful results
     */
    protected final void post(@NonNull final String endPoint,
                              @Nullable final JsonObject params,
                              @NonNull final String operation,
                              @NonNull final CallConfig config,
                              @NonNull final EndPointCallback callback) {

        final EndPointHelper.CallExecutor callExecutor = new EndPointHelper.CallExecutor() {
            @Override
            public void run(final FutureCallback callback) {
                DataUsageRecorder.getInstance().startMonitoring(operation);

                if (Logger.debugLogging()) {
                    Logger.i("netsdk", "HTTP POST to: " + endPoint + ", parameters " + EndPointHelper.cleanString(String.valueOf(params)));
                }

                Builders.Any.B b = Ion.with(AirFoxMobileSdk.api().context())
                        .load(EndPointHelper.Method.POST.name(), endPoint);

                // A null params becomes an empty object so a token can still be attached. A
                // non-null params is changed in place by the next step.
                final JsonObject object = params == null ? new JsonObject() : params;

                final String accessToken = CredentialManager.getAccessToken();
                if (!Utility.isNullOrEmpty(accessToken)) {
                    // The token goes both in the body as "token" and in the Bearer header.
                    // postArray and get send it only in the header.
                    object.addProperty("token", accessToken);
                    b = b.setHeader("Authorization", "Bearer " + accessToken);
                }

                doPost(b, object, config, callback);
            }
        };

        doTheCall(operation, config, callback, callExecutor);
    }

    /**
     * Helper method to perform a POST call to the backend, as an array of JSON
     *
     * @param endPoint the string representing the endpoint
     * @param params the JSON array of objects parameters for the post message
     * @param callback the callback to be called in case of errors or successful results
     */
    public final void postArray(final String endPoint,
                                final JsonArray params,
                                @NonNull final String operation,
                                @NonNull final CallConfig config,
                                @NonNull final EndPointCallback callback) {

        final EndPointHelper.CallExecutor callExecutor = new EndPointHelper.CallExecutor() {
            @Override
            public void run(final FutureCallback callback) {
                DataUsageRecorder.getInstance().startMonitoring(operation);

                if (Logger.debugLogging()) {
                    Logger.i("netsdk", "HTTP POST to: " + endPoint + ", parameters " + String.valueOf(params));
                }

                Builders.Any.B b = Ion.with(AirFoxMobileSdk.api().context())
                        .load(EndPointHelper.Method.POST.name(), endPoint);

                final String accessToken = CredentialManager.getAccessToken();
                if (!Utility.isNullOrEmpty(accessToken)) {
                    b = b.setHeader("Authorization", "Bearer " + accessToken);
                }

                doPostArray(b, params == null ? new JsonArray() : params, config, callback);
            }
        };

        doTheCall(operation, config, callback, callExecutor);
    }

    /**
     * Helper method to perform a GET call to the backend
     *
     * @param endPoint the string representing the endpoint
     * @param callback the callback to be called in case of errors or successful results
     */
    protected final void get(@NonNull final String endPoint,
                             @NonNull final String operation,
                             @NonNull final EndPointCallback callback) {

        final EndPointHelper.CallExecutor callExecutor = new EndPointHelper.CallExecutor() {
            @Override
            public void run(final FutureCallback callback) {
                DataUsageRecorder.getInstance().startMonitoring(operation);

                if (Logger.debugLogging()) {
                    Logger.i("netsdk", "HTTP GET from: " + endPoint);
                }

                Builders.Any.B b = Ion.with(AirFoxMobileSdk.api().context())
                        .load(EndPointHelper.Method.GET.name(), endPoint);

                final String accessToken = CredentialManager.getAccessToken();
                if (!Utility.isNullOrEmpty(accessToken)) {
                    b = b.setHeader("Authorization", "Bearer " + accessToken);
                }

                // GET always uses the standard config, and doGet always retries whatever that
                // config says.
                doGet(b, CallConfig.STANDARD, callback);
            }
        };

        doTheCall(operation, CallConfig.STANDARD, callback, callExecutor);
    }

    /**
     * Do the actual HTTP call(s) to the backend, by checking the preconditions and automatically
     * handle certain failure scenarios, including refreshing the access token if expired
     * @param operation descriptive state of the operation, to be used in log and callbacks
     * @param config the call configuration
     * @param callback the callback to be called in case of errors or successful results
     * @param callExecutor the HTTP call executor, executing the requested HTTP call
     */
    private void doTheCall(@NonNull final String operation,
                           @NonNull final CallConfig config,
                           @NonNull final EndPointCallback callback,
                           @NonNull final EndPointHelper.CallExecutor callExecutor) {
        sExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // With auth required, the checks run in this order: no credentials at all means
                // logout, since nothing can be refreshed; an expired token means refresh first and
                // run the call afterwards; otherwise the call runs at once.
                if (config.mDoAuth && !CredentialManager.isAuthenticated()) {
                    // not only we need authentication, but we can't even refresh the access token
                    EndPointHelper.logoutUser(callback, operation, "User not authenticated");
                } else if (config.mDoAuth && CredentialManager.hasExpired()) {
                    // we need refreshing the access tokens
                    refreshAccessToken(operation, false, callback, callExecutor);
                } else {
                    // all good, continue with the operations
                    callExecutor.run(new CustomFutureCallback(operation, callback, callExecutor));
                }
            }
        });
    }

    /**
     * Helper method to refresh the access token
     * @param callback the callback to be called in case of errors or successful results
     */
    protected final void externalRefreshAccessToken(@NonNull final EndPointCallback callback) {
        // A direct refresh has no call to replay. The refreshed result goes to callback.onSuccess
        // instead.
        refreshAccessToken("Refresh", true, callback, null);
    }

    /**
     * Helper method to refresh the access token
     * @param operation description of the action doing the refresh
     * @param isDirectCall flag to mark if it is a direct call to refresh a token
     * @param callback the callback to be called in case of errors or successful results
     * @param callExecutor the HTTP call executor, executing the requested HTTP call
     */
    protected final void refreshAccessToken(@NonNull final String operation,
                                            final boolean isDirectCall,
                                            @NonNull final EndPointCallback callback,
                                            @Nullable final EndPointHelper.CallExecutor callExecutor) {
        sExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // Let's lock and make sure only one refresh request is fired at a time
                sRefreshLock.lock();
                try {
                    final String endPoint = mEndPointsConfig.getEndPoint(EndPointsConfig.CallType.API_REFRESH_TOKEN);
                    final JsonObject params = new JsonObject();
                    // The refresh request carries the stored auth user with no MAC fallback and no
                    // Authorization header, because the access token is the thing being replaced.
                    params.addProperty("auth_user", CredentialManager.getAuthUser());
                    params.addProperty("refresh_token", CredentialManager.getRefreshToken());

                    DataUsageRecorder.getInstance().startMonitoring(operation);

                    if (Logger.debugLogging()) {
                        Logger.i("netsdk", "HTTP POST to: " + endPoint + ", parameters " + EndPointHelper.cleanString(params.toString()));
                    }

                    final FutureCallback<Response<JsonObject>> futureCallback = new FutureCallback() {
                        @Override
                        public void onCompleted(Exception e, Object o) {
                            final Response<JsonObject> response = (Response<JsonObject>) o;

                            DataUsageRecorder.getInstance().stopMonitoring(operation);

                            // The refresh passes 0 as the HTTP code when there is an exception or
                            // no response.
                            if (e != null || response == null) {
                                EndPointHelper.handleErrorResponse(operation, callback, response, 0, e);
                            } else {
                                final int httpCode = response.getHeaders().code();
                                final JsonObject result = response.getResult();
                                EndPointHelper.logResponse(operation + ".RefreshToken", httpCode, result);

                                if (httpCode == HttpURLConnection.HTTP_OK && result != null) {
                                    Logger.i("netsdk", "Successfully refreshed the access token");
                                    // A 200 whose body can't be stored as a token is reported as a
                                    // fatal error. The pending call is not replayed.
                                    final boolean success = CredentialManager.saveAccessToken(result);
                                    CredentialManager.saveRefreshToken(result);
                                    if (!success) {
                                        if (callback != null) {
                                            callback.onError(result, httpCode, "Fatal error: access token can't be refreshed. Please try again later.");
                                        }
                                    } else {
                                        if (isDirectCall) {
                                            // Exceptions thrown by the caller's onSuccess are
                                            // logged and kept away from the network pipeline, so
                                            // they never come back as a second error callback.
                                            try {
                                                callback.onSuccess(result, httpCode);
                                            } catch (Exception ex) {
                                                Logger.w("netsdk", operation + ".onSuccess failed", ex);
                                            }
                                        } else {
                                            if (callExecutor != null) {
                                                // The replay passes a null executor. If the replayed
                                                // call gets another 401, the next refresh has
                                                // nothing to re-run, so a single request never loops
                                                // through more than one refresh-and-retry from this
                                                // path: that call is reported as failed instead.
                                                callExecutor.run(new CustomFutureCallback(operation, callback, null));
                                            } else {
                                                EndPointHelper.handleErrorResponse(operation, callback, null, HttpURLConnection.HTTP_UNAUTHORIZED, new Exception("still unauthorized after a token refresh"));
                                            }
                                        }
                                    }
                                } else {
                                    // A failed refresh gives handle401 the first chance, for
                                    // example to log the user out. Otherwise it is reported as a
                                    // plain error.
                                    if (!EndPointHelper.handle401(result, callback, operation)) {
                                        EndPointHelper.handleErrorResponse(operation, callback, response, httpCode, e);
                                    }
                                }
                            }
                        }
                    };

                    final Builders.Any.B b = Ion.with(AirFoxMobileSdk.api().context())
                            .load(EndPointHelper.Method.POST.name(), endPoint);

                    doPost(b, params, CallConfig.REFRESH_TOKEN, futureCallback);
                } finally {
                    sRefreshLock.unlock();
                }
            }
        });
    }

    /**
     * Helper method to do the actual HTTP POST call, delegating to Ion to do the actual work
     * @param b Ion request builder configured in the context of the app
     * @param params the JSON object parameters for the post message
     * @param config the call configuration
     * @param futureCallback the Future<> callback to handle the actual response
     */
    private void doPost(Builders.Any.B b,
                        JsonObject params,
                        CallConfig config,
                        FutureCallback<Response<JsonObject>> futureCallback) {
        // fromCallable runs the request lazily, and get() blocks. Every subscription, including
        // each retry, rebuilds the request from the same builder b.
        Single<Response<JsonObject>> single = Single.fromCallable(new Callable<Response<JsonObject>>() {
            @Override
            public Response<JsonObject> call() throws Exception {
                return b.setLogging("netsdk", Logger.debugLogging() ? Log.DEBUG : Log.ERROR)
                        .setTimeout(config.mTimeout)
                        .setJsonObjectBody(params).asJsonObject().withResponse().get();
            }
        });
        if (config.mDoRetry) {
            single = single.retry(sNetworkRetry);
        }
        // subscribe has no scheduler, so the request runs on the calling thread, which is an
        // executor worker.
        single.subscribe(new NetworkObserver(futureCallback));
    }

    /**
     * Helper method to do the actual HTTP POST call with a JSON array body, delegating to Ion to do the actual work
     * @param b Ion request builder configured in the context of the app
     * @param params the JSON array parameters for the post message
     * @param config the call configuration
     * @param futureCallback the Future<> callback to handle the actual response
     */
    private void doPostArray(Builders.Any.B b,
                             JsonArray params,
                             CallConfig config,
                             FutureCallback<Response<JsonObject>> futureCallback) {
        Single<Response<JsonObject>> single = Single.fromCallable(new Callable<Response<JsonObject>>() {
            @Override
            public Response<JsonObject> call() throws Exception {
                return b.setLogging("netsdk", Logger.debugLogging() ? Log.DEBUG : Log.ERROR)
                        .setTimeout(config.mTimeout)
                        .setJsonArrayBody(params).asJsonObject().withResponse().get();
            }
        });
        if (config.mDoRetry) {
            single = single.retry(sNetworkRetry);
        }
        single.subscribe(new NetworkObserver(futureCallback));
    }

    /**
     * Helper method to do the actual HTTP GET call, delegating to Ion to do the actual work
     * @param b Ion request builder configured in the context of the app
     * @param config the call configuration
     * @param futureCallback the Future<> callback to handle the actual response
     */
    private void doGet(Builders.Any.B b,
                       CallConfig config,
                       FutureCallback<Response<JsonObject>> futureCallback) {
        // Unlike the POST paths, GET retries unconditionally, ignoring config.mDoRetry.
        Single.fromCallable(new Callable<Response<JsonObject>>() {
            @Override
            public Response<JsonObject> call() throws Exception {
                return b.setLogging("netsdk", Logger.debugLogging() ? Log.DEBUG : Log.ERROR)
                        .setTimeout(config.mTimeout)
                        .asJsonObject().withResponse().get();
            }
        }).retry(sNetworkRetry).subscribe(new NetworkObserver(futureCallback));
    }

    /**
     * A subclass may override this to change what a 401 does. The default tries the helper first,
     * then refreshes and replays.
     */
    protected void handle401(EndPointCallback callback, String operation, EndPointHelper.CallExecutor callExecutor, JsonObject result) {
        if (!EndPointHelper.handle401(result, callback, operation)) {
            refreshAccessToken(operation, false, callback, callExecutor);
        }
    }

    /**
     * A 403 always logs the user out. The response body is not inspected.
     */
    protected void handle403(EndPointCallback callback, String operation, JsonObject result) {
        EndPointHelper.logoutUser(callback, operation, "User forbidden, new sign-up required");
    }

    /**
     * Class to delegate the callbacks from Ion to possibly refresh the access token
     */
    private class CustomFutureCallback implements FutureCallback<Response<JsonObject>> {
        private final String mOperation;
        private final EndPointCallback mCallback;
        private final EndPointHelper.CallExecutor mCallExecutor;

        CustomFutureCallback(@NonNull final String operation,
                             @NonNull final EndPointCallback callback,
                             @Nullable final EndPointHelper.CallExecutor callExecutor) {
            mOperation = operation;
            mCallback = callback;
            mCallExecutor = callExecutor;
        }

        @Override
        public void onCompleted(@Nullable final Exception e, @Nullable final Response<JsonObject> response) {
            DataUsageRecorder.getInstance().stopMonitoring(mOperation);

            if (e == null && response != null) {
                final HeadersResponse headerResponse = response.getHeaders();
                // A response with no headers counts as 500. It then falls through to the error
                // branch rather than being taken for success.
                final int httpCode = headerResponse != null ? headerResponse.code() : 500;
                final JsonObject result = response.getResult();

                EndPointHelper.logResponse(mOperation, httpCode, result);

                switch (httpCode) {
                    case HttpURLConnection.HTTP_UNAUTHORIZED:
                        // A 401 first goes to EndPointHelper.handle401. Only when that returns
                        // false is the token refreshed and the call replayed through
                        // mCallExecutor.
                        handle401(mCallback, mOperation, mCallExecutor, result);
                        break;
                    case HttpURLConnection.HTTP_FORBIDDEN:
                        handle403(mCallback, mOperation, result);
                        break;
                    default:
                        // Any 2xx status lands here. The response body is offered to
                        // saveAccessToken and saveRefreshToken on every success, so an endpoint
                        // that returns new tokens updates the stored credentials without a
                        // separate refresh call.
                        if (httpCode >= HttpURLConnection.HTTP_OK && httpCode <= 299) {
                            CredentialManager.saveAccessToken(result);
                            CredentialManager.saveRefreshToken(result);

                            final Headers headers = headerResponse.getHeaders();
                            // A success response whose Authorization header reads exactly
                            // "REFRESH_TOKEN" is not delivered to the caller. A refresh runs
                            // first, and the original call is replayed through mCallExecutor.
                            final String rt = headers != null ? headers.get("Authorization") : "";
                            if ("REFRESH_TOKEN".equals(rt)) {
                                refreshAccessToken(mOperation, false, mCallback, mCallExecutor);
                            } else {
                                if (mCallback != null) {
                                    try {
                                        mCallback.onSuccess(result, httpCode);
                                    } catch (Exception ex) {
                                        Logger.w("netsdk", mOperation + ".onSuccess failed", ex);
                                    }
                                }
                            }
                        } else {
                            if (mCallback != null) {
                                // The server "message" is preferred. Otherwise the message is the
                                // operation name, plus ", error code = X" when a code is present.
                                // Example: "Login, error code = 42".
                                final String errorCode = JsonUtil.getString(result, "code", "");
                                final String message = JsonUtil.getString(result, "message", "");

                                final StringBuilder errorMsg = new StringBuilder();
                                if (!Utility.isNullOrEmpty(message)) {
                                    errorMsg.append(message);
                                } else {
                                    errorMsg.append(mOperation);
                                    if (!Utility.isNullOrEmpty(errorCode)) {
                                        errorMsg.append(", error code = " + errorCode);
                                    }
                                }
                                mCallback.onError(result, httpCode, errorMsg.toString());
                            }
                        }
                        break;
                }
            } else {
                // The transport error or missing response is reported with HTTP code 0.
                EndPointHelper.handleErrorResponse(mOperation, mCallback, response, 0, e);
            }
        }
    }
}
