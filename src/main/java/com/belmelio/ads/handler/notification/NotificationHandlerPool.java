/*
 * Keeps one pool of image loaders for each app, placement and format. Each pool is created on
 * first request and then kept for the life of the process in a static map.
 */
package com.belmelio.ads.handler.notification;

import com.belmelio.ads.cache.AdCache;

import java.util.HashMap;
import java.util.Map;

public class NotificationHandlerPool extends AdCache<NotificationImageLoader> {

    private static Map<String, Map<NotificationFormat, NotificationHandlerPool>> cache = new HashMap<>();

    private NotificationHandlerPool() {
        super(5, 0, false, -1L);
    }

    static NotificationHandlerPool getOrCreate(String appUuid, String placementId, NotificationFormat adType) {
        // Placement entries are keyed by appUuid followed directly by placementId, with no
        // separator between them.
        Map<NotificationFormat, NotificationHandlerPool> cacheForPlacement = cache.get(appUuid + placementId);
        if (cacheForPlacement == null) {
            cacheForPlacement = new HashMap<>();
            cache.put(appUuid + placementId, cacheForPlacement);
        }
        NotificationHandlerPool existing = cacheForPlacement.get(adType);
        // Repeated calls with the same three arguments return the same pool instance.
        if (existing == null) {
            existing = new NotificationHandlerPool();
            cacheForPlacement.put(adType, existing);
        }
        return existing;
    }
}
