/*
 * Loads one MoPub medium-rectangle ad through a MoPubView taken from an inflated layout, with
 * autorefresh turned off, and delivers getRootView of the loaded view as a ViewAd. Data-usage
 * monitoring runs from just before loadAd until the ad loads or fails. An attach-state listener
 * destroys the MoPubView the first time it is detached from a window, so a delivered ad is
 * released after it is first taken off screen. Clicks post an ad-clicked event, and expand and
 * collapse events are ignored.
 */
package com.belmelio.ads.handler.mopub;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.belmelio.ads.AdModule;
import com.belmelio.ads.R;
import com.belmelio.ads.cache.ViewAd;
import com.belmelio.ads.cache2.PlacementConfig;
import com.belmelio.ads.handler.AdHandler;
import com.belmelio.ads.handler.AdLoadCallback;
import com.belmelio.ads.util.AdClickedEvent;
import com.belmelio.ads.util.RunOnUIThread;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.network.DataUsageRecorder;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.logging.Level;

public class MoPubMrectHandler extends AdHandler<ViewAd> {

  public MoPubMrectHandler(PlacementConfig config) {
    super(config);
    // MoPub logs everything while debug logging is on and only severe messages otherwise.
    MoPubLog.setSdkHandlerLevel(Logger.debugLogging() ? Level.ALL : Level.SEVERE);
  }

  @Override
  @RunOnUIThread(true)
  public View bindAd(Context context, ViewAd viewAd) {
    return viewAd.getView();
  }

  @Override
  public String getType() {
    return "mopub_mrect";
  }

  @Override
  @RunOnUIThread(true)
  public void loadAd(Context context, final AdLoadCallback<ViewAd> callback, AdModule module) {
    // Inflate the MoPubView from its layout
    final View view = LayoutInflater.from(context).inflate(R.layout.view_mopub_mrect, null);
    // The layout must contain a MoPubView with this ID; the whole inflated view is what keeps it
    // alive until it is attached.
    final MoPubView mopubView = view.findViewById(R.id.adview);
    mopubView.setAdUnitId(getConfig().getAdUnitId());
    // Disable autoRefresh
    mopubView.setAutorefreshEnabled(false);

    // Set up the MoPub listener
    mopubView.setBannerAdListener(new MoPubView.BannerAdListener() {
      @Override
      public void onBannerLoaded(MoPubView view) {
        Logger.i("adsdk", "MoPubMrectHandler.onBannerLoaded");
        // The ViewAd wraps getRootView of the loaded banner view rather than the MoPubView itself.
        ViewAd viewAd = new ViewAd(getRootView(view));
        DataUsageRecorder.getInstance().stopMonitoring(getType());
        callback.onLoaded(viewAd);
      }

      @Override
      public void onBannerFailed(MoPubView bannerView, MoPubErrorCode moPubErrorCode) {
        Logger.w("adsdk", "Failed to load MoPub ad: " + moPubErrorCode.toString());
        // Monitoring stops on failure too, so each loadAd call ends exactly one monitoring span,
        // whichever way it goes.
        DataUsageRecorder.getInstance().stopMonitoring(getType());
        callback.onFailed();
      }

      @Override
      public void onBannerClicked(MoPubView view) {
        Logger.i("adsdk", "MoPubMrectHandler.onBannerClicked");
        AdClickedEvent.post(getConfig(), getType());
      }

      @Override
      public void onBannerExpanded(MoPubView view) {
        // nop
      }

      @Override
      public void onBannerCollapsed(MoPubView view) {
        // nop
      }
    });

    // Destroy the MoPubView once it is detached from the window
    mopubView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
      @Override
      public void onViewAttachedToWindow(View v) {
        // nop
      }

      @Override
      public void onViewDetachedFromWindow(View v) {
        if (null != mopubView) {
          // Removing the listener before destroy makes this cleanup run only once, even if the
          // view is detached again.
          mopubView.removeOnAttachStateChangeListener(this);
          mopubView.destroy();
        }
      }
    });

    DataUsageRecorder.getInstance().startMonitoring(getType(), 4);
    // Monitoring starts before the request so that the load's network traffic is counted under
    // this handler's type.
    mopubView.loadAd();
  }

}
