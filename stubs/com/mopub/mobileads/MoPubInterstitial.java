// Stand-in for MoPub's MoPubInterstitial (com.mopub.mobileads), written from this project's callers.
// Not a network client: load answers on the main looper (MoPubErrorCode.NO_FILL when the ad unit id contains
// "nofill"); show() opens a dialog: showing it shows the ad, a click on it is an ad click, dismissing it closes it.
package com.mopub.mobileads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class MoPubInterstitial {
    private final Context context;
    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId.contains("nofill")) {
                listener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL);
            } else {
                ready = true;
                listener.onInterstitialLoaded(this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Shows a dialog and returns true even with no ad loaded; MoPub returns false and shows
     * nothing then.
     */
    public boolean show() {
        ready = false;
        Dialog dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        TextView content = new TextView(context);
        content.setText("MoPub interstitial " + adUnitId);
        content.setOnClickListener(v -> listener.onInterstitialClicked(this));
        dialog.setContentView(content);
        dialog.setOnShowListener(d -> listener.onInterstitialShown(this));
        dialog.setOnDismissListener(d -> listener.onInterstitialDismissed(this));
        dialog.show();
        return true;
    }

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }
}
