// Stand-in for the IronSource mediation SDK (com.ironsource.mediationsdk.IronSource), written from this project's callers.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;

/**
 * No ad network behind it. The rule: init with an app key makes the offer wall and one rewarded
 * video available, reported to the listeners on the main thread right after; showing the video
 * uses it up, so there is none until the next init (and the app falls back to Fyber). A show
 * opens AdActivity over the resumed activity; closing that screen ends the ad.
 */
public class IronSource {
    public enum AD_UNIT { OFFERWALL, REWARDED_VIDEO }

    static OfferwallListener sOfferwallListener;
    static RewardedVideoListener sVideoListener;
    private static Activity sActivity;
    private static boolean sOfferwall, sVideo;

    public static void setUserId(String userId) {
        // The user id only goes to the ad networks' servers, which this stand-in has none of.
    }

    public static void init(Activity activity, String appKey, AD_UNIT... units) {
        sActivity = activity;
        sOfferwall = !TextUtils.isEmpty(appKey) && Arrays.asList(units).contains(AD_UNIT.OFFERWALL);
        sVideo = !TextUtils.isEmpty(appKey) && Arrays.asList(units).contains(AD_UNIT.REWARDED_VIDEO);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sOfferwallListener != null) sOfferwallListener.onOfferwallAvailable(sOfferwall);
            if (sVideoListener != null) sVideoListener.onRewardedVideoAvailabilityChanged(sVideo);
        });
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
        // Availability here does not depend on the network.
    }

    public static void setOfferwallListener(OfferwallListener listener) {
        sOfferwallListener = listener;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        sVideoListener = listener;
    }

    public static boolean isRewardedVideoAvailable() {
        return sVideo;
    }

    public static void showOfferwall(String placement) {
        if (!sOfferwall || sActivity == null) {
            sOfferwallListener.onOfferwallShowFailed(new IronSourceError("Offerwall not available"));
        } else {
            show(AD_UNIT.OFFERWALL, placement);
        }
    }

    public static void showRewardedVideo(String placement) {
        if (!sVideo || sActivity == null) {
            sVideoListener.onRewardedVideoAdShowFailed(new IronSourceError("No ads to show"));
        } else {
            sVideo = false;
            sVideoListener.onRewardedVideoAvailabilityChanged(false);
            show(AD_UNIT.REWARDED_VIDEO, placement);
        }
    }

    private static void show(AD_UNIT unit, String placement) {
        sActivity.startActivity(new Intent(sActivity, AdActivity.class)
                .putExtra(AdActivity.EXTRA_UNIT, unit.name()).putExtra(AdActivity.EXTRA_PLACEMENT, placement));
    }

    public static void onResume(Activity activity) {
        sActivity = activity;
    }

    public static void onPause(Activity activity) {
        if (sActivity == activity) {
            sActivity = null;
        }
    }
}
