/*
 * Holds a loaded MoPub interstitial in the ad cache so the handler in this package can show it
 * later.
 */
package com.belmelio.ads.handler.mopub;

import com.belmelio.ads.cache.BaseCachedAd;
import com.mopub.mobileads.MoPubInterstitial;

public class MoPubInterstitialAd extends BaseCachedAd {

  private MoPubInterstitial interstitial;

  public MoPubInterstitialAd(MoPubInterstitial interstitial) {
    this.interstitial = interstitial;
  }

  MoPubInterstitial getInterstitial() {
    return interstitial;
  }
}
