// Stand-in for MoPub's MoPubView (com.mopub.mobileads), written from this project's callers.
// Not a network client: loadAd answers on the main looper with a banner named after the ad unit id, or with
// MoPubErrorCode.NO_FILL when the ad unit id contains "nofill". Clicking the banner reports a click.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MoPubView extends FrameLayout {
    private String adUnitId;
    private BannerAdListener listener;
    private boolean destroyed;

    public MoPubView(Context context) {
        super(context);
    }

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAutorefreshEnabled(boolean enabled) {
        // The stand-in loads once per loadAd call and never refreshes on its own.
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            if (adUnitId.contains("nofill")) {
                listener.onBannerFailed(this, MoPubErrorCode.NO_FILL);
                return;
            }
            TextView banner = new TextView(getContext());
            banner.setText("MoPub banner " + adUnitId);
            banner.setOnClickListener(v -> listener.onBannerClicked(this));
            removeAllViews();
            addView(banner);
            listener.onBannerLoaded(this);
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }
}
