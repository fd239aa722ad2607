// Stand-in for Google Mobile Ads' AdView (com.google.android.gms.ads), written from this project's callers.
// Not a network client: loadAd answers on the main looper with a banner named after the ad unit id,
// or with ERROR_CODE_NO_FILL when the ad unit id contains "nofill". A click on the banner opens the ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId.contains("nofill")) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                return;
            }
            TextView banner = new TextView(getContext());
            banner.setText("AdMob banner " + adUnitId);
            banner.setOnClickListener(v -> listener.onAdOpened());
            removeAllViews();
            // Uses the size's numbers as pixels; AdMob sizes are in density-independent pixels.
            addView(banner, new LayoutParams(adSize.width, adSize.height));
            listener.onAdLoaded();
        });
    }
}
