/*
 * Loads a BANNER_HEIGHT_50 Audience Network banner for one placement and reports it to the load
 * callback just once. The AdView is created, given a listener and loaded on the UI thread, with
 * data monitoring started just before the request. The listener callbacks share loadCount. It
 * separates the first load, which stops monitoring and delivers a ViewAd, from later loads of the
 * same view, which only refresh impression tracking.
 */
package com.belmelio.ads.handler.facebook;

import android.content.Context;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.belmelio.ads.AdModule;
import com.belmelio.ads.cache.ViewAd;
import com.belmelio.ads.cache2.PlacementConfig;
import com.belmelio.ads.handler.AdHandler;
import com.belmelio.ads.handler.AdLoadCallback;
import com.belmelio.ads.util.AdClickedEvent;
import com.belmelio.ads.util.RunOnUIThread;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.network.DataUsageRecorder;

import java.util.concurrent.atomic.AtomicInteger;

public class FacebookBannerHandler extends AdHandler<ViewAd> {

    public FacebookBannerHandler(PlacementConfig config) {
        super(config);
    }

    @RunOnUIThread(false)
    @Override
    public View bindAd(Context context, ViewAd ad) {
        return ad.getView();
    }

    @Override
    public String getType() {
        return "facebook_banner";
    }

    @RunOnUIThread(true)
    @Override
    public void loadAd(Context context, final AdLoadCallback<ViewAd> callback, AdModule module) {
        final AdView adView = new AdView(context, getConfig().getAdUnitId(), AdSize.BANNER_HEIGHT_50);
        // Counts onAdLoaded calls for this AdView. An AtomicInteger is used because the anonymous
        // listener can only capture an effectively final local, yet it must update the count.
        final AtomicInteger loadCount = new AtomicInteger(0);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked(Ad ad) {
                Logger.i("airfox", "FacebookBannerHandler.onAdClicked");
                //<editor-fold desc="Telemetry">
                AdClickedEvent.post(getConfig(), getType());
                //</editor-fold>
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // A ViewAd is built on every call, but only the one from the first call is passed
                // on.
                final ViewAd cachedAd = new ViewAd(adView);
                int count = loadCount.incrementAndGet();
                // Example: the first load raises the count to 1 and delivers the banner; a later
                // refresh of the same AdView raises it to 2 and only calls
                // refreshImpressionTracking.
                if (count==1) {
                    Logger.i("airfox", "FacebookBannerHandler.onAdLoaded");
                    //<editor-fold desc="Stop data monitoring">
                    DataUsageRecorder.getInstance().stopMonitoring(getType());
                    //</editor-fold>
                    callback.onLoaded(cachedAd);
                }else {
                    Logger.i("airfox", "FacebookBannerHandler.onAdLoaded -> refresh");
                    refreshImpressionTracking(adView);
                }
            }

            // Only an error before the first load reaches callback.onFailed; a refresh error
            // leaves the loaded banner as it is.
            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.e("airfox", "FacebookBannerHandler.onError: " + adError.getErrorMessage());
                if (loadCount.get() == 0) {
                    //<editor-fold desc="Stop data monitoring">
                    DataUsageRecorder.getInstance().stopMonitoring(getType());
                    //</editor-fold>
                    callback.onFailed();
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Logger.i("airfox", "FacebookBannerHandler.onLoggingImpression");
            }
        });

        //<editor-fold desc="Start data monitoring">
        DataUsageRecorder.getInstance().startMonitoring(getType(), 4);
        //</editor-fold>
        adView.loadAd();
    }
}
