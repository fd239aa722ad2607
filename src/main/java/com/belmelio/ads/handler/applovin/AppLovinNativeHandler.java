/*
 * Loads one AppLovin native ad and turns it into a ready view before reporting it. loadAd starts
 * data-usage monitoring, initializes the SDK once per handler and asks for a single ad.
 * AppLovinNativeLoadListener and AppLovinNativeLoadTask then build the view with createAdView and
 * wrap it in an AppLovinNativeAdHolder. bindAd only records the impression and returns that
 * prebuilt view.
 */
package com.belmelio.ads.handler.applovin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.sdk.AppLovinSdk;
import com.belmelio.ads.AdModule;
import com.belmelio.ads.R;
import com.belmelio.ads.cache2.PlacementConfig;
import com.belmelio.ads.handler.AdHandler;
import com.belmelio.ads.handler.AdLoadCallback;
import com.belmelio.ads.util.AdClickedEvent;
import com.belmelio.ads.util.RunOnUIThread;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.network.DataUsageRecorder;

import java.util.concurrent.atomic.AtomicBoolean;

public class AppLovinNativeHandler extends AdHandler<AppLovinNativeAdHolder> {

    private AtomicBoolean sdkInitialized = new AtomicBoolean(false);

    public AppLovinNativeHandler(PlacementConfig config) {
        super(config);
    }


    /**
     * Called by the load task; puts the title, description and call-to-action text into the
     * default layout, inflated without a parent, and leaves the icon and image views for the
     * holder to fill.
     */
    final View createAdView(final Context context, final AppLovinNativeAd nativeAd) {
        // inflate the ad view we want to interact with and find things we want to interact with
        LayoutInflater inflater = LayoutInflater.from(context);
        View adView = inflater.inflate(R.layout.view_default_native_ad, null);
        TextView tvTitle = adView.findViewById(R.id.tv_native_title);
        TextView tvDescription = adView.findViewById(R.id.tv_native_description);
        Button btnCallToAction = adView.findViewById(R.id.bt_native_action);

        // now bind the ads data to our view
        tvTitle.setText(nativeAd.getTitle());
        tvDescription.setText(nativeAd.getDescriptionText());
        btnCallToAction.setText(nativeAd.getCtaText());


        // a click on the ad view or the button opens the ad's click target
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.i("airfox", "ApplovinNativeHandler.onAdClicked");

                // The click target is opened before the click is reported, and the event carries
                // this handler's config and type.
                nativeAd.launchClickTarget(context);

                // report the click
                AdClickedEvent.post(AppLovinNativeHandler.this.getConfig(), getType());
            }
        };
        // One listener serves both the whole view and the button, so a tap on either is handled
        // and reported the same way.
        adView.setOnClickListener(onClickListener);
        btnCallToAction.setOnClickListener(onClickListener);

        return adView;
    }

    @Override
    public boolean canBePersisted() {
        // Marks this handler's ads as ones that can be persisted.
        return true;
    }

    @Override
    public String getType() {
        return "applovin_native";
    }

    @Override
    @RunOnUIThread(false)
    public void loadAd(final Context context, final AdLoadCallback<AppLovinNativeAdHolder> callback, AdModule module) {

        // Monitoring starts before SDK setup and is stopped on a load error, on an empty result,
        // or once the holder reports ready or fails.
        DataUsageRecorder.getInstance().startMonitoring(getType(), 4);
        if(!sdkInitialized.getAndSet(true)) {
            AppLovinSdk.initializeSdk(AirFoxMobileSdk.api().context());
        }

        AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(context);

        // Requests exactly one ad; the listener keeps the handler and context so the view can be
        // built later.
        appLovinSdk.getNativeAdService().loadNativeAds(1, new AppLovinNativeLoadListener(this, callback, context));
    }

    @Override
    @RunOnUIThread(false)
    public View bindAd(Context context, AppLovinNativeAdHolder entity) {
        // The impression is tracked at bind time rather than at load, so an ad that is loaded but
        // never bound is not counted.
        entity.getNativeAd().trackImpression();
        return entity.notifySubjects();
    }
}
