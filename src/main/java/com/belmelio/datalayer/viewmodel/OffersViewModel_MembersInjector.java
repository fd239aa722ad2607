/*
 * Fills the protected mRepository field of an OffersViewModel from a Provider of OfferRepository.
 * The instance method rejects a null target with NullPointerException. The static helper assigns
 * to a given instance using a given provider, without that check.
 */
package com.belmelio.datalayer.viewmodel;

import com.belmelio.datalayer.repository.OfferRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OffersViewModel_MembersInjector
    implements MembersInjector<OffersViewModel> {
  private final Provider<OfferRepository> mRepositoryProvider;

  public OffersViewModel_MembersInjector(Provider<OfferRepository> mRepositoryProvider) {
    assert mRepositoryProvider != null;
    this.mRepositoryProvider = mRepositoryProvider;
  }

  public static MembersInjector<OffersViewModel> create(
      Provider<OfferRepository> mRepositoryProvider) {
    return new OffersViewModel_MembersInjector(mRepositoryProvider);
  }

  @Override
  public void injectMembers(OffersViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() on each injection; whether this yields a shared repository depends on how the
    // provider is bound.
    instance.mRepository = mRepositoryProvider.get();
  }

  public static void injectMRepository(
      OffersViewModel instance, Provider<OfferRepository> mRepositoryProvider) {
    instance.mRepository = mRepositoryProvider.get();
  }
}
