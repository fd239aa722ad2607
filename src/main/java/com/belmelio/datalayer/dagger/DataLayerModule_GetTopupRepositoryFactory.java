/*
 * Exposes DataLayerModule.getTopupRepository as a Factory, which the component wraps in
 * DoubleCheck and passes to the TopupViewModel injector. get() calls the module on every call and
 * throws a NullPointerException if the result is null. proxyGetTopupRepository returns the
 * module's result without that check.
 */
package com.belmelio.datalayer.dagger;

import com.belmelio.datalayer.repository.TopupRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataLayerModule_GetTopupRepositoryFactory implements Factory<TopupRepository> {
  private final DataLayerModule module;

  public DataLayerModule_GetTopupRepositoryFactory(DataLayerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public TopupRepository get() {
    return Preconditions.checkNotNull(
        module.getTopupRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TopupRepository> create(DataLayerModule module) {
    return new DataLayerModule_GetTopupRepositoryFactory(module);
  }

  /** Proxies {@link DataLayerModule#getTopupRepository()}. */
  public static TopupRepository proxyGetTopupRepository(DataLayerModule instance) {
    return instance.getTopupRepository();
  }
}
