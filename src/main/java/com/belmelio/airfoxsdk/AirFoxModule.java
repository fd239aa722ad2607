package com.belmelio.airfoxsdk;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belmelio.airfoxsdk.util.PreferenceKey;
import com.belmelio.datalayer.DataLayerModule;
import com.belmelio.datarewards.DataRewardsModule;
import com.belmelio.moments.MomentsModule;
import com.belmelio.sdk.core.LogoutException;
import com.belmelio.sdk.core.api.AirFoxMobileApi;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.api.IRestCallback;
import com.belmelio.sdk.core.startup.AirFoxModuleIds;
import com.belmelio.sdk.core.util.Irrelevant;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.PreferenceUtil;
import com.belmelio.sdk.core.util.Utility;
import com.belmelio.sdk.core.util.network.DataUsageRecorder;
import com.belmelio.sdk.core.util.network.NetworkStatsRecorder;
import com.belmelio.zero.DataModule;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicBoolean;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 *  A helper class to manage the AirFox module services.
 */
public class AirFoxModule {

    /**
     * A callback to run after initialization is finished.
     * When non-null, there will always be a call to onComplete() or onError().
     */
    public interface Callback {
        void onComplete();
        void onError(Throwable error);
    }

    /**
     * The main entry point to the AirFox instance.
     *
     * @see AirFox on how to use the instance.
     *
     */
    private static final AirFox airFox = new DefaultAirFox();

    /**
     * Get the AirFox handle:
     *
     * This is the main entry point to interact with the AirFox system.
     *
     * @see AirFox on how to use the instance.
     *
     */
    public static AirFox getInstance() { return airFox; }


    static AirFoxBuilder builder;
    // This callback will be called upon final result after initialization:
    private static Callback callback;
    // The signupRequired flag indicates whether we want to do the signup step or not:
    private static boolean signupRequired;

    /**
     * Set by the first build() that passes the OTP signup check and cleared when the chain ends or
     * fails, so a second build() while a chain runs is rejected instead of starting a parallel
     * one.
     */
    private static AtomicBoolean initializing = new AtomicBoolean(false);
    private static AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Set by logout() when it finds an initialization running; the chain checks it between steps
     * and clears it when it ends (resetInitState() or its error), so a logout mid-run never leaves
     * initialized true nor aborts the next run.
     */
    static AtomicBoolean logoutPending = new AtomicBoolean(false);

    public static boolean isInitialized() {
        return initialized.get();
    }

    /**
     * Gets the internal AirFoxBuilder.
     */
    public static AirFoxBuilder getBuilder() {
        return builder;
    }

    public static String getCustomerUuid() {
        // Throws NullPointerException if build() has not been called yet, since builder is only
        // assigned there.
        return builder.getCustomerUuid();
    }

    /**
     * Sets the login flag.
     * @param loggedIn whether the user is logged in
     */
    public static void setLoggedIn(boolean loggedIn) {
        PreferenceUtil.putBoolean(PreferenceKey.LOGIN_KEY.getKey(), loggedIn);
    }

    /**
     * Checks the login flag.
     * @return whether the user is logged in
     */
    public static boolean isLoggedIn() {
        return PreferenceUtil.getBoolean(PreferenceKey.LOGIN_KEY.getKey(), false);
    }



