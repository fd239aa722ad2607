package com.belmelio.moments.ui;

import org.greenrobot.eventbus.EventBus;

/**
 * The screen came on while locked: overlays put their ads up.
 */
public class ScreenOnEvent {
    /**
     * Not synchronized. A race only makes an extra instance, which subscribers cannot tell apart.
     */
    private static ScreenOnEvent instance;

    /**
     * Posts one lazily created shared instance each time, because the event carries no state.
     */
    public static void post() {
        if (instance == null)
            instance = new ScreenOnEvent();

        EventBus.getDefault().post(instance);
    }
}
