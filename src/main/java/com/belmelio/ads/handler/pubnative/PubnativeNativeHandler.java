/*
 * Loads a native ad through the Pubnative request API and builds its view in advance. loadAd sends
 * the app and zone ids with the user's age and gender, and records data use while the request
 * runs. On success it inflates the first returned ad into the default native layout, starts click
 * tracking, and wraps the view in a ViewAd. bindAd then only returns that prebuilt view.
 */
package com.belmelio.ads.handler.pubnative;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.belmelio.ads.AdManager;
import com.belmelio.ads.AdModule;
import com.belmelio.ads.R;
import com.belmelio.ads.cache.ViewAd;
import com.belmelio.ads.cache2.PlacementConfig;
import com.belmelio.ads.handler.AdHandler;
import com.belmelio.ads.handler.AdLoadCallback;
import com.belmelio.ads.util.AdClickedEvent;
import com.belmelio.ads.util.RunOnUIThread;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.util.DateUtil;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.network.DataUsageRecorder;

import java.util.List;

import net.pubnative.library.request.PubnativeRequest;
import net.pubnative.library.request.model.PubnativeAdModel;

public class PubnativeNativeHandler extends AdHandler<ViewAd> {

    public PubnativeNativeHandler(PlacementConfig config) {
        super(config);
    }

    @Override
    public String getType() {
        return "pubnative_native";
    }

    /**
     * Fills the title, description and button text directly, while Ion loads the icon and banner
     * images into their views asynchronously. Tracking covers the whole view and the button, and a
     * click posts AdClickedEvent for this placement; the impression and open-offer callbacks do
     * nothing.
     */
    private View buildAdView(Context context, PubnativeAdModel ad) {
        // Inflated without a parent, so the layout params of the root are not applied until a
        // caller attaches the view.
        final View adView = LayoutInflater.from(context).inflate(R.layout.view_default_native_ad, null);

        TextView title = adView.findViewById(R.id.tv_native_title);
        TextView description = adView.findViewById(R.id.tv_native_description);
        ImageView image = adView.findViewById(R.id.iv_native_image);
        ImageView icon = adView.findViewById(R.id.iv_native_icon);
        Button button = adView.findViewById(R.id.bt_native_action);

        title.setText(ad.getTitle());
        description.setText(ad.getDescription());
        button.setText(ad.getCtaText());

        Ion.with(icon).load(ad.getIconUrl());

        Ion.with(image).load(ad.getBannerUrl());

        ad.startTracking(adView, button, new PubnativeAdModel.Listener() {
            @Override
            public void onPubnativeAdModelClick(PubnativeAdModel ad, View view) {
                Logger.i("mobileads", PubnativeNativeHandler.class.getSimpleName() + ".onPubnativeAdModelClick");
                AdClickedEvent.post(getConfig(), getType());
            }

            @Override
            public void onPubnativeAdModelImpression(PubnativeAdModel ad, View view) {

            }

            @Override
            public void onPubnativeAdModelOpenOffer(PubnativeAdModel ad) {

            }
        });

        ad.setUseClickLoader(false);

        return adView;
    }

    @RunOnUIThread(false) // The view is already built
    @Override
    public View bindAd(Context context, ViewAd ad) {
        return ad.getView();
    }

    @RunOnUIThread(false)
    @Override
    public void loadAd(final Context context, final AdLoadCallback<ViewAd> callback, AdModule adModule) {
        PubnativeRequest request = new PubnativeRequest();

        // Set the parameters for the request
        request.setParameter("apptoken", getConfig().getAppId());
        request.setParameter("zoneid", getConfig().getAdUnitId());

        // Age is sent only when a birth date is stored and DateUtil turns it into an age; a null
        // at either step leaves the parameter out.
        String date = AdManager.getDateOfBirth();
        if (date != null) {
            Integer age = DateUtil.calculateAge(date);
            if (age != null) {
                request.setParameter("age", String.valueOf(age));
            }
        }
        // Unlike age, gender is set without any check.
        request.setParameter("gender", AdManager.getUserGender());

        // Monitoring is keyed by getType(), and both request callbacks stop it under the same key.
        DataUsageRecorder.getInstance().startMonitoring(this.getType(), 4);
        // The request uses the SDK-wide context, while the passed context is kept for inflating
        // the view in buildAdView.
        request.start(AirFoxMobileSdk.api().context(), new PubnativeRequest.Listener() {
            @Override
            public void onPubnativeRequestSuccess(PubnativeRequest request, List<PubnativeAdModel> ads) {
                Logger.i("mobileads", PubnativeNativeHandler.class.getSimpleName() + ".onPubnativeRequestSuccess");
                DataUsageRecorder.getInstance().stopMonitoring(PubnativeNativeHandler.this.getType());

                // Only the first ad is used, so three results still yield a single ViewAd built
                // from ads.get(0); a null or empty list is reported as an error.
                if (ads != null && !ads.isEmpty()) {
                    Logger.i("mobileads", "PubNativePrefetchListener.onAdLoaded: " + ads.size());
                    PubnativeAdModel ad = ads.get(0);
                    View adView = buildAdView(context, ad);
                    ViewAd viewAd = new ViewAd(adView);
                    callback.onLoaded(viewAd);
                } else {
                    Logger.i("mobileads", "PubNativePrefetchListener.onAdLoaded: no ads found");
                    callback.onError();
                }
            }

            @Override
            public void onPubnativeRequestFailed(PubnativeRequest request, Exception exception) {
                Logger.e("mobileads", PubnativeNativeHandler.class.getSimpleName() + ".onPubnativeRequestFailed: " + exception.getMessage());
                DataUsageRecorder.getInstance().stopMonitoring(PubnativeNativeHandler.this.getType());
                callback.onError();
            }
        });
    }
}
