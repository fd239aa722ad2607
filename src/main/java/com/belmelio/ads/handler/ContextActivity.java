package com.belmelio.ads.handler;

import android.app.Activity;
import android.content.Context;

/**
 * An Activity over a plain context, for SDK calls that ask for an Activity where the ad code only
 * has a context.
 */
public class ContextActivity extends Activity {

    /**
     * The base is attached in the constructor because ContextWrapper lets a base context be set
     * only once.
     */
    public ContextActivity(Context base) {
        attachBaseContext(base);
    }
}
