// Stand-in for AppLovin's AppLovinAdVideoPlaybackListener (com.applovin.sdk), written from this project's callers.
package com.applovin.sdk;

public interface AppLovinAdVideoPlaybackListener {
    void videoPlaybackBegan(AppLovinAd ad);

    void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched);
}
