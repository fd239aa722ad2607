// Stand-in for AppLovin's AppLovinAdService (com.applovin.sdk), written from this project's callers.
// Not a network client: the project names no zone when it loads, so every load is filled, on the main looper.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {

    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.adReceived(new AppLovinAd() {
            @Override
            public String toString() {
                return "AppLovin " + size + " ad";
            }
        }));
    }
}
