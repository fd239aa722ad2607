/*
 * Turns an AppLovin error code into a readable name for the log and error messages built by the
 * interstitial handler and the native load listener.
 */
package com.belmelio.ads.handler.applovin;

abstract class AppLovinErrors {
    /**
     * Looks the code up in a fixed switch and returns its name; a code without a case, such as 0
     * or -2, yields "Unknown", so callers always get a non-null string. Callers append the number
     * themselves, as in "NO_FILL (204)".
     */
    static String getErrorName(int errorCode) {
        String errorName = "Unknown";
        switch (errorCode) {
            case -900:
                errorName = "INVALID_URL";
                break;
            case -800:
                errorName = "INVALID_RESPONSE";
                break;
            case -702:
                errorName = "NATIVE_AD_IMPRESSION_ALREADY_TRACKED";
                break;
            case -700:
                errorName = "UNABLE_TO_PREPARE_NATIVE_AD";
                break;
            case -600:
                errorName = "INCENTIVIZED_USER_CLOSED_VIDEO";
                break;
            case -500:
                errorName = "INCENTIVIZED_SERVER_TIMEOUT";
                break;
            case -400:
                errorName = "INCENTIVIZED_UNKNOWN_SERVER_ERROR";
                break;
            case -300:
                errorName = "INCENTIVIZED_NO_AD_PRELOADED";
                break;
            case -202:
                errorName = "UNABLE_TO_PRECACHE_VIDEO_RESOURCES";
                break;
            case -201:
                errorName = "UNABLE_TO_PRECACHE_IMAGE_RESOURCES";
                break;
            case -103:
                errorName = "NO_NETWORK";
                break;
            case -102:
                errorName = "FETCH_AD_TIMEOUT";
                break;
            case -6:
                errorName = "UNABLE_TO_RENDER_AD";
                break;
            case -1:
                errorName = "UNSPECIFIED_ERROR";
                break;
            // This is the only positive code in the table; every other case is negative.
            case 204:
                errorName = "NO_FILL";
                break;

            // The mediation adapter codes form a separate group below -5000; a nearby code without
            // a case, such as -5000, still maps to "Unknown".
            case -5104:
                errorName = "MEDIATION_ADAPTER_READY_AD";
                break;
            case -5103:
                errorName = "MEDIATION_ADAPTER_DISABLED";
                break;
            case -5102:
                errorName = "MEDIATION_ADAPTER_IMMEDIATE_TIMEOUT";
                break;
            case -5101:
                errorName = "MEDIATION_ADAPTER_TIMEOUT";
                break;
            case -5003:
                errorName = "MEDIATION_ADAPTER_RENDER_NOT_READY_AD";
                break;
            case -5002:
                errorName = "MEDIATION_ADAPTER_LOAD_FAILED_ON_RENDER";
                break;
            case -5001:
                errorName = "MEDIATION_ADAPTER_LOAD_FAILED";
                break;

        }

        return errorName;
    }
}
