/*
 * Builds the zero module's injection graph once. The builder requires a DaggerModule and defaults
 * the DataLayerModule, then initialize turns both into providers and hands them to one members
 * injector per injectable class. Each inject method just delegates to its injector. All three
 * injectors share the bus provider, and only the VPN service's injector also gets the repository
 * provider.
 */
package com.belmelio.zero.dagger;

import com.belmelio.datalayer.dagger.DataLayerModule;
import com.belmelio.datalayer.dagger.DataLayerModule_GetZeroRepositoryFactory;
import com.belmelio.datalayer.repository.ZeroRepository;
import com.belmelio.sdk.core.util.dagger.DaggerModule;
import com.belmelio.sdk.core.util.dagger.DaggerModule_ProvidesBusFactory;
import com.belmelio.zero.AFZeroImpl;
import com.belmelio.zero.AFZeroImpl_MembersInjector;
import com.belmelio.zero.activities.PrepareVpnActivity;
import com.belmelio.zero.activities.PrepareVpnActivity_MembersInjector;
import com.belmelio.zero.services.AFZeroVpnService;
import com.belmelio.zero.services.AFZeroVpnService_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Dagger component (kept by hand, no annotation processing) that feeds the singleton bus and zero
 * repository providers into the members injectors.
 */
public final class DaggerZeroComponent implements ZeroComponent {
  /**
   * Wrapped in DoubleCheck, so the bus is created on first request and every injection through
   * this component gets that same instance.
   */
  private Provider<EventBus> providesBusProvider;

  private MembersInjector<AFZeroImpl> aFZeroImplMembersInjector;

  private MembersInjector<PrepareVpnActivity> prepareVpnActivityMembersInjector;

  /**
   * Also wrapped in DoubleCheck: one repository per component instance.
   */
  private Provider<ZeroRepository> getZeroRepositoryProvider;

  private MembersInjector<AFZeroVpnService> aFZeroVpnServiceMembersInjector;

  private DaggerZeroComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Providers are set up before the injectors that read them; reordering these steps would pass
    // null providers to create.
    this.providesBusProvider =
        DoubleCheck.provider(DaggerModule_ProvidesBusFactory.create(builder.daggerModule));

    this.aFZeroImplMembersInjector = AFZeroImpl_MembersInjector.create(providesBusProvider);

    this.prepareVpnActivityMembersInjector =
        PrepareVpnActivity_MembersInjector.create(providesBusProvider);

    this.getZeroRepositoryProvider =
        DoubleCheck.provider(DataLayerModule_GetZeroRepositoryFactory.create(builder.dataLayerModule));

    this.aFZeroVpnServiceMembersInjector =
        AFZeroVpnService_MembersInjector.create(providesBusProvider, getZeroRepositoryProvider);
  }

  @Override
  public void inject(AFZeroImpl afZero) {
    aFZeroImplMembersInjector.injectMembers(afZero);
  }

  @Override
  public void inject(PrepareVpnActivity prepareVpnActivity) {
    prepareVpnActivityMembersInjector.injectMembers(prepareVpnActivity);
  }

  @Override
  public void inject(AFZeroVpnService afZeroVpnService) {
    aFZeroVpnServiceMembersInjector.injectMembers(afZeroVpnService);
  }

  public static final class Builder {
    private DaggerModule daggerModule;

    private DataLayerModule dataLayerModule;

    private Builder() {}

    public ZeroComponent build() {
      // The DaggerModule has no default, so building without it fails here rather than at
      // injection time.
      if (daggerModule == null) {
        throw new IllegalStateException(DaggerModule.class.getCanonicalName() + " must be set");
      }
      // The data layer module is constructed without arguments here, so a fresh one is made when
      // none was given.
      if (dataLayerModule == null) {
        this.dataLayerModule = new DataLayerModule();
      }
      return new DaggerZeroComponent(this);
    }

    public Builder daggerModule(DaggerModule daggerModule) {
      // Null is rejected here, so build's null check only catches a module that was never set.
      this.daggerModule = Preconditions.checkNotNull(daggerModule);
      return this;
    }

    public Builder dataLayerModule(DataLayerModule dataLayerModule) {
      this.dataLayerModule = Preconditions.checkNotNull(dataLayerModule);
      return this;
    }
  }
}
