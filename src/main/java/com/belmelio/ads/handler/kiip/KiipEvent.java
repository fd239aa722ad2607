/*
 * Carries one Kiip moment's lifecycle step from KiipMomentActivity to KiipInterstitialHandler over
 * the default EventBus, keyed by the id the handler generated. The activity posts through
 * postEvent, and the handler matches the id against its pending entries.
 */
package com.belmelio.ads.handler.kiip;

import org.greenrobot.eventbus.EventBus;

public class KiipEvent {
    enum EventType {
        STARTING,
        SHOWING,
        DISMISSED,
        ERROR
    }

    private final String id;
    private final EventType type;
    private final String message;

    KiipEvent(String id, EventType type, String message) {
        this.id = id;
        this.type = type;
        this.message = message;
    }

    static void postEvent(String id, EventType eventType) {
        postEvent(id, eventType, null);
    }

    static void postEvent(String id, EventType eventType, String message) {
        EventBus.getDefault().post(new KiipEvent(id, eventType, message));
    }

    String getId() {
        return id;
    }

    EventType getType() {
        return type;
    }

    String getMessage() {
        return message;
    }
}
