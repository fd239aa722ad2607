package com.belmelio.airfoxsdk;

import org.greenrobot.eventbus.EventBus;

public class InitEvent {

    private final boolean enabled;
    private final String message;

    private InitEvent(boolean enabled, String message) {
        this.enabled = enabled;
        this.message = message;
    }

    /**
     * Sticky, so subscribers that register later still receive the latest enabled event and its
     * message.
     */
    public static void postSticky2(String message) {
        EventBus.getDefault().postSticky(new InitEvent(true, message));
    }

    /**
     * The cancel is posted without sticky. Late subscribers miss it, and an earlier sticky
     * InitEvent stays stored.
     */
    public static void postCancel() {
        EventBus.getDefault().post(new InitEvent(false, null));
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getMessage() {
        return message;
    }
}
