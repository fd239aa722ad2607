// Stand-in for Inneractive's IAnativeAdListener (com.inneractive.api.ads.sdk), written from this project's callers.
package com.inneractive.api.ads.sdk;

public interface IAnativeAdListener {
    void onAdReady(InneractiveNativeAd ad);

    void onAdFailed(InneractiveErrorCode error);

    void onImpression(InneractiveNativeAd ad);

    void onClicked(InneractiveNativeAd ad);

    void onVideoAdPlayingStateChanged(boolean playing);

    void onVideoAdCompleted(InneractiveNativeAd ad);
}
