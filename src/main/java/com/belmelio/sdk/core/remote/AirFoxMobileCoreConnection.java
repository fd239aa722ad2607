/*
 * Exposes the core API to the host app as a process-wide singleton that forwards each call to a
 * bound remote service. connect stores the target package name and queues a bind on mExecutor, and
 * the bound proxy is cached in mRemoteService. Each API method wraps its arguments in a
 * RemoteRunnable and queues it on the same executor, so the remote call runs later on the executor
 * rather than on the caller's thread. A queued call that finds no cached proxy re-binds through
 * reconnect and blocks its executor thread until the bind succeeds or fails; it then either
 * forwards the call or skips it. connect should run first, because reconnect reuses the package
 * name it stores.
 */
package com.belmelio.sdk.core.remote;

import android.support.annotation.Nullable;

import com.belmelio.sdk.core.api.IAirFoxMobileCore;
import com.belmelio.sdk.core.api.IAuthTokenCallback;
import com.belmelio.sdk.core.api.IConfigurationCallback;
import com.belmelio.sdk.core.api.IInstallCallback;
import com.belmelio.sdk.core.api.IRefreshTokenCallback;
import com.belmelio.sdk.core.api.IRestCallback;
import com.belmelio.sdk.core.api.ISubscriptionCallback;
import com.belmelio.sdk.core.api.IUpdateCallback;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.ReentrantExecutorService;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import java.util.Calendar;
import java.util.concurrent.ExecutionException;

public final class AirFoxMobileCoreConnection implements IAirFoxMobileCore {

    /**
     * Class name of the remote service. It is passed with the package name to
     * RemoteServiceConnection.connect to pick the component to bind, and it also appears in the
     * reconnect log messages.
     */
    private static final String CORE_SERVICE_NAME = "com.belmelio.sdk.core.remote.AirFoxMobileCoreService";

    /**
     * Created lazily by getInstance on the first call and returned unchanged afterwards, so all
     * callers share one executor and one cached proxy.
     */
    private static AirFoxMobileCoreConnection sInstance;

    /**
     * Shared by the public connect and every RemoteRunnable, so binds and forwarded calls are
     * queued through the same executor.
     */
    private final ReentrantExecutorService mExecutor = new ReentrantExecutorService(getClass().getCanonicalName(), 1);

    private String mPackageName;
    /**
     * Null until a bind completes. It is volatile so that a proxy written from a connection
     * callback is visible to the executor task that reads it next. A failed reconnect writes null
     * back, so the next call tries to bind again.
     */
    private volatile IAirFoxMobileCore mRemoteService;

    public static AirFoxMobileCoreConnection getInstance() {
        if (sInstance == null) {
            sInstance = new AirFoxMobileCoreConnection();
        }

        return sInstance;
    }

    private AirFoxMobileCoreConnection() {
    }

    /**
     * Public entry point for binding. If a proxy is already cached, nothing is queued and
     * onConnected is called straight away on the caller's thread. Otherwise the bind is queued and
     * the ConnectionCallback is handed to RemoteServiceConnection, which decides when it fires.
     */
    public void connect(String packageName, @Nullable ConnectionCallback callback) {
        if (mRemoteService == null) {
            // Kept for reconnect, which re-binds with mPackageName; if connect was never called,
            // that value is null.
            mPackageName = packageName;
            // The lambda caches the bound proxy so that later RemoteRunnables find it without
            // re-binding.
            connect(packageName, airService -> mRemoteService = airService, callback);
        } else {
            if (callback != null) {
                callback.onConnected();
            }
        }
    }

