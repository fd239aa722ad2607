package com.belmelio.zero.dagger;

import android.app.Application;

import com.belmelio.sdk.core.util.dagger.DaggerModule;

/**
 * Holds the zero module's component, built once from the first application it is asked with.
 */
public final class ZeroModule {

    private static ZeroComponent sZeroComponent;

    private ZeroModule() {
    }

    /**
     * Synchronized so that two first callers share one component; later calls ignore their
     * application and return the first graph.
     */
    public static synchronized ZeroComponent getComponent(Application application) {
        if (sZeroComponent == null) {
            sZeroComponent = DaggerZeroComponent.builder().daggerModule(new DaggerModule(application)).build();
        }
        return sZeroComponent;
    }
}
