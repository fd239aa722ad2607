// Stand-in for AppLovin's AppLovinNativeAdLoadListener (com.applovin.nativeAds), written from this project's callers.
package com.applovin.nativeAds;

import java.util.List;

public interface AppLovinNativeAdLoadListener {
    void onNativeAdsLoaded(List ads);

    void onNativeAdsFailedToLoad(int errorCode);
}
