// Stand-in for the Fyber SDK's RewardedVideoRequester (com.fyber.requesters), written from this project's callers.
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fyber.Fyber;
import com.fyber.ads.VideoActivity;

/**
 * Answers on the main thread: a started Fyber always has a video (its screen as the intent to
 * start for a result); without a start the request fails.
 */
public class RewardedVideoRequester {
    private final RequestCallback callback;

    private RewardedVideoRequester(RequestCallback callback) {
        this.callback = callback;
    }

    public static RewardedVideoRequester create(RequestCallback callback) {
        return new RewardedVideoRequester(callback);
    }

    public RewardedVideoRequester addParameter(String key, String value) {
        // Custom parameters go back to the publisher's server with the reward, which there is none of here.
        return this;
    }

    /**
     * Never reports onAdNotAvailable, which Fyber gives when no video is filled.
     */
    public void request(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (Fyber.isStarted()) {
                callback.onAdAvailable(new Intent(context, VideoActivity.class));
            } else {
                callback.onRequestError(new RequestError("Fyber has not been started"));
            }
        });
    }
}
