/*
 * Fills the protected mRepository field of a TopupViewModel from a Provider of TopupRepository.
 * injectMembers rejects a null target with NullPointerException. The static injectMRepository
 * assigns to a given instance using a given provider, without that check.
 */
package com.belmelio.datalayer.viewmodel;

import com.belmelio.datalayer.repository.TopupRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopupViewModel_MembersInjector
    implements MembersInjector<TopupViewModel> {
  private final Provider<TopupRepository> mRepositoryProvider;

  public TopupViewModel_MembersInjector(Provider<TopupRepository> mRepositoryProvider) {
    assert mRepositoryProvider != null;
    this.mRepositoryProvider = mRepositoryProvider;
  }

  public static MembersInjector<TopupViewModel> create(
      Provider<TopupRepository> mRepositoryProvider) {
    return new TopupViewModel_MembersInjector(mRepositoryProvider);
  }

  @Override
  public void injectMembers(TopupViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Takes a value from the provider on each call, so injecting twice may replace the repository
    // the view model holds.
    instance.mRepository = mRepositoryProvider.get();
  }

  public static void injectMRepository(
      TopupViewModel instance, Provider<TopupRepository> mRepositoryProvider) {
    instance.mRepository = mRepositoryProvider.get();
  }
}
