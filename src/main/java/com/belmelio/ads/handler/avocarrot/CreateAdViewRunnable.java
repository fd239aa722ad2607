/*
 * Finishes an Avocarrot native load on the main thread. It inflates the ad layout through the
 * handler, wraps it in an AvocarrotNativeAdHolder and waits for awaitReady to emit. The wait is
 * subscribed to and observed on the io scheduler, so callback.onLoaded and callback.onFailed are
 * called there rather than on the main thread. Each outcome stops data monitoring for the
 * handler's type.
 */
package com.belmelio.ads.handler.avocarrot;

import android.view.View;

import com.avocarrot.androidsdk.AvocarrotCustom;
import com.avocarrot.androidsdk.CustomModel;
import com.belmelio.ads.handler.AdLoadCallback;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.network.DataUsageRecorder;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

final class CreateAdViewRunnable implements Runnable {

    private final AvocarrotNativeListener listener;
    private final AvocarrotCustom custom;
    private final CustomModel model;
    private final AdLoadCallback<AvocarrotNativeAdHolder> callback;

    private CreateAdViewRunnable(AvocarrotNativeListener listener, AvocarrotCustom custom, CustomModel model, AdLoadCallback<AvocarrotNativeAdHolder> callback) {
        this.listener = listener;
        this.custom = custom;
        this.model = model;
        this.callback = callback;
    }

    public static Runnable create(AvocarrotNativeListener listener, AvocarrotCustom custom, CustomModel model, AdLoadCallback<AvocarrotNativeAdHolder> callback) {
        return new CreateAdViewRunnable(listener, custom, model, callback);
    }

    @Override
    public void run() {
        // Inflate view on UI thread
        View view = listener.handler.createAdView(custom, model);
        final AvocarrotNativeAdHolder holder = new AvocarrotNativeAdHolder(view, custom, model);

        holder.awaitReady()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean ready) {
                        DataUsageRecorder.getInstance().stopMonitoring(listener.handler.getType());
                        if (ready) {
                            // lastDescription changes only for a ready ad, so an ad that timed out
                            // or failed does not block the next ad with the same description.
                            listener.handler.lastDescription = model.getDescription();
                            callback.onLoaded(holder);
                        }else {
                            // A false result counts as not loaded in time and is reported as a
                            // failure; the holder is then dropped.
                            Logger.w("airfox", "AvocarrotNativeHandler.adIsReady: ad not loaded in time");
                            callback.onFailed();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        Logger.w("airfox", "AvocarrotNativeHandler.adIsReady: ad not loaded: " + e.getMessage());
                        DataUsageRecorder.getInstance().stopMonitoring(listener.handler.getType());
                        callback.onFailed();
                    }

                    @Override
                    public void onSubscribe(Disposable d) { /* NOP */  }
                });
    }
}
