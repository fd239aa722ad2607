/*
 * Posts one lazily created, reused RestartEvent to the default EventBus as sticky, so subscribers
 * registering later still receive it.
 */
package com.belmelio.airfoxsdk;

import org.greenrobot.eventbus.EventBus;

public class RestartEvent {

    private static RestartEvent instance;

    public static void post() {
        if (instance == null) {
            instance = new RestartEvent();
        }
        EventBus.getDefault().postSticky(instance);
    }
}
