package com.belmelio.airfox.recharge;

import android.app.Application;

import com.belmelio.sdk.core.api.AirFoxMobileSdk;

/**
 * The host app: starts the AirFox SDK core when the process starts.
 */
public class RechargeApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AirFoxMobileSdk.initialize(this);
    }
}
