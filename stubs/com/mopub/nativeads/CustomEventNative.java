// Stand-in for MoPub's CustomEventNative (com.mopub.nativeads), written from this project's callers.
package com.mopub.nativeads;

public abstract class CustomEventNative {

    public interface CustomEventNativeListener {
        void onNativeAdLoaded(BaseNativeAd nativeAd);

        void onNativeAdFailed(NativeErrorCode errorCode);
    }
}
