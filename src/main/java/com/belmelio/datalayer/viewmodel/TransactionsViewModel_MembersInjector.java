/*
 * Fills the protected mRepository field of a TransactionsViewModel from a Provider of
 * WalletRepository. The instance method rejects a null target with NullPointerException. The
 * static helper assigns to any given instance from any given provider, and it skips the null
 * check.
 */
package com.belmelio.datalayer.viewmodel;

import com.belmelio.datalayer.repository.WalletRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TransactionsViewModel_MembersInjector
    implements MembersInjector<TransactionsViewModel> {
  private final Provider<WalletRepository> mRepositoryProvider;

  public TransactionsViewModel_MembersInjector(Provider<WalletRepository> mRepositoryProvider) {
    assert mRepositoryProvider != null;
    this.mRepositoryProvider = mRepositoryProvider;
  }

  public static MembersInjector<TransactionsViewModel> create(
      Provider<WalletRepository> mRepositoryProvider) {
    return new TransactionsViewModel_MembersInjector(mRepositoryProvider);
  }

  @Override
  public void injectMembers(TransactionsViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() again; whether the result is the same WalletRepository object
    // depends on the provider's binding.
    instance.mRepository = mRepositoryProvider.get();
  }

  public static void injectMRepository(
      TransactionsViewModel instance, Provider<WalletRepository> mRepositoryProvider) {
    instance.mRepository = mRepositoryProvider.get();
  }
}
