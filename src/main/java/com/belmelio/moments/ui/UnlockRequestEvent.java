/*
 * Posts one shared instance on the default bus. Overlays respond by moving to the PIN page or
 * dismissing.
 */
package com.belmelio.moments.ui;

import org.greenrobot.eventbus.EventBus;

public class UnlockRequestEvent {
    private static UnlockRequestEvent instance;

    public static void post() {
        if (instance == null)
            instance = new UnlockRequestEvent();

        EventBus.getDefault().post(instance);
    }
}
