/*
 * Adapts DataLayerModule.getOfferRepository to Dagger's Factory interface, so the component can
 * wrap it in a caching provider. get() calls the module each time and rejects a null result with a
 * NullPointerException carrying the message shown. proxyGetOfferRepository calls the module
 * directly and skips that check.
 */
package com.belmelio.datalayer.dagger;

import com.belmelio.datalayer.repository.OfferRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataLayerModule_GetOfferRepositoryFactory implements Factory<OfferRepository> {
  private final DataLayerModule module;

  public DataLayerModule_GetOfferRepositoryFactory(DataLayerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public OfferRepository get() {
    return Preconditions.checkNotNull(
        module.getOfferRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OfferRepository> create(DataLayerModule module) {
    return new DataLayerModule_GetOfferRepositoryFactory(module);
  }

  /** Proxies {@link DataLayerModule#getOfferRepository()}. */
  public static OfferRepository proxyGetOfferRepository(DataLayerModule instance) {
    return instance.getOfferRepository();
  }
}
