package com.belmelio.moments;

import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.Intent;

import com.belmelio.ads.AdFormat;
import com.belmelio.ads.AdModule;
import com.belmelio.ads.AdModuleBuilder;
import com.belmelio.ads.AdMoment;
import com.belmelio.moments.service.FBMProcessor;
import com.belmelio.moments.service.LockScreenService;
import com.belmelio.moments.ui.UnlockEvent;
import com.belmelio.sdk.core.LogoutException;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.api.IConfigurationCallback;
import com.belmelio.sdk.core.api.IRestCallback;
import com.belmelio.sdk.core.startup.AirFoxModuleIds;
import com.belmelio.sdk.core.startup.UnifiedModuleBuilder;
import com.belmelio.sdk.core.util.Irrelevant;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.firebase.FBMReceiver;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.SingleEmitter;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Moments module: its builder, the ad configuration of its moments, the lock screen service and
 * the timed ads of the host's screens.
 */
public class MomentsModule {

    /**
     * The number of seconds a screen must stay resumed before a timed ad is tried.
     */
    private static final int TIMED_ADS_DELAY_SECONDS = 60;

    private static UnifiedModuleBuilder sBuilder;
    /**
     * Set at the end of init; logout clears it.
     */
    private static AtomicBoolean sInitialized = new AtomicBoolean(false);

    public static boolean isInitialized() {
        return sInitialized.get();
    }

    public static UnifiedModuleBuilder builder() {
        return sBuilder;
    }

    public static void setBuilder(UnifiedModuleBuilder builder) {
        sBuilder = builder;
    }

    private static Context context() {
        return AirFoxMobileSdk.api().context();
    }

    /**
     * Loads the moments' ad configuration, then listens to pushes, starts the lock screen service
     * and signals success.
     */
    public static void init(SingleEmitter<Object> emitter) {
        // Init goes on even when the config request fails, since loadConfig also reports onLoaded
        // on error. Only a server logout fails it.
        loadConfig(new ConfigLoaded() {
            @Override
            public void onLoaded() {
                // The push processor is registered and the service started before success is
                // signalled, so callers of init see a running module.
                FBMReceiver.registerProcessor(new FBMProcessor());
                LockScreenService.start(context(), false, false);
                sInitialized.set(true);
                emitter.onSuccess(Irrelevant.INSTANCE);
            }

            @Override
            public void onLoggedOut(String msg) {
                emitter.onError(new LogoutException(msg));
            }
        });
    }

    interface ConfigLoaded {
        void onLoaded();

        void onLoggedOut(String msg);
    }

    /**
     * Reads the configuration of the lock screen app's moments from the backend into the ads
     * part; when that fails the last one (or the bundled default) stays.
     */
    public static void loadConfig(ConfigLoaded loaded) {
        // sBuilder must be set before any call. The lock screen app's uuid is used for every
        // moment.
        AirFoxMobileSdk.api().getConfig(sBuilder.getAppUuid(AirFoxModuleIds.LOCKSCREEN), new IConfigurationCallback() {
            @Override
            public void onSuccess(String response) {
                AdModuleBuilder.loadConfig(response);
                // loaded may be null when only a refresh is wanted.
                if (loaded != null) {
                    loaded.onLoaded();
                }
            }

            @Override
            public void onError(String msg) {
                Logger.w("moments", "Moments configuration not loaded: " + msg);
                // A null response, so the ads part keeps the configuration it already has.
                AdModuleBuilder.loadConfig(null);
                if (loaded != null) {
                    loaded.onLoaded();
                }
            }

            @Override
            public void onUserLoggedOut(String msg) {
                // Nothing is loaded on a logout; the caller decides what follows.
                if (loaded != null) {
                    loaded.onLoggedOut(msg);
                }
            }
        });
    }

    /**
     * Asks the backend for the app's update and has it installed when it is newer.
     */
    public static void updateApps(SingleEmitter<Object> emitter) {
        AirFoxMobileSdk.api().getUpdates(new IRestCallback() {
            @Override
            public void onSuccess(String result) {
                JsonObject data = new JsonParser().parse(result).getAsJsonObject().getAsJsonObject("data");
                // The update is installed only when data carries package_name; version_code and
                // apk_url are read from the same object.
                if (data != null && data.has("package_name")) {
                    AirFoxMobileSdk.api().updateApp(sBuilder.getAppUuid(AirFoxModuleIds.LOCKSCREEN),
                            data.get("package_name").getAsString(), data.get("version_code").getAsInt(),
                            data.get("apk_url").getAsString());
                }
                // emitter may be null for calls made outside startup.
                if (emitter != null) {
                    emitter.onSuccess(Irrelevant.INSTANCE);
                }
            }

            @Override
            public void onError(String errorMessage) {
                Logger.w("moments", "Update check failed: " + errorMessage);
                if (emitter != null) {
                    // A failed check still reports success, so updates never hold up startup.
                    emitter.onSuccess(Irrelevant.INSTANCE);
                }
            }

            @Override
            public void onUserLoggedOut(String errorMessage) {
                // A logout during the update check is handled like any other failure.
                onError(errorMessage);
            }
        });
    }

    /**
     * The ad module of a moment of the lock screen app; the ads part keeps one per moment.
     */
    public static AdModule adModule(AdMoment moment) {
        Application application = (Application) context().getApplicationContext();
        // Built with the application context, so no activity is held by the module.
        return new AdModuleBuilder(application, sBuilder.getAppUuid(AirFoxModuleIds.LOCKSCREEN)).build(moment.name());
    }

    /**
     * Shows a timed-ads interstitial after the owner has been resumed for a while.
     */
    public static void observeLifecycle(LifecycleOwner owner) {
        // An owner that is not a Context, such as a fragment, uses the SDK's context to show the
        // ad.
        final Context context = owner instanceof Context ? (Context) owner : context();
        final TimedAdScheduler scheduler = new TimedAdScheduler(TIMED_ADS_DELAY_SECONDS, new Runnable() {
            @Override
            public void run() {
                AdModule module = adModule(MomentsConst.TIMED_ADS);
                // Checked when the timer fires, not when it is scheduled, so a change to the
                // setting, the cooldown or the fill in the meantime is respected.
                if (new MomentsImpl().areTimedAdsEnabled() && MomentCooldown.isDue(MomentsConst.TIMED_ADS)
                        && module.hasAd(AdFormat.INTERSTITIAL)) {
                    module.showInterstitial(context, new AdMomentListener(MomentsConst.TIMED_ADS));
                }
            }
        });
        owner.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            public void onResume() {
                // The timer runs only between resume and pause.
                scheduler.resume();
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            public void onPause() {
                scheduler.pause();
            }
        });
    }

    /**
     * Stores a statistics event of the lock screen app.
     */
    public static void saveEvent(String name, String type, String extra) {
        AirFoxMobileSdk.api().saveEvent(sBuilder.getAppUuid(AirFoxModuleIds.LOCKSCREEN), name, type, extra,
                MomentsConst.LOCKSCREEN.name(), 0, 0);
    }

    /**
     * Takes the lock screen down and stops its service, so no moment shows until the init after
     * the next login starts it again.
     */
    public static void logout() {
        // Cleared first, so isInitialized is false while the teardown runs.
        sInitialized.set(false);
        // Posted before the service stops, so an overlay on screen is closed while its service
        // still runs.
        UnlockEvent.post();
        context().stopService(new Intent(context(), LockScreenService.class));
    }
}
