/*
 * Posts one shared RefreshEvent object to EventBus's default bus on each post() call.
 */
package com.belmelio.airfoxsdk.fragments;

import org.greenrobot.eventbus.EventBus;

public class RefreshEvent {

    private static final RefreshEvent INSTANCE = new RefreshEvent();

    static void post() {
        EventBus.getDefault().post(INSTANCE);
    }
}
