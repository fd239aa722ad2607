/*
 * Wraps the Presage SDK as an interstitial. The first handler constructed posts the SDK start to
 * the main thread. Each load passes a new IADHandler whose callbacks become onLoaded, onShown,
 * onClosed or onError, and showing hands that same IADHandler back to the SDK.
 */
package com.belmelio.ads.handler.ogury;

import android.content.Context;

import com.belmelio.ads.cache2.PlacementConfig;
import com.belmelio.ads.handler.AdLoadCallback;
import com.belmelio.ads.handler.InterstitialHandler;
import com.belmelio.ads.util.RunOnUIThread;
import com.belmelio.sdk.core.util.MainThreadUtil;

import io.presage.IADHandler;
import io.presage.Presage;

import java.util.concurrent.atomic.AtomicBoolean;

public class OguryInterstitialHandler extends InterstitialHandler<OguryAd> {
    /**
     * Shared by all instances; getAndSet in the constructor lets only the first instance post the
     * initializer.
     */
    static AtomicBoolean initialized = new AtomicBoolean(false);

    public OguryInterstitialHandler(PlacementConfig config) {
        super(config);
        if(!initialized.getAndSet(true)) {
            MainThreadUtil.post(MainThreadInitializer.getInstance());
        }
    }

    @Override
    public String getType() {
        return "ogury_interstitial";
    }

    @RunOnUIThread(true)
    @Override
    protected void loadAdInternal(Context context, final AdLoadCallback<OguryAd> callback) {
        Presage.getInstance().load(new IADHandler() {
            private OguryAd ad;
            private boolean adLoaded;

            {
                // The ad keeps this handler so that showing can pass it back to the SDK.
                ad = new OguryAd(this, callback);
            }
            @Override
            public void onAdAvailable() {
            }

            @Override
            public void onAdClosed() {
                OguryInterstitialHandler.this.onClosed(ad, callback);
            }

            @Override
            public void onAdDisplayed() {
                OguryInterstitialHandler.this.onShown(ad, callback);
            }

            // adLoaded separates the two cases: after onAdLoaded an error counts as a close, and
            // before it the error fails the load with its code, for example "onAdError: 3".
            @Override
            public void onAdError(int errorCode) {
                if(adLoaded) {
                    OguryInterstitialHandler.this.onClosed(ad, callback);
                } else {
                    OguryInterstitialHandler.this.onError("onAdError: " + errorCode, callback);
                }
            }

            @Override
            public void onAdLoaded() {
                adLoaded = true;
                OguryInterstitialHandler.this.onLoaded(ad, callback);
            }

            @Override
            public void onAdNotAvailable() {
                OguryInterstitialHandler.this.onError("onAdNotAvailable", callback);
            }
        });
    }

    @RunOnUIThread(true)
    @Override
    protected void showAdInternal(Context context, OguryAd ad) {
        // When the SDK reports it cannot show, the ad is closed through the callback stored at
        // load time.
        if (Presage.getInstance().canShow()) {
            Presage.getInstance().adToServe(ad.getHandler());
        } else {
            this.onClosed(ad, ad.getListener());
        }
    }
}
