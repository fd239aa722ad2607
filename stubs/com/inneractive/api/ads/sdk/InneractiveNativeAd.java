// Stand-in for Inneractive's InneractiveNativeAd (com.inneractive.api.ads.sdk), written from this project's callers.
// Not a network client: requestAd answers on the main looper with assets made from the spot id, or with NO_FILL
// when the spot id contains "nofill".
package com.inneractive.api.ads.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class InneractiveNativeAd {
    final List<IAnativeAdListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    String spotId;

    public void setAutoRefreshNativeAd(boolean autoRefresh) {
    }

    public void addListener(IAnativeAdListener listener) {
        listeners.add(listener);
    }

    public void requestAd(InneractiveNativeAdRequest request) {
        handler.post(() -> {
            for (IAnativeAdListener listener : new ArrayList<>(listeners)) {
                if (request.spotId.contains("nofill")) {
                    listener.onAdFailed(InneractiveErrorCode.NO_FILL);
                } else {
                    spotId = request.spotId;
                    listener.onAdReady(this);
                }
            }
        });
    }

    public void cancelAdRequest() {
        handler.removeCallbacksAndMessages(null);
    }
}
