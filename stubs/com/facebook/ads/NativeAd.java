// Stand-in for Facebook Audience Network's NativeAd (com.facebook.ads), written from this project's callers.
// Not a network client: loadAd answers on the main looper with assets made from the placement id, or with
// AdError.NO_FILL when the placement id contains "nofill". A click on the registered view is an ad click, its
// attachment to a window an impression.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.EnumSet;

public class NativeAd implements Ad {
    private final String placementId;
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(EnumSet<MediaCacheFlag> flags) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId.contains("nofill")) {
                listener.onError(this, AdError.NO_FILL);
            } else {
                listener.onAdLoaded(this);
            }
        });
    }

    public String getAdTitle() {
        return "Facebook ad " + placementId;
    }

    public String getAdBody() {
        return "Sponsored content of " + placementId;
    }

    public String getAdCallToAction() {
        return "Learn more";
    }

    public Image getAdIcon() {
        return new Image(Color.BLUE);
    }

    public Image getAdChoicesIcon() {
        return new Image(Color.GRAY);
    }

    /**
     * Sets the colour at once, where Audience Network downloads the image first.
     */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
        view.setImageDrawable(new ColorDrawable(image.color));
    }

    public void registerViewForInteraction(View view) {
        view.setOnClickListener(v -> listener.onAdClicked(this));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Counts an impression on attach alone; Audience Network logs it only once the ad
                // is seen on screen.
                listener.onLoggingImpression(NativeAd.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public enum MediaCacheFlag {
        ICON, IMAGE;

        public static final EnumSet<MediaCacheFlag> ALL = EnumSet.allOf(MediaCacheFlag.class);
    }

    public static class Image {
        final int color;

        Image(int color) {
            this.color = color;
        }
    }
}
