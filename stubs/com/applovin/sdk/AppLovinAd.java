// Stand-in for AppLovin's AppLovinAd (com.applovin.sdk), written from this project's callers.
package com.applovin.sdk;

public interface AppLovinAd {
}
