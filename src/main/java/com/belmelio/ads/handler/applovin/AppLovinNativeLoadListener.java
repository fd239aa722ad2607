/*
 * Receives AppLovin's native load result. An error or an empty result ends monitoring and fails
 * the callback at once. A non-empty list is handed to an AppLovinNativeLoadTask, posted through
 * MainThreadUtil, which builds the view.
 */
package com.belmelio.ads.handler.applovin;

import android.content.Context;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.belmelio.ads.handler.AdLoadCallback;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.MainThreadUtil;
import com.belmelio.sdk.core.util.network.DataUsageRecorder;

import java.util.List;

/**
 * This listener is used to handle the result of the {@link AppLovinNativeAd} loading event.
 *
 * <p>
 * The result is forwarded to the delegate {@link AdLoadCallback}.
 * </p>
 */
class AppLovinNativeLoadListener implements AppLovinNativeAdLoadListener {

    final AppLovinNativeHandler handler;
    final AdLoadCallback callback;
    final Context context;

    AppLovinNativeLoadListener(AppLovinNativeHandler handler, AdLoadCallback callback, Context context) {
        this.handler = handler;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onNativeAdsFailedToLoad(int errorCode) {

        String errorName = AppLovinErrors.getErrorName(errorCode);

        Logger.w("airfox", "ApplovinNativeHandler.onError: " + errorName + " (" + errorCode + ")");
        DataUsageRecorder.getInstance().stopMonitoring(handler.getType());
        callback.onFailed();
    }

    @Override
    public void onNativeAdsLoaded(List natives) {

        Logger.i("airfox", "ApplovinNativeHandler.onAdLoaded");

        // A null or empty list counts as a failure and is handled the same way as an error code.
        if (natives == null || natives.size() == 0) {
            DataUsageRecorder.getInstance().stopMonitoring(handler.getType());
            callback.onFailed();
        } else {
            Runnable task = AppLovinNativeLoadTask.create(this, natives, context, callback);
            // Monitoring is not stopped here; the task stops it once the holder is ready or fails.
            MainThreadUtil.post(task);
        }
    }
}
