package com.belmelio.datarewards;

import android.content.Context;

import com.belmelio.datalayer.model.offers.Configuration;
import com.belmelio.datarewards.util.BalanceTracker;
import com.belmelio.datarewards.util.Preferences;
import com.belmelio.sdk.core.LogoutException;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.api.IRestCallback;
import com.belmelio.sdk.core.startup.AirFoxModuleIds;
import com.belmelio.sdk.core.startup.UnifiedModuleBuilder;
import com.belmelio.sdk.core.util.Irrelevant;
import com.belmelio.sdk.core.util.JsonUtil;
import com.belmelio.sdk.core.util.Logger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.schedulers.Schedulers;

/**
 * Data rewards (offer wall) module: loads the ad network keys, the points balance and the
 * advertising id, and keeps the keys for the IronSource, Fyber and Pollfish handlers.
 */
public class DataRewardsModule {

    private static UnifiedModuleBuilder sBuilder;
    /**
     * Set only after all three loads succeed; logout clears it.
     */
    private static AtomicBoolean sInitialized = new AtomicBoolean(false);
    /**
     * The network keys of the last config load; null before it and after logout.
     */
    private static volatile Configuration sConfiguration;

    public static boolean isInitialized() {
        return sInitialized.get();
    }

    public static UnifiedModuleBuilder builder() {
        return sBuilder;
    }

    public static void setBuilder(UnifiedModuleBuilder builder) {
        sBuilder = builder;
    }

    /**
     * Loads the config, then the balance, then the advertising id; the first error stops the rest
     * and goes to the emitter, otherwise the module is marked initialized.
     */
    @SuppressWarnings("unchecked")
    public static void init(UnifiedModuleBuilder builder, SingleEmitter emitter) {
        setBuilder(builder);
        Context context = AirFoxMobileSdk.api().context();
        // concat subscribes to each load only after the one before it succeeded. The balance and
        // id requests never start when the config load fails.
        Single.concat(Single.create(ConfigOnSubscribe.create(context)),
                Single.create(BalanceOnSubscribe.create(context)),
                Single.create(AdvertisingIdOnSubscribe.create(context)))
                .ignoreElements()
                .subscribe(() -> {
                    // Reached only when all three Singles succeeded; their values are dropped.
                    sInitialized.set(true);
                    emitter.onSuccess(Irrelevant.INSTANCE);
                }, emitter::onError);
    }

    public static void logout() {
        sInitialized.set(false);
        // Without a configuration, the key getters fall back to an empty Configuration.
        sConfiguration = null;
        // Removing the sticky event keeps a later subscriber from seeing the old load's outcome.
        EventBus.getDefault().removeStickyEvent(ConfigEvent.class);
        Preferences.deleteAllData();
    }

    /**
     * Saves the network keys and the user id, then posts a sticky ConfigEvent either way.
     */
    static void loadConfig(Context context, final SingleEmitter emitter) {
        AirFoxMobileSdk.api().getConfigDR(appUuid(), new Callback(emitter) {
            @Override
            public void onSuccess(String response) {
                // Any RuntimeException from parsing or saving goes through onError, so a failed
                // event is posted and the emitter gets an error.
                try {
                    Configuration configuration = (Configuration) JsonUtil.parseJson(response, Configuration.class);
                    sConfiguration = configuration;
                    Preferences.saveData("user_id", configuration.getUserId());
                } catch (RuntimeException e) {
                    onError(e.getMessage());
                    // Returns so that no success event follows the failed one.
                    return;
                }
                ConfigEvent.postSticky(false);
                emitter.onSuccess(Irrelevant.INSTANCE);
            }

            @Override
            public void onError(String msg) {
                // Posted before the emitter error, so listeners learn of the failure even though
                // init stops here.
                ConfigEvent.postSticky(true);
                super.onError(msg);
            }
        });
    }

    static void loadBalance(Context context, final SingleEmitter emitter) {
        AirFoxMobileSdk.api().getBalance(appUuid(), new Callback(emitter) {
            @Override
            public void onSuccess(String response) {
                JsonObject result = (JsonObject) JsonUtil.parseJson(response, JsonObject.class);
                // Without balance_float the tracker keeps its previous value, and the load still
                // succeeds.
                if (result.has("balance_float")) {
                    BalanceTracker.setBalance(result.get("balance_float").getAsFloat());
                }
                emitter.onSuccess(Irrelevant.INSTANCE);
            }
        });
    }

    /**
     * Reads the advertising id off the main thread; without Play services the offers are asked
     * for with an empty id, so a failure here does not stop the module.
     */
    static void loadAdvertisingId(final Context context, final SingleEmitter emitter) {
        // getAdvertisingIdInfo blocks and must not run on the main thread, hence the io scheduler.
        Schedulers.io().scheduleDirect(() -> {
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                Preferences.saveData(Preferences.KEY_GOOGLE_ID, info.getId());
                Preferences.saveData(Preferences.KEY_IS_LIMITED_TRACKING, info.isLimitAdTrackingEnabled());
            } catch (Exception e) {
                Logger.w("airfox", "Advertising id not available", e);
            }
            // Reached on every path, so this step always completes.
            emitter.onSuccess(Irrelevant.INSTANCE);
        });
    }

    /**
     * Stores an offer wall event (e.g. "offer.click", "video.completed") with its provider.
     */
    public static void saveEvent(String event, String provider) {
        // Only the event and the provider are sent; the other fields go empty or zero.
        AirFoxMobileSdk.api().saveEvent(appUuid(), event, provider, "", "", 0, 0);
    }

    /**
     * Before the config load and after logout, these getters read from an empty Configuration and
     * do not fail on null.
     */
    public static String getSupersonicAppKey() {
        return configuration().getSupersonicAppKey();
    }

    public static String getSupersonicPlacementOfferwallId() {
        return configuration().getSupersonicOfferwallPlacementId();
    }

    public static String getSupersonicPlacementVideoId() {
        return configuration().getSupersonicVideoPlacementId();
    }

    public static String getFyberAppId() {
        return configuration().getFyberAppId();
    }

    public static String getFyberSecurityToken() {
        return configuration().getFyberSecurityToken();
    }

    private static Configuration configuration() {
        // Read once into a local, so a concurrent logout cannot null it between the check and the
        // return.
        Configuration configuration = sConfiguration;
        return configuration != null ? configuration : new Configuration();
    }

    private static String appUuid() {
        // Needs the builder that init or setBuilder stored.
        return sBuilder.getAppUuid(AirFoxModuleIds.OFFERWALL);
    }

    /**
     * Errors and a server logout end the load with an error.
     */
    private abstract static class Callback implements IRestCallback {
        private final SingleEmitter emitter;

        Callback(SingleEmitter emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onError(String msg) {
            // The message is wrapped so that the Single fails with a Throwable.
            emitter.onError(new Exception(msg));
        }

        @Override
        public void onUserLoggedOut(String msg) {
            // A LogoutException lets the caller tell a server logout from an ordinary failure.
            emitter.onError(new LogoutException(msg));
        }
    }
}
