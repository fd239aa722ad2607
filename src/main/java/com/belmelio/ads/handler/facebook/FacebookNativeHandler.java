/*
 * Loads an Audience Network native ad and turns it into a ready view wrapped in a ViewAd. loadAd
 * starts data monitoring, creates the NativeAd and its listener, and loads it with every media
 * cache flag. onAdLoaded builds the view with createNativeView, stops monitoring and hands the
 * view to the callback, while onError stops monitoring and reports a failure. bindAd later returns
 * the stored view as it is, and clicks post an AdClickedEvent.
 */
package com.belmelio.ads.handler.facebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.belmelio.ads.AdModule;
import com.belmelio.ads.R;
import com.belmelio.ads.cache.ViewAd;
import com.belmelio.ads.cache2.PlacementConfig;
import com.belmelio.ads.handler.AdHandler;
import com.belmelio.ads.handler.AdLoadCallback;
import com.belmelio.ads.util.AdClickedEvent;
import com.belmelio.ads.util.RunOnUIThread;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.network.DataUsageRecorder;

public class FacebookNativeHandler extends AdHandler<ViewAd> {

    public FacebookNativeHandler(PlacementConfig config) {
        super(config);
    }

    private View createNativeView(Context context, NativeAd nativeAd) {
        // The layout is inflated with a null parent, so the returned view stays detached until the
        // caller adds it somewhere.
        View view = LayoutInflater.from(context).inflate(R.layout.view_facebook_native_ad,  null);
        ImageView ivNativeIcon = view.findViewById(R.id.iv_native_icon);
        MediaView mvNativeImage = view.findViewById(R.id.mv_native_image);
        Button btNativeAction = view.findViewById(R.id.bt_native_action);
        TextView tvNativeTitle = view.findViewById(R.id.tv_native_title);
        TextView tvNativeDescription = view.findViewById(R.id.tv_native_description);

        tvNativeTitle.setText(nativeAd.getAdTitle());
        tvNativeDescription.setText(nativeAd.getAdBody());
        btNativeAction.setText(nativeAd.getAdCallToAction());
        // The SDK downloads the icon into the ImageView, while MediaView renders the main creative
        // through setNativeAd.
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), ivNativeIcon);
        mvNativeImage.setNativeAd(nativeAd);
        ViewSwitcher vsAcIcon = view.findViewById(R.id.vs_ad_choices_icon);
        // When the ad has no AdChoices icon, the ViewSwitcher keeps its original child; only
        // otherwise is an AdChoicesView added and switched to.
        if (nativeAd.getAdChoicesIcon() != null) {
            vsAcIcon.addView(new AdChoicesView(view.getContext(), nativeAd, true));
            // showNext switches the displayed view to the AdChoices view just added.
            vsAcIcon.showNext();
        }

        // Only the call-to-action button is registered for interaction; the title, description and
        // images are not.
        nativeAd.registerViewForInteraction(btNativeAction);
        return view;
    }

    //<editor-fold desc="AdHandler implementation">
    @RunOnUIThread(false)
    @Override
    public View bindAd(Context context, ViewAd ad) {
        return ad.getView();
    }

    @Override
    public String getType() {
        return "facebook_native";
    }

    @RunOnUIThread(true)
    @Override
    public void loadAd(final Context context, final AdLoadCallback<ViewAd> callback, AdModule module) {
        //<editor-fold desc="Start data monitoring">
        DataUsageRecorder.getInstance().startMonitoring(getType(), 4);
        //</editor-fold>

        final NativeAd nativeAd = new NativeAd(context, getConfig().getAdUnitId());
        // The same nativeAd is captured by the listener so onAdLoaded can build the view from it.
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.w("airfox", "FacebookNativeHandler.onError: " + adError.getErrorMessage());
                //<editor-fold desc="Stop data monitoring">
                DataUsageRecorder.getInstance().stopMonitoring(getType());
                //</editor-fold>
                callback.onFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Logger.i("airfox", "FacebookNativeHandler.onAdLoaded");
                // createNativeView reads the title, body and icon from the ad, so it runs only
                // once the ad has loaded.
                View view = createNativeView(context, nativeAd);
                ViewAd cachedAd = new ViewAd(view);
                //<editor-fold desc="Stop data monitoring">
                DataUsageRecorder.getInstance().stopMonitoring(getType());
                //</editor-fold>
                callback.onLoaded(cachedAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Logger.i("airfox", "FacebookNativeHandler.onAdClicked");
                //<editor-fold desc="Telemetry">
                AdClickedEvent.post(getConfig(), getType());
                //</editor-fold>
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Logger.i("airfox", "FacebookNativeHandler.onLoggingImpression");
            }
        });
        // MediaCacheFlag.ALL asks the SDK to cache all media kinds as part of this load.
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }
    //</editor-fold>
}
