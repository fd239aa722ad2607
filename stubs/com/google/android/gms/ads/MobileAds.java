// Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms.ads), written from this project's callers.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    /**
     * Only logs the application id.
     */
    public static void initialize(Context context, String applicationId) {
        Log.i("MobileAds", "initialized for " + applicationId);
    }
}
