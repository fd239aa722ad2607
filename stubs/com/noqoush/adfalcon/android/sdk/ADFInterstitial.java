// Stand-in for AdFalcon's ADFInterstitial (com.noqoush.adfalcon.android.sdk), written from this project's callers.
// Not a network client: loadInterstitialAd answers on the main looper (NO_AVAILABLE_AD when the site id contains
// "nofill"); showInterstitialAd opens a dialog: showing it presents the ad screen, a click on it leaves the
// application, dismissing it dismisses the ad screen.
package com.noqoush.adfalcon.android.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

public class ADFInterstitial implements ADFAd {
    private final Context context;
    private final String siteId;
    private final ADFListener listener;

    public ADFInterstitial(Context context, String siteId, ADFListener listener, ADFTargetingParams params, boolean testing) {
        this.context = context.getApplicationContext();
        this.siteId = siteId;
        this.listener = listener;
    }

    public void loadInterstitialAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (siteId.contains("nofill")) {
                listener.onError(this, ADFErrorCode.NO_AVAILABLE_AD, "No ad for " + siteId);
            } else {
                listener.onLoadAd(this);
            }
        });
    }

    public void showInterstitialAd() {
        Dialog dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        TextView content = new TextView(context);
        content.setText("AdFalcon interstitial " + siteId);
        content.setOnClickListener(v -> listener.onLeaveApplication());
        dialog.setContentView(content);
        dialog.setOnShowListener(d -> listener.onPresentAdScreen(this));
        dialog.setOnDismissListener(d -> listener.onDismissAdScreen(this));
        dialog.show();
    }
}
