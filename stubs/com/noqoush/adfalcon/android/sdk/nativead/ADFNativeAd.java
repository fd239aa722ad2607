// Stand-in for AdFalcon's ADFNativeAd (com.noqoush.adfalcon.android.sdk.nativead), written from this project's callers.
// Not a network client: loadAd answers on the main looper by filling the binder's layout inside this view with assets
// made from the site id, or with NO_AVAILABLE_AD when the site id contains "nofill". A click on the action button
// presents the ad screen.
package com.noqoush.adfalcon.android.sdk.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.noqoush.adfalcon.android.sdk.ADFTargetingParams;
import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;
import com.noqoush.adfalcon.android.sdk.nativead.assets.ADFAssetsBinder;

public class ADFNativeAd extends FrameLayout {
    private ADFNativeAdListener listener;

    public ADFNativeAd(Context context) {
        super(context.getApplicationContext());
    }

    public void setTesting(boolean testing) {
    }

    public void setLogging(boolean logging) {
    }

    public void setListener(ADFNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String siteId, ADFTargetingParams params, ADFAssetsBinder binder) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (siteId.contains("nofill")) {
                listener.onFail(this, ADFErrorCode.NO_AVAILABLE_AD, "No ad for " + siteId);
                return;
            }
            removeAllViews();
            LayoutInflater.from(getContext()).inflate(binder.layout, this, true);
            ((TextView) findViewById(binder.titleId)).setText("AdFalcon ad " + siteId);
            ((TextView) findViewById(binder.descriptionId)).setText("Sponsored content of " + siteId);
            ((TextView) findViewById(binder.extraDataId)).setText("Promoted");
            TextView action = findViewById(binder.actionId);
            action.setText("Open");
            action.setOnClickListener(v -> listener.onPresentAdScreen(this));
            listener.onLoadAd(this);
        });
    }
}
