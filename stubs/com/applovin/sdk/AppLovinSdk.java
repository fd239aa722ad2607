// Stand-in for AppLovin's AppLovinSdk (com.applovin.sdk), written from this project's callers.
package com.applovin.sdk;

import android.content.Context;

import com.applovin.nativeAds.AppLovinNativeAdService;

public class AppLovinSdk {
    private static AppLovinSdk instance;

    private final AppLovinAdService adService = new AppLovinAdService();
    private final AppLovinNativeAdService nativeAdService;

    private AppLovinSdk(Context context) {
        nativeAdService = new AppLovinNativeAdService(context.getApplicationContext());
    }

    /**
     * Only creates the shared instance in this stub; the real AppLovin SDK also starts its
     * asynchronous initialization.
     */
    public static synchronized void initializeSdk(Context context) {
        getInstance(context);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(context);
        }
        return instance;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }

    public AppLovinNativeAdService getNativeAdService() {
        return nativeAdService;
    }
}
