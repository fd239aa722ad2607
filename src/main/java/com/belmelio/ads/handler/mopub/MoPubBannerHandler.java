package com.belmelio.ads.handler.mopub;

import android.content.Context;
import android.view.View;

import com.belmelio.ads.AdModule;
import com.belmelio.ads.cache.ViewAd;
import com.belmelio.ads.cache2.PlacementConfig;
import com.belmelio.ads.handler.AdHandler;
import com.belmelio.ads.handler.AdLoadCallback;
import com.belmelio.ads.util.AdClickedEvent;
import com.belmelio.ads.util.RunOnUIThread;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.network.DataUsageRecorder;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * MoPub banner handler; the view keeps refreshing while it is on screen, and only its first load is
 * delivered to the callback.
 */
public class MoPubBannerHandler extends AdHandler<ViewAd> {

  public MoPubBannerHandler(PlacementConfig config) {
    super(config);
  }

  @Override
  @RunOnUIThread(false)
  public View bindAd(Context context, ViewAd viewAd) {
    return viewAd.getView();
  }

  @Override
  public String getType() {
    return "mopub_banner";
  }

  @Override
  @RunOnUIThread(true)
  public void loadAd(Context context, AdLoadCallback callback, AdModule module) {
    final MoPubView mopubView = new MoPubView(context);
    mopubView.setAdUnitId(getConfig().getAdUnitId());
    // Counts loads so that every load after the first is treated as a refresh
    final AtomicInteger loadCount = new AtomicInteger(0);
    mopubView.setBannerAdListener(new MoPubView.BannerAdListener() {
      @Override
      public void onBannerLoaded(MoPubView banner) {
        ViewAd ad = new ViewAd(mopubView);
        // The first load is 1; from the second on it is a refresh, so onLoaded is never called
        // twice for one request.
        int currentCount = loadCount.incrementAndGet();
        if (1 == currentCount) {
          Logger.i("adsdk", "MoPubBannerHandler.onAdLoaded");
          DataUsageRecorder.getInstance().stopMonitoring(getType());
          callback.onLoaded(ad);
        } else {
          Logger.i("adsdk", "MoPubBannerHandler.onAdLoaded -> refresh");
          // Refreshed banners are not passed on again; only their impression tracking is renewed.
          refreshImpressionTracking(mopubView);
        }
      }

      @Override
      public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        Logger.e("adsdk", "MoPubBannerHandler.onError: " + errorCode.toString());
        // Only a failed first load is reported; a failed refresh leaves the loaded banner as it is.
        if (loadCount.get() == 0) {
          DataUsageRecorder.getInstance().stopMonitoring(getType());
          callback.onFailed();
        }

      }

      @Override
      public void onBannerClicked(MoPubView banner) {
        Logger.i("adsdk", "MoPubBannerHandler.onAdClicked");
        AdClickedEvent.post(getConfig(), getType());
      }

      @Override
      public void onBannerExpanded(MoPubView banner) {

      }

      @Override
      public void onBannerCollapsed(MoPubView banner) {

      }
    });
    // The banner refreshes only while it is on screen; a pooled banner may be shown again.
    mopubView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
      @Override
      public void onViewAttachedToWindow(View v) {
        mopubView.setAutorefreshEnabled(true);
      }

      @Override
      public void onViewDetachedFromWindow(View v) {
        mopubView.setAutorefreshEnabled(false);
      }
    });
    DataUsageRecorder.getInstance().startMonitoring(getType(), 4);
    mopubView.loadAd();
  }
}
