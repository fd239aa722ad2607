/*
 * Factory that supplies the EventBus from DaggerModule.providesBus. Each get() calls the module
 * again and throws a NullPointerException with the given message if the result is null. The static
 * proxy calls providesBus directly, with no null check.
 */
package com.belmelio.sdk.core.util.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.greenrobot.eventbus.EventBus;

public final class DaggerModule_ProvidesBusFactory implements Factory<EventBus> {
    private final DaggerModule module;

    public DaggerModule_ProvidesBusFactory(DaggerModule module) {
        assert module != null;
        this.module = module;

    }

    @Override
    public EventBus get() {
        return Preconditions.checkNotNull(this.module.providesBus(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<EventBus> create(DaggerModule module) {
        return new DaggerModule_ProvidesBusFactory(module);
    }

    public static EventBus proxyProvidesBus(DaggerModule instance) {
        return instance.providesBus();
    }
}
