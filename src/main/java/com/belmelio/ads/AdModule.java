/*
 * Defines the contract for a per-moment ad module. A module can be switched on or off, given a
 * moment configuration, asked whether an ad of a format is ready, and told to fetch an ad through
 * a load listener. It can also show an ad into a view group or show an interstitial.
 */
package com.belmelio.ads;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.belmelio.ads.config.Moment;

public interface AdModule {

  void enable(boolean enabled);

  void getAd(AdFormat adFormat, @NonNull LoadListener listener);

  String getMomentConfig(String moment);

  boolean hasAd(AdFormat adFormat);

  boolean isEnabled();

  void processConfig(Moment moment);

  void showAd(ViewGroup viewGroup, AdFormat adFormat, @Nullable ShowListener showListener);

  void showInterstitial(Context context, @Nullable ShowListener showListener);

  String getMomentId();

  interface LoadListener {

    void onLoadFailed(String errorMsg);

    void onShow(View inflatedAdView);
  }

  /**
   * Callbacks for a show request. Both show methods accept a null listener.
   */
  interface ShowListener {

    void onClosed();

    void onFailedImpression();

    void onShow(View inflatedAdView);

    void onShowFailed(String errorMsg);
  }
}
