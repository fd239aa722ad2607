package com.belmelio.moments.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Takes the lock screen service's notification id into the foreground and leaves at once, which
 * removes the notification while the service stays in the foreground.
 */
public class LockScreenServiceStarter extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The id must be the lock screen service's, so that stopForeground(true) takes down the
        // shared notification.
        startForeground(666, LockScreenService.buildNotification(this));
        stopForeground(true);
        stopSelf();
        // Not sticky, so the system does not restart it after a kill.
        return START_NOT_STICKY;
    }
}
