/*
 * Sets the event bus field of an AFZeroImpl from a provider. It does this either through an
 * injector built by create or through the static injectMEventBus, which skips the null check on
 * the target.
 */
package com.belmelio.zero;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class AFZeroImpl_MembersInjector implements MembersInjector<AFZeroImpl> {
  private final Provider<EventBus> mEventBusProvider;

  public AFZeroImpl_MembersInjector(Provider<EventBus> mEventBusProvider) {  
    assert mEventBusProvider != null;
    this.mEventBusProvider = mEventBusProvider;
  }

  public static MembersInjector<AFZeroImpl> create(Provider<EventBus> mEventBusProvider) {  
      return new AFZeroImpl_MembersInjector(mEventBusProvider);
  }

  @Override
  public void injectMembers(AFZeroImpl instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on each injection, so whether separate instances share one bus depends
    // on how the provider is scoped.
    instance.mEventBus = mEventBusProvider.get();
  }

  public static void injectMEventBus(AFZeroImpl instance, Provider<EventBus> mEventBusProvider) {  
    instance.mEventBus = mEventBusProvider.get();
  }
}
