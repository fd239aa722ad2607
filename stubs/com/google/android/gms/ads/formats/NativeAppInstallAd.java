// Stand-in for Google Mobile Ads' NativeAppInstallAd (com.google.android.gms.ads.formats), written from this project's callers.
// A free app (no price) with a rating and an icon.
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.google.android.gms.ads.AdListener;

public class NativeAppInstallAd extends NativeAd {

    public NativeAppInstallAd(String adUnitId, AdListener listener) {
        super(adUnitId, listener);
    }

    public CharSequence getStore() {
        return "Google Play";
    }

    public CharSequence getPrice() {
        return null;
    }

    public Double getStarRating() {
        return 4.5;
    }

    public Image getIcon() {
        return new Image(new ColorDrawable(Color.BLUE));
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
