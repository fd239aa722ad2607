package com.belmelio.zero;

import org.greenrobot.eventbus.EventBus;

/**
 * The zero module's event bus: the one set by the host, else the default bus.
 */
public final class ZeroBus {

    private static EventBus sBus;

    private ZeroBus() {
    }

    /**
     * Passing null returns to the default bus.
     */
    public static void setEventBus(EventBus bus) {
        sBus = bus;
    }

    public static EventBus getBus() {
        return sBus != null ? sBus : EventBus.getDefault();
    }
}
