/*
 * Loads a MoPub interstitial and passes each of its lifecycle events to InterstitialHandler's
 * onLoaded, onError, onShown, onClicked and onClosed. The listener creates the MoPubInterstitialAd
 * wrapper when the load succeeds and uses that same wrapper for later shown, clicked and dismissed
 * events. showAdInternal displays a cached wrapper's interstitial only when MoPub reports it
 * ready.
 */
package com.belmelio.ads.handler.mopub;

import android.content.Context;

import com.belmelio.ads.cache2.PlacementConfig;
import com.belmelio.ads.handler.AdLoadCallback;
import com.belmelio.ads.handler.InterstitialHandler;
import com.belmelio.ads.util.RunOnUIThread;
import com.belmelio.sdk.core.util.Logger;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class MoPubInterstitialHandler extends InterstitialHandler<MoPubInterstitialAd> {

  public MoPubInterstitialHandler(PlacementConfig config) {
    super(config);
  }

  @Override
  public String getType() {
    return "mopub_interstitial";
  }

  @Override
  @RunOnUIThread(true)
  protected void loadAdInternal(Context context, final AdLoadCallback<MoPubInterstitialAd> callback) {
    // One interstitial is created per load, for this placement's ad unit ID.
    final MoPubInterstitial interstitial = new MoPubInterstitial(context, getConfig().getAdUnitId());
    interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
      // Stays null until onInterstitialLoaded runs; the shown, clicked and dismissed events pass
      // whatever it holds at that moment.
      private MoPubInterstitialAd interstitialAd;

      @Override
      public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        Logger.i("adsdk", "MoPubInterstitialHandler.onInterstitialLoaded");
        interstitialAd = new MoPubInterstitialAd(interstitial);
        MoPubInterstitialHandler.this.onLoaded(interstitialAd, callback);
      }

      @Override
      public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        Logger.i("adsdk", "MoPubInterstitialHandler.onInterstitialFailed: " + errorCode);
        // Only the error code's text is passed to the base handler, together with the load
        // callback.
        MoPubInterstitialHandler.this.onError(errorCode.toString(), callback);
      }

      @Override
      public void onInterstitialShown(MoPubInterstitial interstitial) {
        Logger.i("adsdk", "MoPubInterstitialHandler.onInterstitialShown");
        MoPubInterstitialHandler.this.onShown(interstitialAd, callback);
      }

      @Override
      public void onInterstitialClicked(MoPubInterstitial interstitial) {
        Logger.i("adsdk", "MoPubInterstitialHandler.onInterstitialClicked");
        MoPubInterstitialHandler.this.onClicked(interstitialAd);
      }

      @Override
      public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        Logger.i("adsdk", "MoPubInterstitialHandler.onInterstitialDismissed");
        MoPubInterstitialHandler.this.onClosed(interstitialAd, callback);
      }
    });
    // Load the MoPubInterstitial
    interstitial.load();
  }

  @Override
  @RunOnUIThread(true)
  protected void showAdInternal(Context context, MoPubInterstitialAd ad) {
    // When the interstitial is not ready, nothing is shown and no callback fires from here.
    if (ad.getInterstitial().isReady()) {
      ad.getInterstitial().show();
    }
  }
}
