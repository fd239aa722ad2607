// Stand-in for MoPub's MoPubNative (com.mopub.nativeads), written from this project's callers.
// Not a network client: makeRequest answers on the main looper with a native ad made from the ad unit id, or with
// NativeErrorCode.NETWORK_NO_FILL when the ad unit id contains "nofill".
package com.mopub.nativeads;

import android.os.Handler;
import android.os.Looper;
import android.content.Context;

import java.util.Map;

public class MoPubNative {
    private final String adUnitId;
    private final MoPubNativeNetworkListener listener;
    private MoPubStaticNativeAdRenderer renderer;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    public void setLocalExtras(Map<String, Object> localExtras) {
        // Local extras are read by custom events, which the stand-in has none of.
    }

    public void makeRequest() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId.contains("nofill")) {
                listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
            } else {
                listener.onNativeLoad(new NativeAd(adUnitId, renderer));
            }
        });
    }

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
