// Stand-in for Inneractive's InneractiveAdManager (com.inneractive.api.ads.sdk), written from this project's callers.
package com.inneractive.api.ads.sdk;

import android.content.Context;
import android.util.Log;

public class InneractiveAdManager {
    static int logLevel = Log.WARN;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void initialize(Context context) {
        if (logLevel <= Log.INFO) {
            Log.i("Inneractive", "initialized for " + context.getPackageName());
        }
    }
}
