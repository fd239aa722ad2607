// Stand-in for AppLovin's AppLovinInterstitialAd (com.applovin.adview), written from this project's callers.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

/**
 * The sdk argument is ignored here, whereas AppLovin's create uses it.
 */
public class AppLovinInterstitialAd {

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog(context);
    }
}
