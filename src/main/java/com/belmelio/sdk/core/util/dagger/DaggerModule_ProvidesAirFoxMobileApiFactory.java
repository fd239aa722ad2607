/*
 * Factory that supplies the AirFoxMobileApi from DaggerModule.providesAirFoxMobileApi. Each get()
 * calls the module again and throws a NullPointerException with the given message when the result
 * is null. create wraps a module, and the static proxy calls the module method with no null check.
 */
package com.belmelio.sdk.core.util.dagger;

import com.belmelio.sdk.core.api.AirFoxMobileApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DaggerModule_ProvidesAirFoxMobileApiFactory implements Factory<AirFoxMobileApi> {
    private final DaggerModule module;

    public DaggerModule_ProvidesAirFoxMobileApiFactory(DaggerModule module) {
        assert module != null;
        this.module = module;

    }

    @Override
    public AirFoxMobileApi get() {
        return Preconditions.checkNotNull(this.module.providesAirFoxMobileApi(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AirFoxMobileApi> create(DaggerModule module) {
        return new DaggerModule_ProvidesAirFoxMobileApiFactory(module);
    }

    public static AirFoxMobileApi proxyProvidesAirFoxMobileApi(DaggerModule instance) {
        return instance.providesAirFoxMobileApi();
    }
}
