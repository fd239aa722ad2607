/*
 * Starts the Moments module from a builder that carries app, user and SIM details. init stores the
 * builder and, if the device is online, runs four steps in strict order on a new thread: module
 * init, user subscription, Firebase token registration and data-usage monitoring. Each step is a
 * Single that finishes through its emitter. Whether the chain succeeds or fails, the subscriber
 * marks the module activated and activates app events on the main thread, after which init returns
 * a new MomentsImpl at once. When offline, the work is handed to ConnectivityWaiter and init
 * returns straight away.
 */
package com.belmelio.moments;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belmelio.moments.service.FBMProcessor;
import com.belmelio.sdk.core.LogoutException;
import com.belmelio.sdk.core.api.AirFoxMobileApi;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.api.IRestCallback;
import com.belmelio.sdk.core.models.Subscription;
import com.belmelio.sdk.core.startup.AirFoxModuleIds;
import com.belmelio.sdk.core.startup.UnifiedModuleBuilder;
import com.belmelio.sdk.core.util.InternetUtil;
import com.belmelio.sdk.core.util.Irrelevant;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.firebase.FBMReceiver;
import com.belmelio.sdk.core.util.network.DataUsageRecorder;
import com.belmelio.sdk.core.util.network.NetworkStatsRecorder;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicBoolean;

import org.reactivestreams.Subscriber;

/**
 * Initializes the Moments module.
 */
public abstract class MomentsInitializer {

    /**
     * Set when the init chain ends, with success or error; once it is set, init skips all setup.
     */
    private static AtomicBoolean activated = new AtomicBoolean(false);

    /**
     * Ends its Single with success unless the outcome is to be treated as a logout, in which case
     * a LogoutException is emitted instead.
     */
    static void subscribeUser(SingleEmitter<Object> emitter,
                              UnifiedModuleBuilder builder) {

        AirFoxMobileApi.SubscriptionCallback callback = new AirFoxMobileApi.SubscriptionCallback() {
            @Override
            public void onCompleted(String result, boolean updateRequired) {
                // The JSON is stored on the builder before success is signalled, so the
                // subscription is set before the next step starts.
                MomentsInitializer.storeSubscription(result, builder);
                // updateRequired is not handled.
                emitter.onSuccess(Irrelevant.INSTANCE);
            }

            // An error becomes a logout only when logout is not ignored and the message contains
            // "failed" in any letter case; for example "Request Failed" stops the chain, while a
            // null message or "timeout" lets it continue.
            @Override
            public void onError(String errorMessage) {
                // handle with logout only if not running in IgnoreLogout mode
                if (builder.ignoreLogout() || errorMessage == null ||
                        !errorMessage.toLowerCase().contains("failed")) {
                    emitter.onSuccess(Irrelevant.INSTANCE);
                } else {
                    emitter.onError(new LogoutException(errorMessage));
                }
            }

            @Override
            public void onUserLoggedOut(String errorMessage) {
                Logger.e("airfox", "AirFoxMobileApi.SubscriptionCallback: logging out user");
                // handle with logout only if not running in IgnoreLogout mode
                if (builder.ignoreLogout()) {
                    emitter.onSuccess(Irrelevant.INSTANCE);
                } else {
                    emitter.onError(new LogoutException(errorMessage));
                }
            }
        };

        // The Single finishes only when one of the three callbacks above emits, so this step waits
        // on the outcome of the subscribe call.
        AirFoxMobileSdk.api().subscribe(builder.getCustomerUuid(), builder.getUserName(),
                builder.getUserSecret(), builder.getMDN(),
                builder.getSimCard(), callback);
    }

    private static void activateAppEvents(UnifiedModuleBuilder builder) {
        // The flag is set before app events are activated, so init treats the module as started
        // even if the activation call throws.
        activated.set(true);
        AppEventsLogger.activateApp(builder.getApplication());
    }

