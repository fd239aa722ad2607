// Stand-in for Facebook Audience Network's AdListener (com.facebook.ads), written from this project's callers.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
