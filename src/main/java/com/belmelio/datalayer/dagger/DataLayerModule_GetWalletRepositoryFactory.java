/*
 * Exposes DataLayerModule.getWalletRepository as a Factory that the component wraps in DoubleCheck
 * and shares among three injectors. get() calls the module each time and turns a null result into
 * a NullPointerException. The static proxy method calls the module directly.
 */
package com.belmelio.datalayer.dagger;

import com.belmelio.datalayer.repository.WalletRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataLayerModule_GetWalletRepositoryFactory
    implements Factory<WalletRepository> {
  private final DataLayerModule module;

  public DataLayerModule_GetWalletRepositoryFactory(DataLayerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public WalletRepository get() {
    // The module caches its repository in a static field, so repeated calls return the same
    // instance.
    return Preconditions.checkNotNull(
        module.getWalletRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WalletRepository> create(DataLayerModule module) {
    return new DataLayerModule_GetWalletRepositoryFactory(module);
  }

  /** Proxies {@link DataLayerModule#getWalletRepository()}. */
  public static WalletRepository proxyGetWalletRepository(DataLayerModule instance) {
    return instance.getWalletRepository();
  }
}
