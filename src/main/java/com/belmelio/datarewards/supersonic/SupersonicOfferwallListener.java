/*
 * Adapts IronSource offerwall callbacks to a RewardsOfferListener. Only availability changes and
 * show failures are forwarded. Credit, open and close events are only logged, and a null listener
 * reduces every callback to logging.
 */
package com.belmelio.datarewards.supersonic;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.belmelio.datarewards.RewardsOfferListener;
import com.belmelio.sdk.core.util.Logger;

public class SupersonicOfferwallListener implements OfferwallListener {

  private final RewardsOfferListener listener;
  private final static String TAG = "airfox";

  SupersonicOfferwallListener(RewardsOfferListener listener) {
    this.listener = listener;
  }

  @Override
  public void onGetOfferwallCreditsFailed(IronSourceError error) {

    Logger.i(TAG, "Supersonic.onGetOfferwallCreditsFail: " + error.getErrorMessage());
  }

  @Override
  public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {

    Logger.i(TAG, "Supersonic.onOfferwallAdCredited: " + credits);
    return true;
  }

  @Override
  public void onOfferwallAvailable(boolean isAvailable) {

    Logger.i(TAG, "Supersonic.onOfferwallAvailable: " + isAvailable);

    if (listener != null) {

      // Availability is mapped to init success or failure, so the rewards listener sees each
      // availability change as an init result, including repeated ones.
      if (isAvailable) {
        listener.onOfferwallInitSuccess();
      }
      else {
        listener.onOfferwallInitFailed("Supersonic offer wall not available");
      }
    }
  }

  @Override
  public void onOfferwallClosed() {

    Logger.i(TAG, "Supersonic.onOfferwallClosed");
  }

  @Override
  public void onOfferwallOpened() {

    Logger.i(TAG, "Supersonic.onOfferwallOpened");
  }

  @Override
  public void onOfferwallShowFailed(IronSourceError error) {

    Logger.i(TAG, error.getErrorMessage());

    if (listener != null) {
      listener.onOfferwallShowFailed(error.getErrorMessage());
    }
  }
}
