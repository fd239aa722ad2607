// Stand-in for the Fyber SDK's entry point (com.fyber.Fyber), written from this project's callers.
package com.fyber;

import android.app.Activity;
import android.text.TextUtils;

/**
 * No ad network behind it: start() with an app id and a security token is what makes rewarded
 * video requests succeed (see RewardedVideoRequester).
 */
public class Fyber {
    private static volatile boolean sStarted;
    private final String appId;
    private String securityToken;

    private Fyber(String appId) {
        this.appId = appId;
    }

    public static Fyber with(String appId, Activity activity) {
        return new Fyber(appId);
    }

    public Fyber withSecurityToken(String securityToken) {
        this.securityToken = securityToken;
        return this;
    }

    /**
     * The user id is ignored here.
     */
    public Fyber withUserId(String userId) {
        return this;
    }

    public void start() {
        sStarted = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(securityToken);
    }

    public static boolean isStarted() {
        return sStarted;
    }
}
