// Stand-in for Google Mobile Ads' NativeAd (com.google.android.gms.ads.formats), written from this project's callers.
// The assets come from the ad unit id; a click on the registered call-to-action view opens the ad.
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;

import java.util.Collections;
import java.util.List;

public abstract class NativeAd {
    final String adUnitId;
    final AdListener listener;
    final Image image;

    NativeAd(String adUnitId, AdListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
        this.image = new Image(new ColorDrawable(Color.LTGRAY));
    }

    public CharSequence getHeadline() {
        return "AdMob ad " + adUnitId;
    }

    public CharSequence getBody() {
        return "Sponsored content of " + adUnitId;
    }

    public CharSequence getCallToAction() {
        return "Open";
    }

    public List<Image> getImages() {
        return Collections.singletonList(image);
    }

    void performClick() {
        listener.onAdOpened();
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
