// Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads), written from this project's callers.
// Not a network client: loadAd answers on the main looper (ERROR_CODE_NO_FILL when the ad unit id contains
// "nofill"); show() opens a dialog whose dismissal closes the ad and whose content click leaves the app.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId.contains("nofill")) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            } else {
                listener.onAdLoaded();
            }
        });
    }

    /**
     * Opens the dialog even when no ad has loaded; AdMob shows nothing then.
     */
    public void show() {
        Dialog dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        TextView content = new TextView(context);
        content.setText("AdMob interstitial " + adUnitId);
        content.setOnClickListener(v -> listener.onAdLeftApplication());
        dialog.setContentView(content);
        dialog.setOnShowListener(d -> listener.onAdOpened());
        dialog.setOnDismissListener(d -> listener.onAdClosed());
        dialog.show();
    }
}
