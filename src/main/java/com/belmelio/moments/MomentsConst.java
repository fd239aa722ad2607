/*
 * Holds the fixed moment keys that MomentsImpl passes to MomentsModule.adModule, one per ad
 * feature, each built from its string name.
 */
package com.belmelio.moments;

import com.belmelio.ads.AdMoment;

/**
 * Events which are recognized by platform.
 */
public class MomentsConst {
    public static final AdMoment LOCKSCREEN = new AdMoment("lockscreen");
    public static final AdMoment ADWALL = new AdMoment("adwall");
    public static final AdMoment POST_UNLOCK = new AdMoment("post-unlock");
    public static final AdMoment POST_CALL = new AdMoment("post-call");
    public static final AdMoment TIMED_ADS = new AdMoment("timed-ads");
}
