/*
 * Copies one EventBus and one ZeroRepository from their providers into the two package-visible
 * fields of an AFZeroVpnService, asking the providers afresh on every injectMembers call.
 */
package com.belmelio.zero.services;

import com.belmelio.datalayer.repository.ZeroRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Dagger members injector that sets the package-visible mEventBus and mZeroRepository fields of
 * AFZeroVpnService.
 */
public final class AFZeroVpnService_MembersInjector implements MembersInjector<AFZeroVpnService> {
  private final Provider<EventBus> mEventBusProvider;

  private final Provider<ZeroRepository> mZeroRepositoryProvider;

  public AFZeroVpnService_MembersInjector(
      Provider<EventBus> mEventBusProvider, Provider<ZeroRepository> mZeroRepositoryProvider) {
    // These asserts run only when the JVM has assertions enabled.
    assert mEventBusProvider != null;
    this.mEventBusProvider = mEventBusProvider;
    assert mZeroRepositoryProvider != null;
    this.mZeroRepositoryProvider = mZeroRepositoryProvider;
  }

  public static MembersInjector<AFZeroVpnService> create(
      Provider<EventBus> mEventBusProvider, Provider<ZeroRepository> mZeroRepositoryProvider) {
    return new AFZeroVpnService_MembersInjector(mEventBusProvider, mZeroRepositoryProvider);
  }

  @Override
  public void injectMembers(AFZeroVpnService instance) {
    // A null service fails here, with an explicit message, rather than at the field writes.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mEventBus = mEventBusProvider.get();
    instance.mZeroRepository = mZeroRepositoryProvider.get();
  }
}
