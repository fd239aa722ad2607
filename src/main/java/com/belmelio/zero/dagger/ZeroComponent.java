package com.belmelio.zero.dagger;

import com.belmelio.datalayer.dagger.DataLayerModule;
import com.belmelio.sdk.core.util.dagger.DaggerModule;
import com.belmelio.zero.AFZeroImpl;
import com.belmelio.zero.activities.PrepareVpnActivity;
import com.belmelio.zero.services.AFZeroVpnService;

import dagger.Component;

import javax.inject.Singleton;

/**
 * The zero module's graph: the bus from the SDK's module, the zero repository from the data layer.
 */
@Singleton
@Component(modules = {DaggerModule.class, DataLayerModule.class})
public interface ZeroComponent {

    // One inject method per class with injected fields; a class not listed here gets nothing
    // injected from this graph.
    void inject(AFZeroImpl afZero);

    void inject(PrepareVpnActivity prepareVpnActivity);

    void inject(AFZeroVpnService afZeroVpnService);
}
