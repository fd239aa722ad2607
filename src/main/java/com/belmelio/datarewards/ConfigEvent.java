package com.belmelio.datarewards;

import org.greenrobot.eventbus.EventBus;

/**
 * Posted sticky when the offer wall config load ends; failed is true when it failed.
 */
public class ConfigEvent {

    private final boolean failed;

    private ConfigEvent(boolean failed) {
        this.failed = failed;
    }

    public static void postSticky(boolean failed) {
        // The event is sticky, so a subscriber that registers after the load still gets the last
        // outcome until logout removes it.
        EventBus.getDefault().postSticky(new ConfigEvent(failed));
    }

    public boolean isFailed() {
        return failed;
    }
}
