package com.belmelio.sdk.core.util.network;

/**
 * This class is sent via the Event Bus to indicate that a network connectivity change
 * has occurred.
 */
public class NetworkChangeEvent {

    private static NetworkChangeEvent instance;

    private NetworkChangeEvent() {}

    /**
     * Lazy and unsynchronized; all posts share one instance, so the event carries no data and
     * subscribers must query the connectivity themselves.
     */
    public static NetworkChangeEvent getInstance() {
        if (instance == null) {
            instance = new NetworkChangeEvent();
        }
        return instance;
    }

}
