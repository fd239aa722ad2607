package com.belmelio.datarewards;

import org.greenrobot.eventbus.EventBus;

/**
 * Posted sticky when the offer wall config load ends; the message flag is true when it failed.
 */
public class ConfigEvent {

    private final boolean message;

    private ConfigEvent(boolean message) {
        this.message = message;
    }

    public static void postSticky(boolean failed) {
        EventBus.getDefault().postSticky(new ConfigEvent(failed));
    }

    public boolean getMessage() {
        return message;
    }
}
