// Stand-in for Google Mobile Ads' NativeAdView (com.google.android.gms.ads.formats), written from this project's callers.
// Holds the asset views; setNativeAd makes the call-to-action view open the ad when clicked.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View headline, image, body, callToAction;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headline = view;
    }

    public View getHeadlineView() {
        return headline;
    }

    public void setImageView(View view) {
        image = view;
    }

    public View getImageView() {
        return image;
    }

    public void setBodyView(View view) {
        body = view;
    }

    public View getBodyView() {
        return body;
    }

    public void setCallToActionView(View view) {
        callToAction = view;
    }

    public View getCallToActionView() {
        return callToAction;
    }

    /**
     * Only the call-to-action view becomes clickable; AdMob makes every registered asset view
     * clickable.
     */
    public void setNativeAd(NativeAd ad) {
        callToAction.setOnClickListener(v -> ad.performClick());
    }
}
