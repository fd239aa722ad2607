// Stand-in for AppLovin's AppLovinAdClickListener (com.applovin.sdk), written from this project's callers.
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
