// Stand-in for Facebook Audience Network's InterstitialAdListener (com.facebook.ads), written from this project's callers.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
