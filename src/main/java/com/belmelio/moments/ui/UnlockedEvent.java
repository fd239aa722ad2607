package com.belmelio.moments.ui;

import org.greenrobot.eventbus.EventBus;

/**
 * Lets listeners know we are killing the lockscreen.
 */
public class UnlockedEvent {
    private static UnlockedEvent sInstance;

    /**
     * Posts one lazily created shared instance each time, because the event carries no state.
     */
    public static void post() {
        if (sInstance == null)
            sInstance = new UnlockedEvent();

        EventBus.getDefault().post(sInstance);
    }
}
