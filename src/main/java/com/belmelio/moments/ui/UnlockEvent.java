package com.belmelio.moments.ui;

import org.greenrobot.eventbus.EventBus;

/**
 * Post-Job: Hide / Remove the lock screen, adwall, etc
 */
public class UnlockEvent {
    private static UnlockEvent instance;

    /**
     * Posts one lazily created shared instance each time, because the event carries no state.
     */
    public static void post() {
        if (instance == null)
            instance = new UnlockEvent();

        EventBus.getDefault().post(instance);
    }
}
