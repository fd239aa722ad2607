/*
 * Starts the Fyber SDK and requests rewarded videos for the stored user: the constructor reads the
 * user id, app id and security token, starts Fyber only when both credentials are present, and
 * wraps the listener in a FyberVideoCallback; requestVideo sends a request through that callback
 * and records a click event.
 */
package com.belmelio.datarewards.video;

import android.app.Activity;

import com.fyber.Fyber;
import com.fyber.requesters.RewardedVideoRequester;
import com.belmelio.datarewards.DataRewardsModule;
import com.belmelio.datarewards.RewardsVideoListener;
import com.belmelio.datarewards.util.Preferences;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.Utility;

import org.jetbrains.annotations.NotNull;

/**
 * Convenience class for sending a video request
 */
public class FyberVideoLoader {

    private final Activity activity;
    private FyberVideoCallback callback;

    public FyberVideoLoader(@NotNull Activity activity, @NotNull RewardsVideoListener callback) {
        this.activity = activity;
        String userId = Preferences.getData("user_id", "");

        String appId = DataRewardsModule.getFyberAppId();
        String securityToken = DataRewardsModule.getFyberSecurityToken();

        Logger.i("airfox", "Using FYBER_APP_ID: " + appId);
        // The token itself is never written to the log
        Logger.i("airfox", "Using FYBER_SECURITY_TOKEN: "
                + (Utility.isNullOrEmpty(securityToken) ? "(empty)" : "(hidden)"));
        Logger.i("airfox", "Using userId: " + userId);


        // A null or empty app id or token skips start() without error; the user id may be an empty
        // string.
        if (!Utility.isNullOrEmpty(appId) && !Utility.isNullOrEmpty(securityToken)) {
            Fyber.with(
                    DataRewardsModule.getFyberAppId(),
                    activity)
                    .withSecurityToken(DataRewardsModule.getFyberSecurityToken())
                    .withUserId(userId)
                    .start();
        }

        // Built whether or not Fyber was started, so callback is never null when requestVideo
        // runs.
        this.callback = new FyberVideoCallback(callback);
    }

    public void requestVideo() {
        RewardedVideoRequester.create(callback)
                .addParameter("pub0", "video")
                .addParameter("pub1", Preferences.getData("user_id", ""))
                .request(activity);

        // Record the event
        DataRewardsModule.saveEvent("video.click", "");
    }

}
