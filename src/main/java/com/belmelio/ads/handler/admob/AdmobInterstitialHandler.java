/*
 * Loads and shows AdMob interstitials through the InterstitialHandler base flow. loadAdInternal
 * creates an InterstitialAd and attaches a listener, then requests an ad. The listener forwards
 * load, failure, open and close to the base class's onLoaded, onError, onShown and onClosed,
 * always with the same callback. showAdInternal shows the instance that was cached.
 */
package com.belmelio.ads.handler.admob;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.belmelio.ads.cache2.PlacementConfig;
import com.belmelio.ads.handler.AdLoadCallback;
import com.belmelio.ads.handler.InterstitialHandler;
import com.belmelio.ads.util.RunOnUIThread;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;

public class AdmobInterstitialHandler
        extends InterstitialHandler<AdmobInterstitialAd> {

    public AdmobInterstitialHandler(PlacementConfig config) {
        super(config);
        // Initialises the Mobile Ads SDK on every construction, using the SDK's application
        // context.
        MobileAds.initialize(AirFoxMobileSdk.api().context(), config.getAppId());
    }

    @Override
    public String getType() {
        return "admob_interstitial";
    }

    @RunOnUIThread(true)
    @Override
    protected void loadAdInternal(Context context, final AdLoadCallback<AdmobInterstitialAd> callback) {
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(getConfig().getAdUnitId());
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.setAdListener(new AdListener() {

            // Filled in by onAdLoaded; open and close events reuse it, so the base class sees the
            // same wrapper that went into the cache.
            private AdmobInterstitialAd ad;

            @Override
            public void onAdClosed() {
                AdmobInterstitialHandler.this.onClosed(ad, callback);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                String err ="";
                // Codes 0 to 3 get a named message and any other code falls to the default, so err
                // is never empty when onError is called.
                switch(i) {
                    case 0:
                        err = "Interstitial could not be loaded, error code = ERROR_CODE_INTERNAL_ERROR";
                        break;
                    case 1:
                        err = "Interstitial could not be loaded, error code = ERROR_CODE_INVALID_REQUEST";
                        break;
                    case 2:
                        err = "Interstitial could not be loaded, error code = ERROR_CODE_NETWORK_ERROR";
                        break;
                    case 3:
                        err = "Interstitial could not be loaded, error code = ERROR_CODE_NO_FILL";
                        break;
                    default:
                        err = "Interstitial could not be loaded, unknown error";
                }
                AdmobInterstitialHandler.this.onError(err, callback);
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdLoaded() {
                // Wraps the InterstitialAd captured by this listener, so showAdInternal later
                // calls show on the instance that loaded.
                this.ad = new AdmobInterstitialAd(interstitialAd);
                AdmobInterstitialHandler.this.onLoaded(ad, callback);
            }

            @Override
            public void onAdOpened() {
                AdmobInterstitialHandler.this.onShown(ad, callback);
            }
        });
        interstitialAd.loadAd(adRequest);
    }

    @RunOnUIThread(true)
    @Override
    protected void showAdInternal(Context context, AdmobInterstitialAd ad) {
        // Expects an ad produced by this handler's load, holding the InterstitialAd that
        // onAdLoaded wrapped.
        ad.getInterstitialAd().show();
    }
}
