/*
 * Trampoline activity: it opens the data URI of the intent that started it in an app that handles
 * ACTION_VIEW, then finishes at once and shows nothing of its own.
 */
package com.belmelio.ads.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.belmelio.sdk.core.util.Logger;

public class LaunchUriActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri uri = intent != null ? intent.getData() : null;
        if (uri != null) {
            Intent newIntent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK starts the target in its own task rather than this activity's.
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(newIntent);
            } catch (ActivityNotFoundException e) {
                Logger.w("airfox", "Can't open url: " + uri +
                        " (" + e.getMessage() + ")");
            }
        }
        // Reached on every path, including a missing intent or URI, so the activity never stays
        // open.
        finish();
    }
}
