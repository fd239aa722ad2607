/*
 * Provides the four repositories and holds the shared component. Each provider method creates its
 * repository on the first call and keeps it in a static field, so every module instance and every
 * component returns the same object per type. getComponent builds one shared DataLayerComponent on
 * first use, and purgeData asks each repository created so far to refresh.
 */
package com.belmelio.datalayer.dagger;

import com.belmelio.datalayer.repository.OfferRepository;
import com.belmelio.datalayer.repository.TopupRepository;
import com.belmelio.datalayer.repository.WalletRepository;
import com.belmelio.datalayer.repository.ZeroRepository;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Singleton
@Module
public class DataLayerModule {

    @Provides
    @Singleton
    protected WalletRepository getWalletRepository() {
        // Checks and then creates without locking; every later call returns the cached static
        // instance.
        if (sWalletRepository == null)
            sWalletRepository = new WalletRepository();
        return sWalletRepository;
    }
    private static WalletRepository sWalletRepository = null;

    @Provides
    @Singleton
    protected OfferRepository getOfferRepository() {
        if (sOfferRepository == null)
            sOfferRepository = new OfferRepository();
        return sOfferRepository;
    }
    private static OfferRepository sOfferRepository = null;

    @Provides
    @Singleton
    protected ZeroRepository getZeroRepository() {
        if (sZeroRepository == null)
            sZeroRepository = new ZeroRepository();
        return sZeroRepository;
    }
    private static ZeroRepository sZeroRepository = null;

    @Provides
    @Singleton
    protected TopupRepository getTopupRepository() {
        if (sTopupRepository == null)
            sTopupRepository = new TopupRepository();
        return sTopupRepository;
    }
    private static TopupRepository sTopupRepository = null;

    /**
     * The component instance for all service classes to inject with
     */
    public static DataLayerComponent getComponent() {
        // Built on the first call with the default module; later calls return that same component.
        if (sDataLayerComponent == null)
            sDataLayerComponent = DaggerDataLayerComponent.create();
        return sDataLayerComponent;
    }
    private static DataLayerComponent sDataLayerComponent = null;

    /**
     * Purge Data held by all the repositories
     */
    public static void purgeData() {
        // Repositories that were never requested are skipped rather than created. The instances
        // stay in place, so objects already injected keep the same references.
        if (sWalletRepository != null)
            sWalletRepository.refresh();
        if (sOfferRepository != null)
            sOfferRepository.refresh();
        if (sZeroRepository != null)
            sZeroRepository.refresh();
        if (sTopupRepository != null)
            sTopupRepository.refresh();
    }
}
