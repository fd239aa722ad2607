/*
 * Loads and shows Audience Network interstitials, passing each SDK event to the
 * InterstitialHandler hooks onLoaded, onShown, onClosed, onClicked and onError. Loading and
 * showing are marked to run on the UI thread. showAdInternal calls show on the InterstitialAd
 * wrapped by the FacebookInterstitialAd built in onAdLoaded.
 */
package com.belmelio.ads.handler.facebook;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.belmelio.ads.cache2.PlacementConfig;
import com.belmelio.ads.handler.AdLoadCallback;
import com.belmelio.ads.handler.InterstitialHandler;
import com.belmelio.ads.util.RunOnUIThread;
import com.belmelio.sdk.core.util.Logger;

public class FacebookInterstitialHandler extends InterstitialHandler<FacebookInterstitialAd> {

    public FacebookInterstitialHandler(PlacementConfig config) {
        super(config);
    }

    @Override
    public String getType() {
        return "facebook_interstitial";
    }

    @RunOnUIThread(true)
    @Override
    protected void loadAdInternal(Context context, final AdLoadCallback<FacebookInterstitialAd> callback) {
        final InterstitialAd interstitialAd = new InterstitialAd(context, getConfig().getAdUnitId());

        //<editor-fold desc="Listeners">
        interstitialAd.setAdListener(new InterstitialAdListener() {
            // Set in onAdLoaded and passed to the display, dismiss and click hooks; it stays null
            // if one of those events arrives before a load.
            private FacebookInterstitialAd loadedAd;
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                onShown(loadedAd, callback);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                onClosed(loadedAd, callback);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The call is qualified with the outer class because the listener's own onError
                // has the same name and would otherwise hide the handler's version.
                FacebookInterstitialHandler.this.onError(adError.getErrorMessage(), callback);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                onLoaded(loadedAd = new FacebookInterstitialAd(interstitialAd), callback);
            }

            @Override
            public void onAdClicked(Ad ad) {
                onClicked(loadedAd);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Logger.i("airfox", "FacebookInterstitialHandler.onLoggingImpression");
            }
        });
        //</editor-fold>

        interstitialAd.loadAd();
    }

    @Override
    @RunOnUIThread(true)
    protected void showAdInternal(Context context, FacebookInterstitialAd ad) {
        ad.getInterstitialAd().show();
    }
}
