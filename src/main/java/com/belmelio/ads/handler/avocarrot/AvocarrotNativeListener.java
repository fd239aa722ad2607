/*
 * Receives the outcome of one Avocarrot load started by AvocarrotNativeHandler.loadAd and routes
 * it to the caller's callback. An error, an empty result or a repeat of the last delivered
 * description stops data monitoring and calls onFailed. Otherwise the first model goes to
 * CreateAdViewRunnable on the main thread, which finishes the load and stops monitoring itself.
 */
package com.belmelio.ads.handler.avocarrot;

import com.avocarrot.androidsdk.AdError;
import com.avocarrot.androidsdk.AvocarrotCustom;
import com.avocarrot.androidsdk.AvocarrotCustomListener;
import com.avocarrot.androidsdk.CustomModel;
import com.belmelio.ads.handler.AdLoadCallback;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.MainThreadUtil;
import com.belmelio.sdk.core.util.network.DataUsageRecorder;

import java.util.List;

class AvocarrotNativeListener extends AvocarrotCustomListener {

    final AvocarrotNativeHandler handler;
    final AdLoadCallback<AvocarrotNativeAdHolder> callback;
    final AvocarrotCustom custom;

    AvocarrotNativeListener(AvocarrotNativeHandler handler, AdLoadCallback<AvocarrotNativeAdHolder> callback, AvocarrotCustom custom) {
        this.handler = handler;
        this.callback = callback;
        this.custom = custom;
    }

    @Override
    public void onAdError(AdError adError) {
        super.onAdError(adError);

        //<editor-fold desc="Stop data monitoring">
        DataUsageRecorder.getInstance().stopMonitoring(handler.getType());
        //</editor-fold>

        Logger.i("airfox", "AvocarrotCustomListener.onAdError: " + adError);
        callback.onFailed();
    }

    @Override
    public void onAdLoaded(List<CustomModel> list) {
        super.onAdLoaded(list);

        // Only the first model of the list is used, and a null or empty list counts as no fill.
        final CustomModel adModel = (list==null || list.isEmpty()) ? null : list.get(0);
        if (adModel == null) {
            Logger.i("airfox", "AvocarrotCustomListener.onAdLoaded: no fill");
            DataUsageRecorder.getInstance().stopMonitoring(handler.getType());
            callback.onFailed();
        }else if (handler.lastDescription !=null && handler.lastDescription.equals(adModel.getDescription())) {
            Logger.i("airfox", "AvocarrotCustomListener.onAdLoaded: dismissing (duplicate ad)");
            DataUsageRecorder.getInstance().stopMonitoring(handler.getType());
            callback.onFailed();
        }else {
            Logger.i("airfox", "AvocarrotCustomListener.onAdLoaded");
            // Monitoring is left running on this path; the posted runnable stops it once readiness
            // is known.
            MainThreadUtil.post(CreateAdViewRunnable.create(this, custom, adModel, callback));
        }
    }

}
