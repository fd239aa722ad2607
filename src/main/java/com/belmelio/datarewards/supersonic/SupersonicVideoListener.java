/*
 * Adapts IronSource rewarded-video callbacks. Most are only logged. A reward and a show failure
 * are also recorded through DataRewardsModule.saveEvent with the source "supersonic", and only
 * show failures reach the RewardsVideoListener.
 */
package com.belmelio.datarewards.supersonic;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.belmelio.datarewards.DataRewardsModule;
import com.belmelio.datarewards.RewardsVideoListener;
import com.belmelio.sdk.core.util.Logger;

public class SupersonicVideoListener implements RewardedVideoListener {

  private final RewardsVideoListener listener;

  public SupersonicVideoListener(RewardsVideoListener listener) {
    this.listener = listener;
  }

  @Override
  public void onRewardedVideoAdClosed() {

    Logger.i("airfox", "SupersonicVideo.onRewardedVideoAdClosed");
  }

  @Override
  public void onRewardedVideoAdEnded() {

    Logger.i("airfox", "SupersonicVideo.onRewardedVideoAdEnded");
  }

  @Override
  public void onRewardedVideoAdOpened() {

    Logger.i("airfox", "SupersonicVideo.onRewardedVideoAdOpened");
  }

  @Override
  public void onRewardedVideoAdRewarded(Placement placement) {

    Logger.i("airfox", "SupersonicVideo.onRewardedVideoAdRewarded");
    // A completed reward records a "video.completed" event; the placement and its reward amount
    // are not read.
    DataRewardsModule.saveEvent("video.completed", "supersonic");
  }

  @Override
  public void onRewardedVideoAdShowFailed(IronSourceError error) {

    Logger.e("airfox", "SupersonicVideo.onRewardedVideoShowFail: " + error.getErrorMessage());
    DataRewardsModule.saveEvent("video.error", "supersonic");
    // The error event is saved before the listener is told. The listener must be non-null here
    // because this call does not check it.
    listener.onVideoFailLoad(error.getErrorMessage());
  }

  @Override
  public void onRewardedVideoAdStarted() {

    Logger.i("airfox", "SupersonicVideo.onRewardedVideoAdStarted");
  }

  @Override
  public void onRewardedVideoAvailabilityChanged(boolean b) {
  }
}