    /**
     * Configures the AirFox services with the given builder and starts initialization.
     *
     * When OTP login is used, signup is required and the user is not logged in yet,
     * initialization is skipped.
     *
     * @param builder The builder instance for configuration; must not be null.
     * @param signupRequired Whether to do the signup step or not.
     * @param callback Optional callback (onComplete / onError) after initialization.
     * @return AirFox handle.
     */
    static AirFox build(final AirFoxBuilder builder, final boolean signupRequired, final Callback callback) {
        if (builder == null) {
            throw new IllegalArgumentException("AirFoxBuilder can't be null");
        }

        // Stored before any check so rebuild() and restart() can replay the same arguments, even
        // when this call returns early for signup.
        AirFoxModule.builder = builder;
        AirFoxModule.signupRequired = signupRequired;
        AirFoxModule.callback = callback;

        // Pass the configuration to the submodules:
        MomentsModule.setBuilder(AirFoxModule.builder);
        DataRewardsModule.setBuilder(AirFoxModule.builder);
        DataModule.setBuilder(AirFoxModule.builder);

        // OTP users who are not logged in yet get no initialization here; the startup activity
        // opens the login flow and calls rebuild() once the user is logged in.
        if (signupRequired && getLoginType() == LoginType.USE_OTP && !isLoggedIn()) {
            Logger.i("airfox", "Signup required");
            // Nothing to initialize before the signup is done.

            // --- return
            return airFox;
        } else {
            // After an app restart the builder may come without an MDN; the one saved at login is
            // reused so the subscribe step can send it.
            if (getLoginType() == LoginType.USE_OTP && isLoggedIn() && Utility.isNullOrEmpty(builder.getMDN())) {
                // Restore the MDN saved at login
                String mdn = PreferenceUtil.getString(PreferenceKey.PHONE.getKey(), "");
                builder.setMDN(mdn);
            }

            // getAndSet claims the initializing flag atomically, so only one of two concurrent
            // callers builds the chain. Once initialized is true, later calls fall through to the
            // "more than once" error until logout() or restart() clears the flags.
            if (!initialized.get() && !initializing.getAndSet(true)) {
                Single<Object> loginCheckSingle = Single.create(LoginCheckStep.getInstance());
                Single<Object> signupCheckSingle = Single.create(SignupCheckStep.getInstance());
                Single<Object> subscribeSingle = Single.create(SubscribeStep.getInstance());
                Single<Object> networkStatsSingle = Single.create(NetworkStatsStep.getInstance());
                Single<Object> firebaseTokenSingle = Single.create(FirebaseTokenStep.getInstance());
                Single<Object> offerWallSingle = Single.create(OfferWallInitStep.getInstance());
                Single<Object> dataInitSingle = Single.create(DataInitStep.getInstance());

                // Steps run strictly in order and the first error stops the rest: login check,
                // signup check, subscribe, network stats, then the optional module steps.
                Flowable<Object> flowable = Single.concatArray(loginCheckSingle, signupCheckSingle, subscribeSingle, networkStatsSingle);
                if (builder.isMomentsEnabled()) {
                    flowable = flowable.concatWith(firebaseTokenSingle.toFlowable());
                }
                if (builder.isOfferWallEnabled()) {
                    flowable = flowable.concatWith(offerWallSingle.toFlowable());
                }
                if (builder.isDataEnabled()) {
                    flowable = flowable.concatWith(dataInitSingle.toFlowable());
                }

                // The chain runs on a fresh thread; results, the init event and the callback are
                // delivered on the Android main thread.
                flowable
                        .map(ResultMapper.getInstance())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Object>() {

                            @Override
                            public void onSubscribe(Subscription subscription) {
                                // Requests everything at once; the step results are ignored and
                                // only completion or error matters.
                                subscription.request(Long.MAX_VALUE);
                            }

                            @Override
                            public void onNext(Object result) {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.e("airfox","AirFoxModule: " + e.getMessage());

                                // A server-side logout ends initialization. If logout() has not
                                // already run (no pending flag), it runs now; otherwise the
                                // pending flag is consumed so it does not leak into the next run.
                                if (e instanceof LogoutException) {
                                    LogoutException logoutException = (LogoutException) e;
                                    Logger.i("airfox", "User is being logged out: " + logoutException.getReason() + " -> stop initialization");

                                    initializing.set(false);
                                    initialized.set(false);

                                    if (!logoutPending.getAndSet(false)) {
                                        logout();
                                    }
                                } else if (e instanceof InitLogoutException) {
                                    Logger.i("airfox", "Stop initialization");

                                    initializing.set(false);
                                    initialized.set(false);
                                    logoutPending.set(false);

                                    InitEvent.postError("Logged out during initialization");
                                } else if (e instanceof SubscriptionFailedException) {
                                    Logger.i("airfox", "Subscription failed");

                                    initializing.set(false);
                                    initialized.set(false);
                                    logoutPending.set(false);

                                    InitEvent.postError(e.getMessage());
                                } else {
                                    // Any other error leaves the SDK uninitialized, so the next
                                    // rebuild() tries again.
                                    initializing.set(false);
                                    initialized.set(false);
                                    logoutPending.set(false);

                                    InitEvent.postError(e.getMessage());
                                }

                                // A throwing client callback is logged and swallowed so it cannot
                                // break the subscriber after the init event is posted.
                                try {
                                    if (callback != null) {
                                        callback.onError(e);
                                    }
                                } catch (Throwable t) {
                                    Logger.e("airfox", t.getMessage(), t);
                                }
                            }

                            @Override
                            public void onComplete() {
                                resetInitState();
                                InitEvent.postSuccess();

                                try {
                                    if (callback != null) {
                                        callback.onComplete();
                                    }
                                } catch (Throwable t) {
                                    Logger.e("airfox", t.getMessage(), t);
                                }
                            }
                        });
            } else {
                // Only reached when a chain is already running or initialization already finished;
                // without a callback the repeated call is silent.
                if (callback != null) {
                    callback.onError(new IllegalStateException("Please don't call AirFoxBuilder.build() more than once."));
                }
            }

            return airFox;
        }
    }

    // Aborts the initialization when a logout happened meanwhile.
    static Object checkLogoutPending(Object result) throws InitLogoutException {
        // Lets a step abort the chain when a logout happened while earlier steps were running.
        if (logoutPending.get()) {
            throw new InitLogoutException();
        }
        return result;
    }

    static void initData(SingleEmitter emitter) {
        DataModule.init(builder, emitter);
    }

    static void initDataRewards(SingleEmitter emitter) {
        DataRewardsModule.init(builder, emitter);
    }

    static void initDataLayer(SingleEmitter emitter) {
        DataLayerModule.init(builder, emitter);
    }

    private static void loadSubscription(String json) {
        // A null payload leaves the current subscribe result unchanged. Malformed JSON is only
        // logged, so initialization still continues.
        if (json != null) {
            try {
                Gson gson = new Gson();
                com.belmelio.sdk.core.models.Subscription subscription = gson.fromJson(json, com.belmelio.sdk.core.models.Subscription.class);
                builder.setSubscribeResult(subscription);
            } catch (JsonSyntaxException jse) {
                Logger.e("airfox", "Error while loading subscription, there might be a server side issue...", jse);
            }
        }
    }

    static void registerFirebaseToken(SingleEmitter<Object> emitter) {
        String fcmToken = FirebaseInstanceId.getInstance().getToken();
        // A missing FCM token skips registration, and registration errors are only logged; this
        // step never fails the chain.
        if (fcmToken != null) {
            Logger.i("airfox", "Registering firebase token");

            IRestCallback callback = new IRestCallback() {
                @Override
                public void onError(String code) {
                    Logger.w("airfox", "Registering firebase token failed: " + code);
                }

                @Override
                public void onSuccess(String data) {
                }

                @Override
                public void onUserLoggedOut(String code) {
                    Logger.w("airfox", "Registering firebase token failed: " + code);
                }
            };

            // The token is sent twice: to the offer-wall app UUID and to the general registration
            // call, both using the same logging callback.
            AirFoxMobileSdk.api().sendFCMToken(builder.getAppUuid(AirFoxModuleIds.OFFERWALL), fcmToken, callback);
            AirFoxMobileSdk.api().registerFCMToken(fcmToken, callback);
        }

        // Continue anyway:
        emitter.onSuccess(Irrelevant.INSTANCE);
    }

    private static void resetInitState() {
        // Check if logout is pending...
        if (logoutPending.get()) {
            initializing.set(false);
            initialized.set(false);
            logoutPending.set(false);
        } else {
            initializing.set(false);
            initialized.set(true);
        }
    }



    static void startDataUsageMonitoring(SingleEmitter<Object> emitter) {
        NetworkStatsRecorder.getInstance(); // Creates the recorder instance

        DataUsageRecorder.getInstance().startMonitoringTotal("Total");

        emitter.onSuccess(Irrelevant.INSTANCE);
    }

    public static void rebuild() {
        // Replays the last build() arguments without resetting the flags, so it does nothing if
        // initialization is already done or still running.
        build(builder, signupRequired, callback);
    }

    /**
     * Clears both flags first so a new chain starts even if one already ran. A chain that is still
     * running is not cancelled.
     */
    public static void restart() {
        initializing.set(false);
        initialized.set(false);

        build(builder, signupRequired, callback);
    }

    public static boolean isModuleInitialized(AirFoxModuleIds id) {
        boolean isInitialized = false;

        if (id == AirFoxModuleIds.LOCKSCREEN) {
            isInitialized = MomentsModule.isInitialized();
        } else if (id == AirFoxModuleIds.OFFERWALL) {
            isInitialized = DataRewardsModule.isInitialized();
        } else if (id == AirFoxModuleIds.ZERO) {
            isInitialized = DataModule.isInitialized();
        } else {
            // Throws NullPointerException if id is null.
            Logger.w("airfox", "isModuleInitialized(): Unrecognized id " + id.toString());
        }

        return isInitialized;
    }

    /**
     * Clears the local data and invokes the module service log-out.
     */
    public static void logout() {
        Logger.i("airfox", "User is being logged out");

        // A running initialization has to be stopped:
        if (initializing.getAndSet(true)) {
            logoutPending.set(true);
        }

        initializing.set(false);
        initialized.set(false);

        setLoggedIn(false);

        // Reset the following rebuild...
        if (builder != null) {
            builder.setMDN(null);
            builder.setSubscribeResult(null);
        }

        MomentsModule.logout();
        DataRewardsModule.logout();

        // Removes every SDK preference, including the login flag and the saved MDN, so the next
        // start goes through signup again.
        for( PreferenceKey key : PreferenceKey.values() ) {
            PreferenceUtil.remove(key.getKey());
        }

        // The core does not use the app UUID, so a logout before any build() still reaches it.
        AirFoxMobileSdk.api().logout(builder != null ? builder.getAppUuid(AirFoxModuleIds.LOCKSCREEN) : null);

        initializing.set(false);

        // Posted as a sticky event so a startup activity that subscribes later still receives it.
        RestartEvent.post();
    }

    /**
     * Subscribes the user with the configured credentials, MDN and SIM card.
     */
    static void subscribeUser(final SingleEmitter<Object> emitter) {
        AirFoxMobileApi.SubscriptionCallback callback = new AirFoxMobileApi.SubscriptionCallback() {

            @Override
            public void onError(String code) {
                // Only a code containing "failed" (any case) aborts initialization; other error
                // codes, or any code when ignoreLogout is set, still let initialization continue.
                if (!builder.ignoreLogout() && code != null && code.toLowerCase().contains("failed")) {
                    emitter.onError(new SubscriptionFailedException(code));
                } else {
                    emitter.onSuccess(Irrelevant.INSTANCE);
                }
            }

            @Override
            public void onCompleted(String  data, boolean migrated) {
                loadSubscription(data);
                emitter.onSuccess(Irrelevant.INSTANCE);
            }

            @Override
            public void onUserLoggedOut(String code) {
                Logger.e("airfox", "AirFoxMobileApi.SubscriptionCallback: logging out user");

                if (builder.ignoreLogout()) {
                    emitter.onSuccess(Irrelevant.INSTANCE);
                } else {
                    emitter.onError(new LogoutException(code));
                }
            }
        };

        // subscribe with username/usersecret or MDN:
        AirFoxMobileSdk.api().subscribe(getCustomerUuid(), builder.getUserName(), builder.getUserSecret(), builder.getMDN(), builder.getSimCard(), callback);
    }



    public static LoginType getLoginType() {
        // Any non-empty user name selects username login; otherwise OTP on the phone number is
        // used.
        return !Utility.isNullOrEmpty(builder.getUserName()) ? LoginType.USE_USERNAME : LoginType.USE_OTP;
    }


    private static class InitLogoutException extends Exception {
        public InitLogoutException() {
            super("Logout during initialization");
        }
    }

    private static class SubscriptionFailedException extends Exception {
        SubscriptionFailedException(String message) {
            super(message);
        }
    }
}
