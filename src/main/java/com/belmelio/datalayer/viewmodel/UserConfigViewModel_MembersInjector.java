/*
 * Fills the protected mRepository field of a UserConfigViewModel from a Provider of
 * ZeroRepository. injectMembers rejects a null target with NullPointerException. The static
 * injectMRepository assigns to a given instance using a given provider, with no null check.
 */
package com.belmelio.datalayer.viewmodel;

import com.belmelio.datalayer.repository.ZeroRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserConfigViewModel_MembersInjector
    implements MembersInjector<UserConfigViewModel> {
  private final Provider<ZeroRepository> mRepositoryProvider;

  public UserConfigViewModel_MembersInjector(Provider<ZeroRepository> mRepositoryProvider) {
    assert mRepositoryProvider != null;
    this.mRepositoryProvider = mRepositoryProvider;
  }

  public static MembersInjector<UserConfigViewModel> create(
      Provider<ZeroRepository> mRepositoryProvider) {
    return new UserConfigViewModel_MembersInjector(mRepositoryProvider);
  }

  @Override
  public void injectMembers(UserConfigViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() on every injection; whether repeated calls share one repository depends on how
    // the provider is bound.
    instance.mRepository = mRepositoryProvider.get();
  }

  public static void injectMRepository(
      UserConfigViewModel instance, Provider<ZeroRepository> mRepositoryProvider) {
    instance.mRepository = mRepositoryProvider.get();
  }
}
