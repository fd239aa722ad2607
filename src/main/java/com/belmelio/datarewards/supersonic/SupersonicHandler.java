/*
 * Sets up the IronSource SDK for the offerwall and rewarded-video ad units and wraps its show and
 * availability calls. The constructor must run before the show methods. It sets the user id and
 * the client-side callback option before init, then attaches adapters that forward SDK events to
 * the given rewards listeners.
 */
package com.belmelio.datarewards.supersonic;

import android.app.Activity;

import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.belmelio.datarewards.DataRewardsModule;
import com.belmelio.datarewards.RewardsOfferListener;
import com.belmelio.datarewards.RewardsVideoListener;
import com.belmelio.sdk.core.util.Logger;

public class SupersonicHandler {

  private final static String TAG = "airfox";

  /**
   * The user id and the module-configured app key are both logged at info level before the SDK is
   * initialised.
   */
  public SupersonicHandler(Activity context, String userId,
      RewardsOfferListener offerListener,
      RewardsVideoListener videoListener) {

    String appKey = DataRewardsModule.getSupersonicAppKey();
    Logger.i(TAG, "Using SUPERSONIC_USER_ID: " + userId);
    Logger.i(TAG, "Using SUPERSONIC_APP_KEY: " + appKey);
    IronSource.setUserId(userId);
    // Client-side callbacks make the SDK report credits on the device through
    // onOfferwallAdCredited; the SDK reads this setting at init.
    SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
    IronSource.init(context, appKey, IronSource.AD_UNIT.OFFERWALL, IronSource.AD_UNIT.REWARDED_VIDEO);
    IronSource.shouldTrackNetworkState(context, true);
    IronSource.setOfferwallListener(new SupersonicOfferwallListener(offerListener));
    IronSource.setRewardedVideoListener(new SupersonicVideoListener(videoListener));

    // Integration validation runs only when debug logging is on, so the check is skipped whenever
    // debug logging is off.
    if (Logger.debugLogging()) {
      IntegrationHelper.validateIntegration(context);
    }
  }

  public void showOfferwall() {
    // The offerwall placement comes from module configuration, while rewarded video takes its
    // placement id from the caller.
    IronSource.showOfferwall(DataRewardsModule.getSupersonicPlacementOfferwallId());
  }

  public void showRewardedVideo(String placementId) {
    IronSource.showRewardedVideo(placementId);
  }

  public boolean isRewardedVideoAvailable() {
    return IronSource.isRewardedVideoAvailable();
  }
}
