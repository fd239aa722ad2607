/*
 * Loads a single Inneractive rectangle banner with refresh turned off and sends the user's age and
 * gender when they are known. When the banner loads, the ad view is placed inside an inflated
 * layout and handed back as a ViewAd. loadAd builds an anonymous listener that extends
 * InneractiveBannerListener and calls super, so every event is still logged before the handler
 * adds its own work. Data-usage monitoring starts in loadBannerAd just before the request and
 * stops in whichever of the loaded or failed callbacks fires. bindAd only returns the view stored
 * in the ViewAd.
 */
package com.belmelio.ads.handler.inneractive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.inneractive.api.ads.sdk.InneractiveAdManager;
import com.inneractive.api.ads.sdk.InneractiveAdView;
import com.inneractive.api.ads.sdk.InneractiveErrorCode;
import com.inneractive.api.ads.sdk.InneractiveUserConfig;
import com.belmelio.ads.AdManager;
import com.belmelio.ads.AdModule;
import com.belmelio.ads.R;
import com.belmelio.ads.cache.ViewAd;
import com.belmelio.ads.cache2.PlacementConfig;
import com.belmelio.ads.handler.AdHandler;
import com.belmelio.ads.handler.AdLoadCallback;
import com.belmelio.ads.util.AdClickedEvent;
import com.belmelio.ads.util.RunOnUIThread;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.util.DateUtil;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.network.DataUsageRecorder;

public class InneractiveBannerHandler extends AdHandler<ViewAd> {

  /**
   * Each new handler sets the SDK log level (verbose when debug logging is on, otherwise warnings
   * only) and initializes the SDK with the application context, not with a caller's context.
   */
  public InneractiveBannerHandler(PlacementConfig config) {
    super(config);
    InneractiveAdManager.setLogLevel(Logger.debugLogging() ? android.util.Log.VERBOSE : android.util.Log.WARN);
    InneractiveAdManager.initialize(AirFoxMobileSdk.api().context());
  }

  @Override
  @RunOnUIThread(false)
  public View bindAd(Context context, ViewAd viewAd) {
    return viewAd.getView();
  }

  /**
   * Wraps the InneractiveAdView with a layout that is able to render it.
   *
   * @param context            Context in which the layout will be inflated
   * @param inneractiveAdView  This view will be placed in the layout
   */
  private View wrapInBannerLayout(Context context, InneractiveAdView inneractiveAdView) {
    
    // The layout is inflated with a null root, so it is not attached to anything and the caller
    // decides where it goes.
    View result = LayoutInflater.from(context).inflate(R.layout.view_inneractive_mrect_ad, null);

    //Make sure the original InneractiveAdView is not the hosted by any other ViewParent
    final ViewParent oldParent = inneractiveAdView.getParent();
    // A view can have only one parent, and addView below throws IllegalStateException if the ad
    // view is still attached elsewhere.
    if (null != oldParent) {
      ((ViewGroup) oldParent).removeView(inneractiveAdView);  //Remove the InneractiveAdView from the ViewParent.
    }

    inneractiveAdView.setBackgroundResource(R.color.cardview_background);

    //Add the InneractiveAdView to my container
    RelativeLayout container = result.findViewById(R.id.banner_placement);
    // Clears anything already in the container so that the ad view is its only child.
    container.removeAllViews();
    container.addView(inneractiveAdView);

    return result;
  }

  /**
   * Creates the rectangle ad view for the given app ID, attaches the listener and user parameters,
   * then starts the request; the result arrives later through adListener.
   */
  private void loadBannerAd(Context context, String appID, InneractiveBannerListener adListener) {
    //Creating the Banner object:
    InneractiveAdView adView = new InneractiveAdView(context, appID, InneractiveAdView.AdType.Rectangle);
    //Disable ad refreshes
    adView.setRefreshInterval(0);
    adView.setBannerAdListener(adListener);
    //Pass the user's age and gender to the ad request
    String dob = AdManager.getDateOfBirth();
    String gender = AdManager.getUserGender();
    InneractiveUserConfig cfg = new InneractiveUserConfig();
    // The all-zero date is treated as an unknown date of birth, and age is set only when DateUtil
    // returns a non-null value.
    if (dob != null && !"0000-00-00".equals(dob)) {
      Integer age = DateUtil.calculateAge(dob);
      if (age != null) {
        cfg.setAge(age);
      }
    }
    if (gender != null) {
      // Only "M" or "F", in either case, set a gender; any other value leaves the gender unset.
      if ("M".equalsIgnoreCase(gender)) {
        cfg.setGender(InneractiveUserConfig.Gender.MALE);
      } else if ("F".equalsIgnoreCase(gender)) {
        cfg.setGender(InneractiveUserConfig.Gender.FEMALE);
      }
    }
    adView.setUserParams(cfg);
    // Monitoring is keyed by this handler's type, and the listener in loadAd stops it under the
    // same key.
    DataUsageRecorder.getInstance().startMonitoring(getType(), 4);
    adView.loadAd();
  }

  @Override
  public String getType() {
    return "inneractive_banner";
  }

  @Override
  @RunOnUIThread(true)
  public void loadAd(final Context context, final AdLoadCallback<ViewAd> callback, AdModule module) {
    InneractiveBannerListener listener = new InneractiveBannerListener() {
      @Override
      public void inneractiveBannerLoaded(InneractiveAdView adView) {
        // The super call keeps the base listener's log line before the ad is wrapped and
        // delivered.
        super.inneractiveBannerLoaded(adView);
        DataUsageRecorder.getInstance().stopMonitoring(getType());
        // The SDK's ad view is moved into the banner layout, and that layout, not the raw ad view,
        // becomes the delivered ad.
        View layout = wrapInBannerLayout(context, adView);
        ViewAd viewAd = new ViewAd(layout);
        callback.onLoaded(viewAd);
      }

      @Override
      public void inneractiveBannerFailed(InneractiveAdView adView, InneractiveErrorCode error) {
        super.inneractiveBannerFailed(adView, error);
        DataUsageRecorder.getInstance().stopMonitoring(getType());
        // Only the failure is reported; the error code reaches the log through the super call but
        // not the callback.
        callback.onFailed();
      }

      @Override
      public void inneractiveBannerClicked(InneractiveAdView adView) {
        super.inneractiveBannerClicked(adView);
        // Clicks are posted with this placement's config and type; loading and display are not
        // affected.
        AdClickedEvent.post(getConfig(), getType());
      }
    };
    // The placement's ad unit ID is used as the Inneractive app ID.
    loadBannerAd(context, getConfig().getAdUnitId(), listener);
  }
}
