/*
 * Ties an ad's display lifecycle to the moment cooldown: a shown ad marks its moment active, a
 * closed ad marks it inactive, and both failure callbacks leave the cooldown state unchanged.
 */
package com.belmelio.moments;

import android.view.View;

import com.belmelio.ads.AdModule;
import com.belmelio.ads.AdMoment;

public class AdMomentListener implements AdModule.ShowListener {

  private final AdMoment moment;

  public AdMomentListener(AdMoment moment) {
    this.moment = moment;
  }

  @Override
  public void onClosed() {
    MomentCooldown.markInactive(moment);
  }

  @Override
  public void onFailedImpression() {
    // nothing
  }

  @Override
  public void onShow(View view) {
    MomentCooldown.markActive(moment);
  }

  @Override
  public void onShowFailed(String message) {
    // nothing
  }
}
