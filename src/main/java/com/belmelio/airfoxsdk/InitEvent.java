package com.belmelio.airfoxsdk;

import org.greenrobot.eventbus.EventBus;

public class InitEvent {

    private final boolean error;
    private final String message;

    private InitEvent(boolean error, String message) {
        this.error = error;
        this.message = message;
    }

    /**
     * Sticky, so subscribers that register later still receive the latest error event and its
     * message.
     */
    public static void postError(String message) {
        EventBus.getDefault().postSticky(new InitEvent(true, message));
    }

    /**
     * Sticky too, so a startup activity that registers after initialization ends still receives
     * it.
     */
    public static void postSuccess() {
        EventBus.getDefault().postSticky(new InitEvent(false, null));
    }

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
