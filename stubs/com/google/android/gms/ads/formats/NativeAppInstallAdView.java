// Stand-in for Google Mobile Ads' NativeAppInstallAdView (com.google.android.gms.ads.formats), written from this project's callers.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Only stores the icon, price and rating views; unlike the Google Mobile Ads class, nothing
 * registers them with an ad.
 */
public class NativeAppInstallAdView extends NativeAdView {
    private View icon, price, starRating;

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconView(View view) {
        icon = view;
    }

    public View getIconView() {
        return icon;
    }

    public void setPriceView(View view) {
        price = view;
    }

    public View getPriceView() {
        return price;
    }

    public void setStarRatingView(View view) {
        starRating = view;
    }

    public View getStarRatingView() {
        return starRating;
    }
}
