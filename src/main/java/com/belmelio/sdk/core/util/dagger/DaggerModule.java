/*
 * Dagger module that provides three singletons: the Application passed to the constructor, the
 * default EventBus, and the API object returned by AirFoxMobileSdk.api(). Within a
 * singleton-scoped component, @Singleton keeps each one to a single instance.
 */
package com.belmelio.sdk.core.util.dagger;

import android.app.Application;

import com.belmelio.sdk.core.api.AirFoxMobileApi;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;

import dagger.Provides;

import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

@dagger.Module
@Singleton
public class DaggerModule {

    private Application mApplication;


    public DaggerModule(Application application) {
        mApplication = application;
    }

    @Provides
    @Singleton
    Application providesApplication() {
        return mApplication;
    }

    @Provides
    @Singleton
    EventBus providesBus() {
        return EventBus.getDefault();
    }

    @Provides
    @Singleton
    AirFoxMobileApi providesAirFoxMobileApi() {
        return AirFoxMobileSdk.api();
    }

}
