// Stand-in for the Facebook SDK's AppEventsLogger (com.facebook.appevents), written from this project's callers.
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {

    /**
     * Only logs; the Facebook SDK reports an app activation event.
     */
    public static void activateApp(Application application) {
        Log.i("AppEventsLogger", "app activated: " + application.getPackageName());
    }
}