    @Override
    public void signupV2(String customerUuid, String mdn, IRestCallback callback) {
        // Every forwarding method follows this pattern. The parameters are captured by an
        // anonymous RemoteRunnable, queued, and passed unchanged to the proxy once run has
        // resolved a connection; nothing is validated or transformed on this side.
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                conn.signupV2(customerUuid, mdn, callback);
            }
        });
    }

    @Override
    public void sendOTPV2(String customerUuid, String mdn, String otp, IRestCallback callback) {
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                conn.sendOTPV2(customerUuid, mdn, otp, callback);
            }
        });
    }

    @Override
    public void subscribeV2(String customerUuid, String userName, String userSecret, String mdn, String simSerial, ISubscriptionCallback callback) {
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                conn.subscribeV2(customerUuid, userName, userSecret, mdn, simSerial, callback);
            }
        });
    }

    @Override
    public void subscribe(String appUuid, ISubscriptionCallback callback) {
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                conn.subscribe(appUuid, callback);
            }
        });
    }

    @Override
    public void subscribeTest(String appUuid, ISubscriptionCallback callback, String apiUrl, String mdn, String simSerial) {
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                conn.subscribeTest(appUuid, callback, apiUrl, mdn, simSerial);
            }
        });
    }

    @Override
    public void subscribeWithUsername(String appUuid, String userName, String userSecret, ISubscriptionCallback callback) {
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                conn.subscribeWithUsername(appUuid, userName, userSecret, callback);
            }
        });
    }

    @Override
    public void getAuthTokenAndTTL(@Nullable IAuthTokenCallback callback) {
        // The nullable callback is passed through as is, so how a null is handled rests with the
        // proxy.
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                conn.getAuthTokenAndTTL(callback);
            }
        });
    }

    @Override
    public void refreshToken(String appUuid, boolean forceRefresh, IRefreshTokenCallback callback) {
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                conn.refreshToken(appUuid, forceRefresh, callback);
            }
        });
    }

    @Override
    public void getConfig(String appUuid, IConfigurationCallback callback) {
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                conn.getConfig(appUuid, callback);
            }
        });
    }

    @Override
    @Deprecated
    public void checkUpdate2(String appUuid, String appVersionName, int appVersionCode, int signingType, IUpdateCallback callback) {
        // Not Implemented;
    }

    @Override
    @Deprecated
    public void checkUpdate(String appUuid, IUpdateCallback callback) {
        // Not Implemented;
    }

    @Override
    public void getUpdates(IRestCallback callback) {
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                conn.getUpdates(callback);
            }
        });
    }

    @Override
    public void installApp(String appUuid, String packageName, int appVersionCode, String appDownloadUrl) {
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                conn.installApp(appUuid, packageName, appVersionCode, appDownloadUrl);
            }
        });
    }

    @Override
    public void updateApp(String appUuid, String packageName, int appVersionCode, String appDownloadUrl) {
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                conn.updateApp(appUuid, packageName, appVersionCode, appDownloadUrl);
            }
        });
    }

    @Override
    public void uninstallApp(String appUuid, String packageName) {
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                conn.uninstallApp(appUuid, packageName);
            }
        });
    }

    @Override
    @Deprecated
    public void install(String appUuid, String appName, String appDownloadUrl) {
        // Not Implemented;
    }

    @Override
    public void install2(String appUuid, String appName, String appDownloadUrl, IInstallCallback callback) {
        // Not Implemented;
    }

    @Override
    public void saveEvent(String appUuid, String eventName, String type, @Nullable String extra, long timestamp) {
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                conn.saveEvent(appUuid, eventName, type, extra, timestamp);
            }
        });
    }

    @Override
    public void saveEventV2(String appUuid, String eventName, String type, @Nullable String extra, long extraLong, long timestamp) {
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                conn.saveEventV2(appUuid, eventName, type, extra, extraLong, timestamp);
            }
        });
    }

    @Override
    public void saveEventV3(String appUuid, String eventName, String type, @Nullable String extra, @Nullable String extraMoment, long extraLong, long timestamp) {
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                conn.saveEventV3(appUuid, eventName, type, extra, extraMoment, extraLong, timestamp);
            }
        });
    }

    @Override
    @Deprecated
    public void sendEvents(String appUuid) {
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                // appUuid is ignored here: the deprecated call is forwarded as sendEventsV2, so
                // sendEvents and sendEventsV2 make the same remote call.
                conn.sendEventsV2();
            }
        });
    }

    @Override
    public void sendEventsV2() {
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                conn.sendEventsV2();
            }
        });
    }

    @Override
    public void registerFCMToken(String token, IRestCallback callback) {
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                conn.registerFCMToken(token, callback);
            }
        });
    }

    @Override
    public void signup(String appUuid, String userName, String userSecret, IRestCallback callback) {
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                conn.signup(appUuid, userName, userSecret, callback);
            }
        });
    }

    @Override
    public void getConfigDR(String appUuid, IRestCallback callback) {
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                conn.getConfigDR(appUuid, callback);
            }
        });
    }

    @Override
    public void sendOTP(String appUuid, String pin, IRestCallback callback) {
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                conn.sendOTP(appUuid, pin, callback);
            }
        });
    }

    @Override
    public void exchangeToken(String appUuid, IRestCallback callback) {
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                conn.exchangeToken(appUuid, callback);
            }
        });
    }

    @Override
    public void getOffers(String appUuid, String gaid, String gaidTracking, @Nullable String language, int pageId, IRestCallback callback) {
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                conn.getOffers(appUuid, gaid, gaidTracking, language, pageId, callback);
            }
        });
    }

    @Override
    public void getTransactions(String appUuid, int page, IRestCallback callback) {
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                conn.getTransactions(appUuid, page, callback);
            }
        });
    }

    @Override
    public void recharge(String appUuid, int amount, IRestCallback callback) {
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                conn.recharge(appUuid, amount, callback);
            }
        });
    }

    @Override
    public void sendFCMToken(String appUuid, String fcmToken, IRestCallback callback) {
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                conn.sendFCMToken(appUuid, fcmToken, callback);
            }
        });
    }

    @Override
    public void getBalance(String appUuid, IRestCallback callback) {
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                conn.getBalance(appUuid, callback);
            }
        });
    }

    @Override
    public void getRedeemedOffers(String appUuid, IRestCallback callback) {
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                conn.getRedeemedOffers(appUuid, callback);
            }
        });
    }

    @Override
    public void registerClick(String appUuid, String provider, String title, String offerId, String teaser, String payout, String timeToPayout, @Nullable String thumbnail, IRestCallback callback) {
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                conn.registerClick(appUuid, provider, title, offerId, teaser, payout, timeToPayout, thumbnail, callback);
            }
        });
    }

    @Override
    public void logout(String appUuid) {
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                conn.logout(appUuid);
            }
        });
    }

    @Override
    public void getAccountInfo(IRestCallback callback) {
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                conn.getAccountInfo(callback);
            }
        });
    }

    @Override
    public void getTransactions(Calendar startTime, Calendar endTime, IRestCallback callback, String... types) {
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                // The varargs types arrive as an array and are forwarded as that array, so a call
                // with no types sends an empty array.
                conn.getTransactions(startTime, endTime, callback, types);
            }
        });
    }

    @Override
    public void payBalance(int amount, String pspType, IRestCallback callback) {
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                conn.payBalance(amount, pspType, callback);
            }
        });
    }

    @Override
    public void purchase(Double purchaseAmount, String pspType, String pspToken, Double pspAmount, IRestCallback callback) {
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                conn.purchase(purchaseAmount, pspType, pspToken, pspAmount, callback);
            }
        });
    }

    @Override
    public void getPurchaseAvailablePlans(IRestCallback callback) {
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                conn.getPurchaseAvailablePlans(callback);
            }
        });
    }

    @Override
    public void purchasePlan(String planId, int amount, String pspType, String pspToken, IRestCallback callback) {
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                conn.purchasePlan(planId, amount, pspType, pspToken, callback);
            }
        });
    }

    @Override
    public void getPlanConfig(IRestCallback callback) {
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                conn.getPlanConfig(callback);
            }
        });
    }

    @Override
    public void getTopupInfo(String msisdn, IRestCallback callback) {
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                conn.getTopupInfo(msisdn, callback);
            }
        });
    }

    @Override
    public void rechargeTopup(String msisdn, String skuid, String amount, IRestCallback callback) {
        submit(new RemoteRunnable() {
            @Override
            protected void call(IAirFoxMobileCore conn) {
                conn.rechargeTopup(msisdn, skuid, amount, callback);
            }
        });
    }

    /**
     * Queues the actual bind: callback1 receives the proxy and callback2 reports the outcome. It
     * is used both by the public connect and by reconnect, which supplies callbacks that feed its
     * Flowable.
     */
    private void connect(String packageName, RemoteServiceConnection.Callback callback1, final ConnectionCallback callback2) {
        mExecutor.submit(() -> RemoteServiceConnection.connect(packageName, CORE_SERVICE_NAME, callback1, callback2));
    }

    /**
     * Package-private so that code in this package can queue its own RemoteRunnable on the same
     * executor as the public API methods.
     */
    void submit(RemoteRunnable runnable) {
        mExecutor.submit(runnable);
    }

    /**
     * Outcome listener for the public connect; reconnect builds its own instance and reacts only
     * to onFailed.
     */
    public interface ConnectionCallback {
        void onConnected();

        void onFailed();
    }

    /**
     * An inner, non-static class so it can read and write mRemoteService and mPackageName of the
     * singleton. Subclasses supply only call, while run handles the connection check.
     */
    abstract class RemoteRunnable implements Runnable {

        protected abstract void call(IAirFoxMobileCore conn);

        /**
         * Final so that every subclass goes through the same connect-or-fail check before its
         * remote call.
         */
        @Override
        public final void run() {
            // conn(false) reuses the cached proxy when present and re-binds only when none is
            // cached; during a re-bind it blocks this executor thread.
            IAirFoxMobileCore conn = conn(false);
            if (conn != null) {
                call(conn);
            } else {
                // Reached when re-binding failed or was interrupted. The request is not sent, and
                // no callback passed to call receives a result from here.
                failedToConnect();
            }
        }

        /**
         * Hook for subclasses that need to report a missing connection; the base version does
         * nothing.
         */
        protected void failedToConnect() {
            // Not Implemented;
        }

        /**
         * With reset false, as run passes, a cached proxy is returned untouched. With reset true,
         * or with nothing cached, reconnect runs and its result replaces the cache, even when that
         * result is null.
         */
        private IAirFoxMobileCore conn(boolean reset) {
            boolean isConnected = mRemoteService != null;
            if (reset || !isConnected) {
                Logger.i("airfox", "Connection to remote service not established -> re-connecting");
                // Storing even a null result means a failed attempt leaves the cache empty, so the
                // next task tries to re-bind again.
                mRemoteService = reconnect();
            }

            return mRemoteService;
        }

        private IAirFoxMobileCore reconnect() {
            // Turns the callback-based connect into a blocking call. The emitter body runs when
            // toFuture subscribes and queues a bind. The future then completes with the proxy
            // passed to callback1, or fails with the error raised from onFailed.
            Flowable<IAirFoxMobileCore> flowableCore = Flowable.create(emitter -> {
                RemoteServiceConnection.Callback callback1 = airService -> {
                    Logger.i("airfox", "Re-connected to service: " + CORE_SERVICE_NAME);
                    // onComplete must follow onNext, because the future from toFuture completes
                    // with the single value only once the Flowable completes. A second onNext
                    // would make get fail instead.
                    emitter.onNext(airService);
                    emitter.onComplete();
                };
                // onConnected is left empty because success is already reported through callback1,
                // which carries the proxy.
                final ConnectionCallback callback2 = new ConnectionCallback() {
                    @Override
                    public void onConnected() {
                        // Not Implemented;
                    }

                    @Override
                    public void onFailed() {
                        // This error makes get throw ExecutionException below, which is logged and
                        // turned into a null result.
                        emitter.onError(new Exception("Connection to remote service not established"));
                    }
                };

                // This queues the connect onto the same single-thread executor that is running
                // this call and then waits on it below; the wait can finish only if
                // ReentrantExecutorService runs tasks submitted from its own worker thread.
                connect(mPackageName, callback1, callback2);
            }, BackpressureStrategy.BUFFER);

            try {
                // get waits without a timeout, so this executor task stays blocked until one of
                // the two callbacks fires.
                return flowableCore.toFuture().get();
            } catch (InterruptedException e) {
                // Interruption and a failed bind are handled alike: each is logged with its
                // exception message, then null is returned below so run calls failedToConnect.
                Logger.w("airfox", "Can't re-connect to service: " + CORE_SERVICE_NAME + " : " + e.getMessage());
            } catch (ExecutionException e) {
                Logger.w("airfox", "Can't re-connect to service: " + CORE_SERVICE_NAME + " : " + e.getMessage());
            }

            // Reached only after one of the catches; a successful bind returns from inside the
            // try.
            return null;
        }
    }
}
