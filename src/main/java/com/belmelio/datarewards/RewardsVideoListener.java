package com.belmelio.datarewards;

import android.content.Intent;

/**
 * Told how a rewarded video request ended; a non-null intent is the video screen to start for a
 * result.
 */
public interface RewardsVideoListener {

    /**
     * Called instead of onVideoSuccessfulLoad when the request ends without a video.
     */
    void onVideoFailLoad(String message);

    void onVideoSuccessfulLoad(Intent intent);
}
