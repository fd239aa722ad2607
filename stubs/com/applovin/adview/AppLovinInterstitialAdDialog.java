// Stand-in for AppLovin's AppLovinInterstitialAdDialog (com.applovin.adview), written from this project's callers.
// showAndRender opens a dialog: showing it displays the ad, a click on it is an ad click, dismissing it hides the ad.
package com.applovin.adview;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public class AppLovinInterstitialAdDialog {
    private final Context context;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;

    AppLovinInterstitialAdDialog(Context context) {
        this.context = context;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
        // The stand-in's ads have no video.
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void showAndRender(AppLovinAd ad, String zoneId) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        TextView content = new TextView(context);
        content.setText(ad + " in zone " + zoneId);
        content.setOnClickListener(v -> clickListener.adClicked(ad));
        dialog.setContentView(content);
        dialog.setOnShowListener(d -> displayListener.adDisplayed(ad));
        dialog.setOnDismissListener(d -> displayListener.adHidden(ad));
        dialog.show();
    }
}
