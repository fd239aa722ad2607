/*
 * Android bound service that creates one AirFoxMobileCoreBinder in onCreate and returns that same
 * binder from every onBind call.
 */
package com.belmelio.sdk.core.remote;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class AirFoxMobileCoreService extends Service {

    private AirFoxMobileCoreBinder mBinder;

    public AirFoxMobileCoreService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Create binder
        mBinder = new AirFoxMobileCoreBinder(AirFoxMobileCoreService.this);
    }

    @Override
    public @Nullable
    IBinder onBind(Intent intent) {
        return mBinder;
    }
}
