/*
 * Reports an ad click in two ways: an AdClickedEvent posted on the default EventBus for
 * subscribers, and a call to AdManager.logClick.
 */
package com.belmelio.ads.util;

import com.belmelio.ads.AdManager;
import com.belmelio.ads.cache2.PlacementConfig;

import org.greenrobot.eventbus.EventBus;

public class AdClickedEvent {

    private final String appUuid;
    private final String type;

    protected AdClickedEvent(String appUuid, String type) {
        this.appUuid = appUuid;
        this.type = type;
    }

    public static void post(PlacementConfig config, String adType) {
        // The config's sdk value serves as the app uuid in both the event and the log call.
        String appUuid = config.getSdk();
        EventBus.getDefault().post(new AdClickedEvent(appUuid, adType));
        AdManager.logClick(appUuid, config.getModule(), adType);
    }

    public String getAppUuid() {
        return appUuid;
    }

    public String getType() {
        return type;
    }
}
