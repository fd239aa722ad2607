/*
 * Fills the protected mRepository field of a PurchaseViewModel from a Provider of ZeroRepository.
 * injectMembers rejects a null target with NullPointerException. The static injectMRepository
 * assigns to a given instance using a given provider, without that check.
 */
package com.belmelio.datalayer.viewmodel;

import com.belmelio.datalayer.repository.ZeroRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PurchaseViewModel_MembersInjector
    implements MembersInjector<PurchaseViewModel> {
  private final Provider<ZeroRepository> mRepositoryProvider;

  public PurchaseViewModel_MembersInjector(Provider<ZeroRepository> mRepositoryProvider) {
    assert mRepositoryProvider != null;
    this.mRepositoryProvider = mRepositoryProvider;
  }

  public static MembersInjector<PurchaseViewModel> create(
      Provider<ZeroRepository> mRepositoryProvider) {
    return new PurchaseViewModel_MembersInjector(mRepositoryProvider);
  }

  @Override
  public void injectMembers(PurchaseViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() on each injection; whether repeated injections share one repository depends on
    // the provider's binding.
    instance.mRepository = mRepositoryProvider.get();
  }

  public static void injectMRepository(
      PurchaseViewModel instance, Provider<ZeroRepository> mRepositoryProvider) {
    instance.mRepository = mRepositoryProvider.get();
  }
}
