/*
 * Dagger members injector for FBMProcessor. It assigns the repository field from a Provider,
 * either through an instance made by create or through the static helper. Each injection calls get
 * again, so whether instances are shared depends on the provider's scope.
 */
package com.belmelio.datalayer;

import com.belmelio.datalayer.repository.WalletRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FBMProcessor_MembersInjector implements MembersInjector<FBMProcessor> {
  private final Provider<WalletRepository> mRepositoryProvider;

  public FBMProcessor_MembersInjector(Provider<WalletRepository> mRepositoryProvider) {
    assert mRepositoryProvider != null;
    this.mRepositoryProvider = mRepositoryProvider;
  }

  public static MembersInjector<FBMProcessor> create(Provider<WalletRepository> mRepositoryProvider) {
    return new FBMProcessor_MembersInjector(mRepositoryProvider);
  }

  @Override
  public void injectMembers(FBMProcessor instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mRepository = mRepositoryProvider.get();
  }

  /**
   * Unlike injectMembers, this does no explicit null check on the instance.
   */
  public static void injectMRepository(FBMProcessor instance,
      Provider<WalletRepository> mRepositoryProvider) {
    instance.mRepository = mRepositoryProvider.get();
  }
}
