/*
 * Exposes DataLayerModule.getZeroRepository as a Factory, which the component wraps in DoubleCheck
 * and shares between the UserConfigViewModel and PurchaseViewModel injectors. get() calls the
 * module and throws a NullPointerException on a null result. proxyGetZeroRepository calls the
 * module without the null check.
 */
package com.belmelio.datalayer.dagger;

import com.belmelio.datalayer.repository.ZeroRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataLayerModule_GetZeroRepositoryFactory
    implements Factory<ZeroRepository> {
  private final DataLayerModule module;

  public DataLayerModule_GetZeroRepositoryFactory(DataLayerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ZeroRepository get() {
    return Preconditions.checkNotNull(
        module.getZeroRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ZeroRepository> create(DataLayerModule module) {
    return new DataLayerModule_GetZeroRepositoryFactory(module);
  }

  /** Proxies {@link DataLayerModule#getZeroRepository()}. */
  public static ZeroRepository proxyGetZeroRepository(DataLayerModule instance) {
    return instance.getZeroRepository();
  }
}
