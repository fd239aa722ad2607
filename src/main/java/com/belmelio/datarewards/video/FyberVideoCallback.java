/*
 * Turns Fyber rewarded-video request results into RewardsVideoListener calls: an available ad
 * passes its Intent to onVideoSuccessfulLoad, while no fill and request errors both end in
 * onVideoFailLoad with the localized no_videos_available text.
 */
package com.belmelio.datarewards.video;

import android.content.Intent;

import com.fyber.ads.AdFormat;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.belmelio.datarewards.DataRewardsModule;
import com.belmelio.datarewards.R;
import com.belmelio.datarewards.RewardsVideoListener;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.util.Logger;

class FyberVideoCallback implements RequestCallback {

    private final RewardsVideoListener listener;

    FyberVideoCallback(RewardsVideoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdAvailable(Intent intent) {
        Logger.i("airfox", "FyberVideo.onAdAvailable --> showing video");
        // The Intent goes through unchanged; starting it is left to the listener.
        listener.onVideoSuccessfulLoad(intent);
    }

    @Override
    public void onAdNotAvailable(AdFormat adFormat) {
        Logger.i("airfox", "FyberVideo.onAdNotAvailable --> loading super sonic");

        // Record the event
        DataRewardsModule.saveEvent("video.nofill",
                "fyber");

        // Only the no-fill path saves an event, video.nofill tagged fyber; the error path below
        // logs the error description instead.
        listener.onVideoFailLoad(
                AirFoxMobileSdk.api().context()
                        .getString(R.string.no_videos_available));
    }

    @Override
    public void onRequestError(RequestError requestError) {

        Logger.e("airfox", "FyberVideo.onRequestError: " + requestError.getDescription());

        listener.onVideoFailLoad(
                AirFoxMobileSdk.api().context()
                        .getString(R.string.no_videos_available));
    }

}
