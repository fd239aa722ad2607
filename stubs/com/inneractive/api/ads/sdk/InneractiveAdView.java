// Stand-in for Inneractive's InneractiveAdView (com.inneractive.api.ads.sdk), written from this project's callers.
// Not a network client: loadAd answers on the main looper with a rectangle named after the spot id, or with NO_FILL
// when the spot id contains "nofill". Clicking the ad reports a click.
package com.inneractive.api.ads.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

public class InneractiveAdView extends FrameLayout {
    private final String spotId;
    private InneractiveBannerAdListener listener;

    /**
     * The ad type is ignored, so banner and rectangle look the same.
     */
    public InneractiveAdView(Context context, String spotId, AdType adType) {
        super(context);
        this.spotId = spotId;
    }

    public void setRefreshInterval(int seconds) {
        // The stand-in never refreshes on its own.
    }

    public void setBannerAdListener(InneractiveBannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * The config is ignored.
     */
    public void setUserParams(InneractiveUserConfig config) {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (spotId.contains("nofill")) {
                listener.inneractiveBannerFailed(this, InneractiveErrorCode.NO_FILL);
                return;
            }
            TextView ad = new TextView(getContext());
            ad.setText("Inneractive ad " + spotId);
            ad.setOnClickListener(v -> listener.inneractiveBannerClicked(this));
            removeAllViews();
            addView(ad);
            listener.inneractiveBannerLoaded(this);
        });
    }

    public enum AdType {
        Banner, Rectangle
    }

    public interface InneractiveBannerAdListener {
        void inneractiveBannerLoaded(InneractiveAdView view);

        void inneractiveBannerFailed(InneractiveAdView view, InneractiveErrorCode error);

        void inneractiveBannerClicked(InneractiveAdView view);

        void inneractiveBannerExpanded(InneractiveAdView view);

        void inneractiveBannerResized(InneractiveAdView view);

        void inneractiveBannerCollapsed(InneractiveAdView view);

        void inneractiveInternalBrowserDismissed(InneractiveAdView view);

        void inneractiveAdWillOpenExternalApp(InneractiveAdView view);
    }
}
