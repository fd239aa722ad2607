// Stand-in for AppLovin's AppLovinNativeAdPrecacheListener (com.applovin.nativeAds), written from this project's callers.
package com.applovin.nativeAds;

public interface AppLovinNativeAdPrecacheListener {
    void onNativeAdImagesPrecached(AppLovinNativeAd ad);

    void onNativeAdImagePrecachingFailed(AppLovinNativeAd ad, int errorCode);

    void onNativeAdVideoPreceached(AppLovinNativeAd ad);

    void onNativeAdVideoPrecachingFailed(AppLovinNativeAd ad, int errorCode);
}
