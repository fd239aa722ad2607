package com.belmelio.moments.ui;

import org.greenrobot.eventbus.EventBus;

/**
 * This event should be raised to tell the lock screen to refresh and show itself.
 */
public class LockEvent {
    /**
     * Not synchronized. A race can create a second instance, which subscribers cannot tell apart
     * because it has no fields.
     */
    private static LockEvent instance;

    /**
     * Posts one lazily created shared instance each time, because the event carries no state.
     */
    public static void post() {
        if (instance == null)
            instance = new LockEvent();

        EventBus.getDefault().post(instance);
    }

    /**
     * Same as post().
     */
    public static void show() {
        post();
    }
}
