/*
 * Loads AdMob banners into views for the ad cache and returns the same view at bind time. The
 * constructor initialises the Mobile Ads SDK with the placement's app id. loadAd builds a
 * BANNER-sized AdView, starts data-usage monitoring and requests an ad. The listener passes the
 * first successful load, or a failure before any load, to the callback and stops monitoring in
 * either case. Later loads count as refreshes of the same view, and opening the ad posts a click
 * event.
 */
package com.belmelio.ads.handler.admob;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.belmelio.ads.AdModule;
import com.belmelio.ads.cache.ViewAd;
import com.belmelio.ads.cache2.PlacementConfig;
import com.belmelio.ads.handler.AdHandler;
import com.belmelio.ads.handler.AdLoadCallback;
import com.belmelio.ads.util.AdClickedEvent;
import com.belmelio.ads.util.RunOnUIThread;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.network.DataUsageRecorder;

import java.util.concurrent.atomic.AtomicInteger;

public class AdmobBannerHandler
        extends AdHandler<ViewAd> {

    public AdmobBannerHandler(PlacementConfig config) {
        super(config);
        // Runs on every construction, using the SDK's application context rather than a caller's
        // context.
        MobileAds.initialize(AirFoxMobileSdk.api().context(), getConfig().getAppId());
    }

    @RunOnUIThread(false)
    @Override
    public View bindAd(Context context, ViewAd cachedAd) {
        // Returns the view that loadAd created; the context argument is not used.
        return cachedAd.getView();
    }

    @Override
    public String getType() {
        return "admob_banner";
    }

    @RunOnUIThread(true)
    @Override
    public void loadAd(Context context, final AdLoadCallback<ViewAd> callback, AdModule adModule) {
        // Created on the UI thread, as the annotation requests, and captured by the listener, so
        // every load event refers to this one view.
        final AdView adView = new AdView(context);
        adView.setAdUnitId(getConfig().getAdUnitId());
        adView.setAdSize(AdSize.BANNER);
        // Counts successful loads of this view. It starts at zero, so onAdFailedToLoad can tell
        // whether anything has been delivered yet.
        final AtomicInteger loadCount = new AtomicInteger(0);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                ViewAd ad = new ViewAd(adView);
                // Example: the first onAdLoaded gives count 1 and delivers the ad to the callback;
                // an automatic refresh gives 2 and only updates impression tracking.
                int count = loadCount.incrementAndGet();
                if(count == 1) {
                    Logger.i("airfox", "AdmobBannerHandler.onAdLoaded");
                    // stop monitoring for this ad
                    DataUsageRecorder.getInstance().stopMonitoring(getType());
                    callback.onLoaded(ad);
                } else {
                    Logger.i("airfox", "AdmobBannerHandler.onAdLoaded -> refresh");
                    // refresh tracking information
                    refreshImpressionTracking(adView);
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Codes 0 to 3 map to the names below; any other code leaves the string empty in
                // the log.
                String errCode = "";
                switch(i) {
                    case 0:
                        errCode = "ERROR_CODE_INTERNAL_ERROR";
                        break;
                    case 1:
                        errCode = "ERROR_CODE_INVALID_REQUEST";
                        break;
                    case 2:
                        errCode = "ERROR_CODE_NETWORK_ERROR";
                        break;
                    case 3:
                        errCode = "ERROR_CODE_NO_FILL";
                        break;
                }
                Logger.e("airfox", "AdmobBannerHandler.onError: " + errCode);
                // A failed refresh leaves the loaded banner with the caller.
                if (loadCount.get() == 0) {
                    // stop monitoring for this ad
                    DataUsageRecorder.getInstance().stopMonitoring(getType());
                    callback.onFailed();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // post click event
                Logger.i("airfox", "AdmobBannerHandler.onAdClicked");
                AdClickedEvent.post(getConfig(), getType());
            }
        });
        // Monitoring starts just before the request, so usage during this load is recorded under
        // the handler type until the listener stops it.
        AdRequest adRequest =new AdRequest.Builder().build();
        // monitor data usage while the ad loads
        DataUsageRecorder.getInstance().startMonitoring(getType(), 4);
        adView.loadAd(adRequest);
    }
}
