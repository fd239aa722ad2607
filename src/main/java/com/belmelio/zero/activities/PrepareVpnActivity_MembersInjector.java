/*
 * Sets the event bus field of a PrepareVpnActivity from a provider. It does this either through an
 * injector built by create or through the static injectMEventBus, which does no null check on the
 * activity.
 */
package com.belmelio.zero.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class PrepareVpnActivity_MembersInjector implements MembersInjector<PrepareVpnActivity> {
  private final Provider<EventBus> mEventBusProvider;

  public PrepareVpnActivity_MembersInjector(Provider<EventBus> mEventBusProvider) {  
    assert mEventBusProvider != null;
    this.mEventBusProvider = mEventBusProvider;
  }

  public static MembersInjector<PrepareVpnActivity> create(Provider<EventBus> mEventBusProvider) {  
      return new PrepareVpnActivity_MembersInjector(mEventBusProvider);
  }

  @Override
  public void injectMembers(PrepareVpnActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every injection, for example each time the activity is
    // recreated and onCreate injects it.
    instance.mEventBus = mEventBusProvider.get();
  }

  public static void injectMEventBus(PrepareVpnActivity instance, Provider<EventBus> mEventBusProvider) {  
    instance.mEventBus = mEventBusProvider.get();
  }
}
