/*
 * Fills the protected mRepository field of a WalletViewModel from a Provider of WalletRepository.
 * The instance method rejects a null target with NullPointerException. The static helper assigns
 * to a given instance using a given provider, without that check.
 */
package com.belmelio.datalayer.viewmodel;

import com.belmelio.datalayer.repository.WalletRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WalletViewModel_MembersInjector
    implements MembersInjector<WalletViewModel> {
  private final Provider<WalletRepository> mRepositoryProvider;

  public WalletViewModel_MembersInjector(Provider<WalletRepository> mRepositoryProvider) {
    assert mRepositoryProvider != null;
    this.mRepositoryProvider = mRepositoryProvider;
  }

  public static MembersInjector<WalletViewModel> create(
      Provider<WalletRepository> mRepositoryProvider) {
    return new WalletViewModel_MembersInjector(mRepositoryProvider);
  }

  @Override
  public void injectMembers(WalletViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() on each injection; whether this returns a shared repository depends on how the
    // provider is bound.
    instance.mRepository = mRepositoryProvider.get();
  }

  public static void injectMRepository(
      WalletViewModel instance, Provider<WalletRepository> mRepositoryProvider) {
    instance.mRepository = mRepositoryProvider.get();
  }
}
