package com.belmelio.moments;

import com.belmelio.ads.AdMoment;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps a moment from showing a second ad while its ad is on screen, and for a short while after
 * it closed.
 */
public class MomentCooldown {

    private static final long COOLDOWN_MILLIS = 5000;

    /** Per moment name: Long.MAX_VALUE while its ad shows, else the time it closed. */
    private static final Map<String, Long> lastActive = new HashMap<>();

    public static synchronized boolean isDue(AdMoment moment) {
        Long time = lastActive.get(moment.name());
        // Never due while marked active. Otherwise it is due once 5000 ms have passed since close:
        // closed at 10000 ms, due again from 15000 ms. A moment never seen is due.
        return time == null || time != Long.MAX_VALUE && System.currentTimeMillis() - time >= COOLDOWN_MILLIS;
    }

    public static synchronized void markActive(AdMoment moment) {
        lastActive.put(moment.name(), Long.MAX_VALUE);
    }

    public static synchronized void markInactive(AdMoment moment) {
        lastActive.put(moment.name(), System.currentTimeMillis());
    }
}
