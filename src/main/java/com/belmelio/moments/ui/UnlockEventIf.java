package com.belmelio.moments.ui;

import org.greenrobot.eventbus.EventBus;

public class UnlockEventIf {
    private static UnlockEventIf instance;

    /**
     * Posts one lazily created shared instance each time, because the event carries no state.
     */
    public static void post() {
        if (instance == null)
            instance = new UnlockEventIf();

        EventBus.getDefault().post(instance);
    }
}
