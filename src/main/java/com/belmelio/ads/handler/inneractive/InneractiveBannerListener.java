/*
 * Base listener for Inneractive banner events that only writes a log line for each callback under
 * the "adsdk" tag. Failures are logged as warnings that include the error code's text, and every
 * other event is logged at info level. InneractiveBannerHandler extends it anonymously and
 * overrides loaded, failed and clicked, calling super so these log lines still appear.
 */
package com.belmelio.ads.handler.inneractive;

import com.inneractive.api.ads.sdk.InneractiveAdView;
import com.inneractive.api.ads.sdk.InneractiveErrorCode;
import com.belmelio.sdk.core.util.Logger;

abstract class InneractiveBannerListener implements InneractiveAdView.InneractiveBannerAdListener {

  @Override
  public void inneractiveBannerExpanded(InneractiveAdView inneractiveAdView) {
    Logger.i("adsdk", "inneractiveBannerExpanded()");
  }

  @Override
  public void inneractiveInternalBrowserDismissed(InneractiveAdView inneractiveAdView) {
    Logger.i("adsdk", "inneractiveInternalBrowserDismissed()");
  }

  @Override
  public void inneractiveAdWillOpenExternalApp(InneractiveAdView inneractiveAdView) {
    Logger.i("adsdk", "inneractiveAdWillOpenExternalApp()");
  }

  @Override
  public void inneractiveBannerResized(InneractiveAdView inneractiveAdView) {
    Logger.i("adsdk", "inneractiveBannerResized()");
  }

  @Override
  public void inneractiveBannerCollapsed(InneractiveAdView inneractiveAdView) {
    Logger.i("adsdk", "inneractiveBannerCollapsed()");
  }

  @Override
  public void inneractiveBannerClicked(InneractiveAdView inneractiveAdView) {
    Logger.i("adsdk", "inneractiveBannerClicked()");
  }

  @Override
  public void inneractiveBannerFailed(InneractiveAdView inneractiveAdView, InneractiveErrorCode inneractiveErrorCode) {
    // The error code's text is the only detail logged for a failure.
    Logger.w("adsdk", "inneractiveBannerFailed: " + inneractiveErrorCode.toString());
  }

  @Override
  public void inneractiveBannerLoaded(InneractiveAdView inneractiveAdView) {
    Logger.i("adsdk", "inneractiveBannerLoaded()");
  }
}
