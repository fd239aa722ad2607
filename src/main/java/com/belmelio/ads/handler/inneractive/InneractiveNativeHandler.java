/*
 * Requests one Inneractive native ad with auto-refresh off, all text and action assets optional,
 * and minimum sizes for the main asset and the icon, and sends the user's age and gender when they
 * are available. When the ad is ready, a native layout is inflated, the ad's fields are bound into
 * it through a view binder, and the root view is delivered as a ViewAd. On failure the handler
 * logs at a level chosen by the error code, reports the failure and cancels the request.
 * Data-usage monitoring starts right before requestAd and stops in either the ready or the failed
 * callback. Clicks post an ad-clicked event, and every other callback only logs.
 */
package com.belmelio.ads.handler.inneractive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.inneractive.api.ads.sdk.IAnativeAdListener;
import com.inneractive.api.ads.sdk.InneractiveAdManager;
import com.inneractive.api.ads.sdk.InneractiveErrorCode;
import com.inneractive.api.ads.sdk.InneractiveNativeAd;
import com.inneractive.api.ads.sdk.InneractiveNativeAdFactory;
import com.inneractive.api.ads.sdk.InneractiveNativeAdRequest;
import com.inneractive.api.ads.sdk.InneractiveNativeAdViewBinder;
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

public class InneractiveNativeHandler extends AdHandler<ViewAd> {

  /**
   * Like the banner handler, each new instance sets the SDK log level and initializes the SDK with
   * the application context.
   */
  public InneractiveNativeHandler(PlacementConfig config) {
    super(config);
    InneractiveAdManager.setLogLevel(Logger.debugLogging() ? android.util.Log.VERBOSE : android.util.Log.WARN);
    InneractiveAdManager.initialize(AirFoxMobileSdk.api().context());
  }

  /**
   * Inflates the native layout without a parent, binds the ad's icon, title, content, description
   * and action button into it, and returns getRootView of that layout.
   */
  private View buildInneractiveNativeView(Context context, InneractiveNativeAd ad) {
    ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_inneractive_native_ad, null);

    //Creating a binder that will be used to bind the ad data to views.
    InneractiveNativeAdViewBinder defaultBinder = new InneractiveNativeAdViewBinder.Builder(AirFoxMobileSdk.api().context(), view)
        .setIconViewId(R.id.iv_native_icon)
        .setTitleViewId(R.id.tv_native_title)
        .setContentPlaceHolderId(R.id.iv_native_image)
        .setContentHostViewId(R.id.rl_content_host)
        .setDescriptionViewId(R.id.tv_native_description)
        .setActionButtonViewId(R.id.bt_native_action)
        .build();

