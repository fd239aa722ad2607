// Stand-in for AppLovin's AppLovinAdLoadListener (com.applovin.sdk), written from this project's callers.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
