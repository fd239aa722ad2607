/*
 * The concrete notification type. Unless it has been cancelled, show starts loading its bitmaps
 * and adds the loader to the pool for its app, placement and format.
 */
package com.belmelio.ads.handler.notification;

class SimpleNotification extends BaseNotification {

    private final String placementId;
    private final NotificationFormat format;

    public SimpleNotification(NotificationBuilder builder, String appUuid, String placementId, NotificationFormat format) {
        super(builder, appUuid);
        this.placementId = placementId;
        this.format = format;
    }

    @Override
    public void show() {
        // Cancelling only matters before show. Each uncancelled call creates another loader and
        // adds it to the pool.
        if (!isCancelled()) {
            NotificationImageLoader loader = new NotificationImageLoader(this);
            NotificationHandlerPool pool = NotificationHandlerPool.getOrCreate(getAppUuid(), placementId, format);
            pool.add(loader);
        }
    }

}
