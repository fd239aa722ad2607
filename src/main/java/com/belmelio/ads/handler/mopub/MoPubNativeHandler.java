/*
 * Requests a MoPub native ad, renders it with a static renderer into the default native layout,
 * and delivers the rendered view as a ViewAd. The constructor stores the placement config in a
 * local-extras map under LOCAL_EXTRA_CONFIG, and that map is sent with each request. On load, the
 * ad's view is created, rendered and prepared, and an event listener posts an ad-clicked event
 * when the ad is clicked. Data-usage monitoring stops before the callback in both the load and the
 * fail paths.
 */
package com.belmelio.ads.handler.mopub;

import android.content.Context;
import android.view.View;

import com.belmelio.ads.AdModule;
import com.belmelio.ads.R;
import com.belmelio.ads.cache.ViewAd;
import com.belmelio.ads.cache2.PlacementConfig;
import com.belmelio.ads.handler.AdHandler;
import com.belmelio.ads.handler.AdLoadCallback;
import com.belmelio.ads.util.AdClickedEvent;
import com.belmelio.ads.util.RunOnUIThread;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.network.DataUsageRecorder;
import com.mopub.common.logging.MoPubLog;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

public class MoPubNativeHandler extends AdHandler<ViewAd> {
  /**
   * Key under which the placement config is passed to MoPub as a local extra.
   */
  public static final String LOCAL_EXTRA_CONFIG = "LOCAL_EXTRA_CONFIG";
  /**
   * One map per handler, holding only the placement config and reused for every request this
   * handler makes.
   */
  private Map<String, Object> extras = new HashMap<>();

  public MoPubNativeHandler(PlacementConfig config) {
    super(config);
    MoPubLog.setSdkHandlerLevel(Logger.debugLogging() ? Level.ALL : Level.SEVERE);
    extras.put(LOCAL_EXTRA_CONFIG, config);
  }

  @Override
  @RunOnUIThread(false)
  public View bindAd(Context context, ViewAd viewAd) {
    return viewAd.getView();
  }




  /**
   * Creates the ad view with the application context, not the caller's context, fills it through
   * renderAdView, then calls prepare on that same view.
   */
  private View buildMoPubNativeView(Context context, NativeAd ad) {
    //Inflate and render native ad views
    final View nativeAdView = ad.createAdView(AirFoxMobileSdk.api().context(), null);
    ad.renderAdView(nativeAdView);
    ad.prepare(nativeAdView);

    // Impressions are ignored; only clicks post an event, using this placement's config and type.
    ad.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
      @Override
      public void onImpression(View view) {
      }

      @Override
      public void onClick(View view) {
        AdClickedEvent.post(getConfig(), getType());
      }
    });

    return nativeAdView;
  }

  @Override
  public String getType() {
    return "mopub_native";
  }

  @Override
  @RunOnUIThread(true)
  public void loadAd(Context context, AdLoadCallback<ViewAd> callback, AdModule module) {
    // The native loader uses the application context; its listener runs the build and callback
    // steps once the response arrives.
    MoPubNative mpn = new MoPubNative(AirFoxMobileSdk.api().context(), getConfig().getAdUnitId(), new MoPubNative.MoPubNativeNetworkListener() {
      @Override
      public void onNativeLoad(NativeAd ad) {
        Logger.i("adsdk", MoPubNativeHandler.this, "onNativeLoad");
        View view = buildMoPubNativeView(context, ad);
        ViewAd viewAd = new ViewAd(view);
        DataUsageRecorder.getInstance().stopMonitoring(getType());
        callback.onLoaded(viewAd);
      }

      @Override
      public void onNativeFail(NativeErrorCode errorCode) {
        Logger.e("adsdk", "Failed to load ad: " + errorCode);
        DataUsageRecorder.getInstance().stopMonitoring(getType());
        callback.onFailed();
      }
    });
    // Maps the default native layout's IDs to MoPub's fields: main image, icon, title, text,
    // privacy icon and call to action.
    ViewBinder viewBinder = new ViewBinder.Builder(R.layout.view_default_native_ad)
        .mainImageId(R.id.iv_native_image)
        .iconImageId(R.id.iv_native_icon)
        .titleId(R.id.tv_native_title)
        .textId(R.id.tv_native_description)
        .privacyInformationIconImageId(R.id.vs_ad_choices_icon)
        .callToActionId(R.id.bt_native_action)
        .build();

    MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
    // The renderer is registered before makeRequest so that a loaded ad can be rendered with this
    // binder.
    mpn.registerAdRenderer(moPubStaticNativeAdRenderer);
    DataUsageRecorder.getInstance().startMonitoring(getType(), 4);
    // The extras that carry the placement config are set before the request is made.
    mpn.setLocalExtras(extras);
    mpn.makeRequest();
  }
}
