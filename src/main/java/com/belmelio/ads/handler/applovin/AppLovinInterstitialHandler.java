/*
 * Loads and shows AppLovin interstitials through the InterstitialHandler base. Each load
 * initializes the SDK at most once per handler, creates a fresh dialog, and creates one
 * InterstitialListener that acts as the load, display, playback and click listener. When an ad
 * arrives, the listener wraps it with that dialog in a holder and reports it. showAdInternal later
 * renders the holder's ad in its dialog under the configured zone id.
 */
package com.belmelio.ads.handler.applovin;

import android.content.Context;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.belmelio.ads.cache2.PlacementConfig;
import com.belmelio.ads.handler.AdLoadCallback;
import com.belmelio.ads.handler.InterstitialHandler;
import com.belmelio.ads.util.RunOnUIThread;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;

import java.util.concurrent.atomic.AtomicBoolean;

public class AppLovinInterstitialHandler extends InterstitialHandler<AppLovinInterstitialAdHolder> {

    /**
     * The flag belongs to each handler instance, not to the class, so every handler calls
     * initializeSdk on its own first load.
     */
    private AtomicBoolean sdkInitialized = new AtomicBoolean(false);

    private String zoneId;

    public AppLovinInterstitialHandler(PlacementConfig config) {
        super(config);
        // The placement's ad unit id serves as the AppLovin zone id when showing; it is read once,
        // at construction.
        this.zoneId = getConfig().getAdUnitId();
    }

    @Override
    public String getType() {
        return "applovin_interstitial";
    }

    @Override
    @RunOnUIThread(false)
    protected void loadAdInternal(Context context, final AdLoadCallback<AppLovinInterstitialAdHolder> callback) {
        // getAndSet flips the flag atomically, so concurrent first loads still initialize only
        // once.
        if(!sdkInitialized.getAndSet(true)) {
            AppLovinSdk.initializeSdk(AirFoxMobileSdk.api().context());
        }

        AppLovinSdk sdk = AppLovinSdk.getInstance(AirFoxMobileSdk.api().context());

        // A new dialog is made per load, so each loaded ad keeps its own dialog and listener.
        AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(sdk, AirFoxMobileSdk.api().context());

        InterstitialListener listener = new InterstitialListener(this, callback, dialog);

        dialog.setAdDisplayListener(listener);
        dialog.setAdVideoPlaybackListener(listener);
        dialog.setAdClickListener(listener);

        // The request names only the size; the zone id is applied only when the ad is shown.
        sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, listener);
    }


    @Override
    @RunOnUIThread(true)
    protected void showAdInternal(Context context, AppLovinInterstitialAdHolder entity) {
        entity.getDialog().showAndRender(entity.getAd(), zoneId);
    }


    private static class InterstitialListener implements AppLovinAdClickListener, AppLovinAdDisplayListener, AppLovinAdLoadListener, AppLovinAdVideoPlaybackListener {

        private final AppLovinInterstitialAdDialog dialog;
        private final AdLoadCallback<AppLovinInterstitialAdHolder> callback;
        private final AppLovinInterstitialHandler handler;
        /**
         * Set in adReceived; the click, display and close events pass it on, so they refer to the
         * holder built for this load.
         */
        private AppLovinInterstitialAdHolder loadedAd;

        InterstitialListener(AppLovinInterstitialHandler handler,
                             AdLoadCallback<AppLovinInterstitialAdHolder> callback,
                             AppLovinInterstitialAdDialog dialog) {
            this.handler = handler;
            this.callback = callback;
            this.dialog = dialog;
        }

        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            handler.onClicked(loadedAd);
        }

        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
            // Both this method and videoPlaybackBegan report onShown with the same holder and
            // callback.
            handler.onShown(loadedAd, callback);
        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {
            handler.onClosed(loadedAd, callback);
        }

        @Override
        public void adReceived(AppLovinAd ad) {
            loadedAd = new AppLovinInterstitialAdHolder(ad, dialog);
            handler.onLoaded(loadedAd, callback);
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            String errorName = AppLovinErrors.getErrorName(errorCode);
            // The message combines the name and the code; for example, 204 gives "NO_FILL (204)".
            handler.onError(errorName + " (" + errorCode + ")", callback);
        }

        @Override
        public void videoPlaybackBegan(AppLovinAd appLovinAd) {
            handler.onShown(loadedAd, callback);
        }

        @Override
        public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {
            // Not relevant here;
        }
    }
}
