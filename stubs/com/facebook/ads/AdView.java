// Stand-in for Facebook Audience Network's AdView (com.facebook.ads), written from this project's callers.
// Not a network client: loadAd answers on the main looper with a banner named after the placement id, or with
// AdError.NO_FILL when the placement id contains "nofill". Clicking the banner reports a click; showing it an impression.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId.contains("nofill")) {
                listener.onError(this, AdError.NO_FILL);
                return;
            }
            TextView banner = new TextView(getContext());
            banner.setText("Facebook banner " + placementId);
            banner.setOnClickListener(v -> listener.onAdClicked(this));
            removeAllViews();
            // The height is 50 pixels here, while Facebook's banner is 50 dp.
            addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, adSize.height));
            listener.onAdLoaded(this);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null && getChildCount() > 0) {
            listener.onLoggingImpression(this);
        }
    }
}
