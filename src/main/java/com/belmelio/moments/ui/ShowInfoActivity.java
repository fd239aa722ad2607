/*
 * Shows a dialog with the SDK environment name, a fixed false debug flag, whether debug logging is
 * on, and the lock screen app id. Pressing OK finishes the activity. It is opened by six quick
 * taps on the clock page logo.
 */
package com.belmelio.moments.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.belmelio.moments.MomentsModule;
import com.belmelio.moments.R;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.startup.AirFoxModuleIds;
import com.belmelio.sdk.core.util.Logger;

/**
 * Show some version & environment info in a dialog box.
 */
public class ShowInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The BuildConfig.DEBUG line always prints the literal false passed here.
        String info = String.format("Environment: %s\nBuildConfig.DEBUG: %s\n" +
                        "Debug Logging: %s\nApp UUID: %s\n",
                AirFoxMobileSdk.api().getEnvironment().name(),
                false, Logger.debugLogging(),
                MomentsModule.builder().getAppUuid(AirFoxModuleIds.LOCKSCREEN));

        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setMessage(info)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishing closes the activity, whose only UI is this dialog.
                        finish();
                    }
                })
                .show();
    }
}
