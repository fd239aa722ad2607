// Stand-in for Facebook Audience Network's InterstitialAd (com.facebook.ads), written from this project's callers.
// Not a network client: loadAd answers on the main looper (AdError.NO_FILL when the placement id contains "nofill");
// show() opens a dialog: showing it displays the ad, a click on it is an ad click, dismissing it closes the ad.
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId.contains("nofill")) {
                listener.onError(this, AdError.NO_FILL);
            } else {
                listener.onAdLoaded(this);
            }
        });
    }

    /**
     * Always returns true and shows the dialog even before loadAd succeeds; Audience Network's
     * show() returns false when no ad is loaded.
     */
    public boolean show() {
        Dialog dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        TextView content = new TextView(context);
        content.setText("Facebook interstitial " + placementId);
        content.setOnClickListener(v -> listener.onAdClicked(this));
        dialog.setContentView(content);
        dialog.setOnShowListener(d -> {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
        });
        dialog.setOnDismissListener(d -> listener.onInterstitialDismissed(this));
        dialog.show();
        return true;
    }
}