    private static void registerFirebaseToken(SingleEmitter<Object> emitter,
                                              UnifiedModuleBuilder builder) {
        try {
            FirebaseInstanceId firebaseInstanceId = FirebaseInstanceId.getInstance();
            // A null token skips both registration calls but still registers the message processor
            // below.
            String token = firebaseInstanceId.getToken();
            if (token != null) {
                Logger.i("airfox", "Registering firebase token");
                IRestCallback callback = new IRestCallback() {
                    @Override
                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onError(String errorMessage) {
                        Logger.w("airfox", "Registering firebase token failed: " + errorMessage);
                    }

                    @Override
                    public void onUserLoggedOut(String errorMessage) {
                        Logger.w("airfox", "Registering firebase token failed: " + errorMessage);
                    }
                };
                // Both calls share a callback that only logs failures, so neither failure stops
                // the init chain.
                AirFoxMobileSdk.api().sendFCMToken(builder.getAppUuid(AirFoxModuleIds.OFFERWALL), token, callback);
                AirFoxMobileSdk.api().registerFCMToken(token, callback);
            }
            // registers the processor for incoming Firebase messages.
            FBMReceiver.registerProcessor(new FBMProcessor());
        } catch (IllegalStateException e) {
            // On IllegalStateException the processor registration is skipped, but the step still
            // succeeds through the emit below.
            Logger.e("airfox", "Something went wrong retrieving the Firebase token", e);
            // just emit for further use cases if token is not received for any reason
        }
        emitter.onSuccess(Irrelevant.INSTANCE);
    }

    private static void storeSubscription(String subscribeJson, UnifiedModuleBuilder builder) {
        Subscription subscription;
        if (subscribeJson != null) {
            try {
                // Malformed JSON is logged and leaves the builder's subscription unset; a null
                // result is skipped without logging.
                subscription = new Gson().fromJson(subscribeJson, Subscription.class);
                builder.setSubscribeResult(subscription);
            } catch (JsonSyntaxException e) {
                Logger.e("airfox", "Error while loading subscription, there might be a " +
                        "server side issue...", e);
            }

        }
    }

    static void startDataMonitoring(SingleEmitter<Object> emitter) {
        NetworkStatsRecorder.getInstance();
        DataUsageRecorder.getInstance().startMonitoringTotal("Total");
        emitter.onSuccess(Irrelevant.INSTANCE);
    }

    public static Moments init(UnifiedModuleBuilder builder) {
        if (builder == null) throw new IllegalArgumentException("AirFoxBuilder can't be null");
        // Once activated, no setup is repeated and the builder passed in this call is not stored.
        if (activated.get()) {
            return new MomentsImpl();
        }
        MomentsModule.setBuilder(builder);
        // The builder is stored before this check, so it is set on both the offline and the online
        // path.
        if (InternetUtil.getNetworkConnectivity() == InternetUtil.Connectivity.OFFLINE) {
            // If there is no network connectivity during init,
            // postpone until the network is back.
            ConnectivityWaiter.waitForNetwork(builder);
            return new MomentsImpl();
        }
        // Single.create defers each step until subscription, so none of them runs until the
        // subscribe call at the end.
        Single<Object> init = Single.create(emitter -> MomentsModule.init(emitter));
        Single<Object> subscribe = Single.create(emitter -> subscribeUser(emitter, builder));
        Single<Object> firebaseToken = Single.create(emitter -> registerFirebaseToken(emitter, builder));
        Single<Object> dataMonitoring = Single.create(emitter -> startDataMonitoring(emitter));
        Subscriber<Object> subscriber = new Subscriber<Object>() {
            @Override
            public void onSubscribe(org.reactivestreams.Subscription subscription) {
                // Requests more than the four items the chain can emit, so no step waits on
                // demand.
                subscription.request(Integer.MAX_VALUE);
            }

            @Override
            public void onNext(Object o) {
            }

            @Override
            public void onError(Throwable throwable) {
                activateAppEvents(builder);
            }

            @Override
            public void onComplete() {
                activateAppEvents(builder);
            }
        };
        // concatArray subscribes each Single only after the previous one succeeds, so a
        // LogoutException from the subscription step skips the Firebase and data-monitoring steps
        // and goes to onError.
        Single.concatArray(init, subscribe, firebaseToken, dataMonitoring)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        return new MomentsImpl();
    }
}
