package com.belmelio.moments.ui;

import org.greenrobot.eventbus.EventBus;

/**
 * The user unlocked the device: overlays go away.
 */
public class UserPresentEvent {
    /**
     * Not synchronized. A race only makes an extra instance, which subscribers cannot tell apart.
     */
    private static UserPresentEvent instance;

    /**
     * Posts one lazily created shared instance each time, because the event carries no state.
     */
    public static void post() {
        if (instance == null)
            instance = new UserPresentEvent();

        EventBus.getDefault().post(instance);
    }
}
