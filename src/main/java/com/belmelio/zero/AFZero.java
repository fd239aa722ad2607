package com.belmelio.zero;

import android.content.Context;

/**
 * Zero module's entry point
 *
 */
public interface AFZero {

    /**
     * Key used to store data saver mode preference, when data saver mode is turned on its value is set to true, false otherwise
     */
    String DATA_SAVER_MODE_ENABLED = "com.belmelio.zero.DATA_SAVER_MODE_ENABLED";

    /**
     * Enables data saver mode by establishing the VPN connection to the proxies
     *
     * @param context to use for launching the activity that establishes the VPN connection with the user's permission
     */
    void enableDataSaverMode(Context context);

    /**
     * Disables data saver mode closing the connection to the proxies
     *
     * @param context to use for broadcasting the stop request to the running service
     */
    void disableDataSaverMode(Context context);

    /**
     * Returns the status of data saver mode
     *
     * @return true if data saver mode is enabled, false instead
     */
    boolean isDataSaverModeEnabled();
}
