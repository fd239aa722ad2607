/*
 * Builds the view for the first loaded native ad and wraps it in a holder that precaches its
 * images. It then waits for the holder's awaitReady Single before reporting to the callback.
 * Monitoring is stopped on every end of that wait: ready, not ready or error.
 */
package com.belmelio.ads.handler.applovin;

import android.content.Context;
import android.view.View;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.belmelio.ads.handler.AdLoadCallback;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.network.DataUsageRecorder;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * This runnable is to be executed on the main thread.
 *
 * <p>
 * The task is responsible for creating the view that will be delegated to the client/app.
 * </p>
 */
final class AppLovinNativeLoadTask implements Runnable {

    private final AppLovinNativeLoadListener listener;
    private final List ads;
    private final Context context;
    private final AdLoadCallback callback;

    private AppLovinNativeLoadTask(AppLovinNativeLoadListener listener,
                                   List ads,
                                   Context context,
                                   AdLoadCallback callback) {
        this.listener = listener;
        this.ads = ads;
        this.context = context;
        this.callback = callback;
    }

    public static Runnable create(AppLovinNativeLoadListener listener,
                                  List ads,
                                  Context context,
                                  AdLoadCallback callback) {
        return new AppLovinNativeLoadTask(listener, ads, context, callback);
    }

    @Override
    public void run() {
        // Only the first ad is used; the listener posts this task only for a non-empty list, and
        // any further ads are ignored.
        AppLovinNativeAd nativeAd = (AppLovinNativeAd) ads.get(0);
        final View adView = listener.handler.createAdView(context, nativeAd);
        // Constructing the holder starts precaching at once, so awaitReady below waits on work
        // that is already running.
        final AppLovinNativeAdHolder holder = new AppLovinNativeAdHolder(adView, nativeAd);

        // Because the result is observed on an io thread, callback.onLoaded and callback.onFailed
        // are called off the thread that runs this task.
        holder.awaitReady()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Object o) {
                        // The Single's value is cast to Boolean, where true means the holder is
                        // ready.
                        handleReady((Boolean) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.w("airfox", "ApplovinNativeHandler.adIsReady: ad not loaded: " + e.getMessage());

                        DataUsageRecorder.getInstance().stopMonitoring(listener.handler.getType());
                        callback.onFailed();
                    }

                    public void handleReady(Boolean result) {
                        DataUsageRecorder.getInstance().stopMonitoring(listener.handler.getType());

                        // A false result is logged as "not loaded in time" and fails the callback
                        // instead of reporting the holder.
                        if (result) {
                            callback.onLoaded(holder);
                        } else {
                            Logger.w("airfox", "ApplovinNativeHandler.adIsReady: ad not loaded in time");
                            callback.onFailed();
                        }
                    }
                });
    }
}
