// Stand-in for IronSource's IntegrationHelper (com.ironsource.mediationsdk.integration), written from this project's callers.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        // No adapters or manifest entries to check: the stand-in SDK needs none.
        Log.i("IntegrationHelper", "IronSource stand-in: nothing to validate");
    }
}