    // A binding failure is only logged as a warning, so the layout is still returned and delivered
    // even if some fields were not filled.
    try {
      defaultBinder.bind(ad);
      defaultBinder.update();
    } catch (Exception e) {
      Logger.w("adsdk", "Could not bind view", e);
    }
    return getRootView(view);
  }

  @Override
  @RunOnUIThread(false)
  public View bindAd(Context context, ViewAd viewAd) {
    return viewAd.getView();
  }

  @Override
  public String getType() {
    return "inneractive_native";
  }

  @Override
  @RunOnUIThread(true)
  public void loadAd(final Context context, final AdLoadCallback<ViewAd> callback, AdModule module) {

    // Kept final so the failure callback can cancel this same ad's pending request.
    final InneractiveNativeAd nativeAd = InneractiveNativeAdFactory.createNativeAd(context);
    // Auto-refresh is off, so each loadAd call produces at most one ad.
    nativeAd.setAutoRefreshNativeAd(false);
    nativeAd.addListener(new IAnativeAdListener() {
      @Override
      public void onAdReady(InneractiveNativeAd ad) {
        Logger.i("adsdk", InneractiveNativeHandler.this, "onAdReady");
        View view = buildInneractiveNativeView(context, ad);
        ViewAd viewAd = new ViewAd(view);
        // On success the callback runs before monitoring stops; on failure monitoring stops first.
        callback.onLoaded(viewAd);
        DataUsageRecorder.getInstance().stopMonitoring(getType());
      }

      @Override
      public void onAdFailed(InneractiveErrorCode err) {
        DataUsageRecorder.getInstance().stopMonitoring(getType());
        //Log the failure at a level that fits the error code
        switch (err) {
          // CANCELLED and UNSPECIFIED are logged as warnings, the listed server, SDK, input and
          // connection codes as errors, and NO_FILL at info level.
          case CANCELLED:
          case UNSPECIFIED:
            Logger.w("adsdk", InneractiveNativeHandler.class.getSimpleName() + ": " + err.toString());
            break;
          case UNKNOWN_APP_ID:
          case INVALID_INPUT:
          case NATIVE_ADS_NOT_SUPPORTED_FOR_OS:
          case ERROR_CODE_NATIVE_VIDEO_NOT_SUPPORTED:
          case SERVER_INTERNAL_ERROR:
          case SERVER_INVALID_RESPONSE:
          case SDK_INTERNAL_ERROR:
          case CONNECTION_TIMEOUT:
          case CONNECTION_ERROR:
            // Report these as errors
            Logger.e("adsdk", InneractiveNativeHandler.class.getSimpleName() + ": " + err.toString());
            break;
          case NO_FILL:
            Logger.i("adsdk", InneractiveNativeHandler.this, err.toString());
            break;
          // Codes not listed here are not logged, but the failure is still reported below.
          default:
            break;
        }
        // The caller learns of the failure before the pending request is cancelled.
        callback.onFailed();
        nativeAd.cancelAdRequest(); // cancel pending ads requests
      }

      @Override
      public void onImpression(InneractiveNativeAd ad) {
        Logger.i("adsdk", InneractiveNativeHandler.this, "onImpression");
      }

      @Override
      public void onClicked(InneractiveNativeAd ad) {
        Logger.i("adsdk", InneractiveNativeHandler.this, "onClicked");
        // Impression and video events only log; clicks are the only native event passed on.
        AdClickedEvent.post(getConfig(), getType());
      }

      @Override
      public void onVideoAdPlayingStateChanged(boolean bool) {
        Logger.i("adsdk", InneractiveNativeHandler.this, "onVideoAdPlayingStateChanged");
      }

      @Override
      public void onVideoAdCompleted(InneractiveNativeAd ad) {
        Logger.i("adsdk", InneractiveNativeHandler.this, "onVideoAdCompleted");
      }
    });

    // Not in-feed, every text and action asset optional, main asset at least 300x250, icon at
    // least 30x30, and all native ad modes allowed.
    InneractiveNativeAdRequest nativeAdRequest = new InneractiveNativeAdRequest(getConfig().getAdUnitId())
        .setIsInFeed(false)
        .setTitleAssetMode(InneractiveNativeAdRequest.NativeAssetMode.OPTIONAL)
        .setIconAssetMode(InneractiveNativeAdRequest.NativeAssetMode.OPTIONAL)
        .setDescriptionAssetMode(InneractiveNativeAdRequest.NativeAssetMode.OPTIONAL)
        .setActionAssetMode(InneractiveNativeAdRequest.NativeAssetMode.OPTIONAL)
        .setMainAssetMinSize(300, 250)
        .setIconMinSize(30, 30)
        .setMode(InneractiveNativeAdRequest.Mode.NATIVE_AD_ALL);
    // Set user configuration params
    String dob = AdManager.getDateOfBirth();
    String gender = AdManager.getUserGender();

    InneractiveUserConfig inneractiveUserConfig = new InneractiveUserConfig();
    // Any non-null date of birth goes to DateUtil.calculateAge, and age is set only when it
    // returns non-null.
    if (dob != null) {
      Integer age = DateUtil.calculateAge(dob);
      if (age != null) {
        inneractiveUserConfig.setAge(age);
      }
    }
    // equalsIgnoreCase on the literal returns false for a null gender, so a missing gender leaves
    // the config's gender unset.
    if ("M".equalsIgnoreCase(gender)) {
      inneractiveUserConfig.setGender(InneractiveUserConfig.Gender.MALE);
    } else if ("F".equalsIgnoreCase(gender)) {
      inneractiveUserConfig.setGender(InneractiveUserConfig.Gender.FEMALE);
    }
    nativeAdRequest.setUserParams(inneractiveUserConfig);
    // Monitoring starts under this handler's type, and both listener paths stop it under the same
    // key.
    DataUsageRecorder.getInstance().startMonitoring(getType(), 4);
    nativeAd.requestAd(nativeAdRequest);
  }
}
