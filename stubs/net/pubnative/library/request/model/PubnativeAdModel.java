// Stand-in for PubNative's PubnativeAdModel (net.pubnative.library.request.model), written from this project's callers.
// Tracking reports an impression when the ad view is attached and a click (and offer opening) on the clickable view.
package net.pubnative.library.request.model;

import android.view.View;

/**
 * Titles, texts and icons are fixed values built from the zone id, not data of a served ad as in
 * the library.
 */
public class PubnativeAdModel {
    private final String zone;
    private boolean useClickLoader = true;

    public PubnativeAdModel(String zone) {
        this.zone = zone;
    }

    public String getTitle() {
        return "PubNative ad " + zone;
    }

    public String getDescription() {
        return "Sponsored content of " + zone;
    }

    public String getCtaText() {
        return "Open";
    }

    public String getIconUrl() {
        return "android.resource://android/" + android.R.drawable.sym_def_app_icon;
    }

    public String getBannerUrl() {
        return "android.resource://android/" + android.R.drawable.picture_frame;
    }

    public void setUseClickLoader(boolean useClickLoader) {
        this.useClickLoader = useClickLoader;
    }

    public void startTracking(View adView, View clickableView, Listener listener) {
        clickableView.setOnClickListener(v -> {
            listener.onPubnativeAdModelClick(this, v);
            listener.onPubnativeAdModelOpenOffer(this);
        });
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // This fires on attach, without the library's check that the ad is visible on
                // screen.
                listener.onPubnativeAdModelImpression(PubnativeAdModel.this, v);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public interface Listener {
        void onPubnativeAdModelClick(PubnativeAdModel ad, View view);

        void onPubnativeAdModelImpression(PubnativeAdModel ad, View view);

        void onPubnativeAdModelOpenOffer(PubnativeAdModel ad);
    }
}
