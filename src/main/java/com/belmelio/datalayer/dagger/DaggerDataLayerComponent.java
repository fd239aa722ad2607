/*
 * Wires the data layer's four repositories into FBMProcessor and six view models. A Builder
 * supplies a DataLayerModule or falls back to a default one, and the constructor passes it to
 * initialize. initialize wraps each repository factory in DoubleCheck, so a component hands out
 * one repository instance per type, then builds a member injector per target type on top of those
 * providers. Each inject method forwards its target to the matching injector, which fills the
 * target's injected members from the shared providers.
 */
package com.belmelio.datalayer.dagger;

import com.belmelio.datalayer.FBMProcessor;
import com.belmelio.datalayer.FBMProcessor_MembersInjector;
import com.belmelio.datalayer.repository.OfferRepository;
import com.belmelio.datalayer.repository.TopupRepository;
import com.belmelio.datalayer.repository.WalletRepository;
import com.belmelio.datalayer.repository.ZeroRepository;
import com.belmelio.datalayer.viewmodel.OffersViewModel;
import com.belmelio.datalayer.viewmodel.OffersViewModel_MembersInjector;
import com.belmelio.datalayer.viewmodel.PurchaseViewModel;
import com.belmelio.datalayer.viewmodel.PurchaseViewModel_MembersInjector;
import com.belmelio.datalayer.viewmodel.TopupViewModel;
import com.belmelio.datalayer.viewmodel.TopupViewModel_MembersInjector;
import com.belmelio.datalayer.viewmodel.TransactionsViewModel;
import com.belmelio.datalayer.viewmodel.TransactionsViewModel_MembersInjector;
import com.belmelio.datalayer.viewmodel.UserConfigViewModel;
import com.belmelio.datalayer.viewmodel.UserConfigViewModel_MembersInjector;
import com.belmelio.datalayer.viewmodel.WalletViewModel;
import com.belmelio.datalayer.viewmodel.WalletViewModel_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerDataLayerComponent implements DataLayerComponent {
  /**
   * Shared by the FBMProcessor, TransactionsViewModel and WalletViewModel injectors, so all three
   * receive the same WalletRepository from one component.
   */
  private Provider<WalletRepository> getWalletRepositoryProvider;

  private MembersInjector<FBMProcessor> fBMProcessorMembersInjector;

  private MembersInjector<TransactionsViewModel> transactionsViewModelMembersInjector;

  private MembersInjector<WalletViewModel> walletViewModelMembersInjector;

  private Provider<OfferRepository> getOfferRepositoryProvider;

  private MembersInjector<OffersViewModel> offersViewModelMembersInjector;

  /**
   * Shared by the UserConfigViewModel and PurchaseViewModel injectors, which therefore receive the
   * same ZeroRepository.
   */
  private Provider<ZeroRepository> getZeroRepositoryProvider;

  private MembersInjector<UserConfigViewModel> userConfigViewModelMembersInjector;

  private MembersInjector<PurchaseViewModel> purchaseViewModelMembersInjector;

  private Provider<TopupRepository> getTopupRepositoryProvider;

  private MembersInjector<TopupViewModel> topupViewModelMembersInjector;

  private DaggerDataLayerComponent(Builder builder) {
    // Checked only when the JVM runs with assertions enabled; build always passes its own Builder,
    // so it is never null there.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static DataLayerComponent create() {
    return builder().build();
  }

  /**
   * Order matters: each provider field is assigned before the injectors that use it, because
   * create receives the field's value at the time of the call. Creating
   * fBMProcessorMembersInjector before getWalletRepositoryProvider would hand it a null provider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck keeps the first get() result, so the factory and the module method run at most
    // once per component for this type.
    this.getWalletRepositoryProvider =
        DoubleCheck.provider(DataLayerModule_GetWalletRepositoryFactory.create(builder.module));

    this.fBMProcessorMembersInjector =
        FBMProcessor_MembersInjector.create(getWalletRepositoryProvider);

    this.transactionsViewModelMembersInjector =
        TransactionsViewModel_MembersInjector.create(getWalletRepositoryProvider);

    this.walletViewModelMembersInjector =
        WalletViewModel_MembersInjector.create(getWalletRepositoryProvider);

    this.getOfferRepositoryProvider =
        DoubleCheck.provider(DataLayerModule_GetOfferRepositoryFactory.create(builder.module));

    this.offersViewModelMembersInjector =
        OffersViewModel_MembersInjector.create(getOfferRepositoryProvider);

    this.getZeroRepositoryProvider =
        DoubleCheck.provider(DataLayerModule_GetZeroRepositoryFactory.create(builder.module));

    this.userConfigViewModelMembersInjector =
        UserConfigViewModel_MembersInjector.create(getZeroRepositoryProvider);

    this.purchaseViewModelMembersInjector =
        PurchaseViewModel_MembersInjector.create(getZeroRepositoryProvider);

    this.getTopupRepositoryProvider =
        DoubleCheck.provider(DataLayerModule_GetTopupRepositoryFactory.create(builder.module));

    this.topupViewModelMembersInjector =
        TopupViewModel_MembersInjector.create(getTopupRepositoryProvider);
  }

  @Override
  public void inject(FBMProcessor fBMProcessor) {
    // Fills the injected members of an object the caller already built; nothing is created or
    // returned here.
    fBMProcessorMembersInjector.injectMembers(fBMProcessor);
  }

  @Override
  public void inject(TransactionsViewModel transactionsViewModel) {
    transactionsViewModelMembersInjector.injectMembers(transactionsViewModel);
  }

  @Override
  public void inject(WalletViewModel walletViewModel) {
    walletViewModelMembersInjector.injectMembers(walletViewModel);
  }

  @Override
  public void inject(OffersViewModel offersViewModel) {
    offersViewModelMembersInjector.injectMembers(offersViewModel);
  }

  @Override
  public void inject(UserConfigViewModel userConfigViewModel) {
    userConfigViewModelMembersInjector.injectMembers(userConfigViewModel);
  }

  @Override
  public void inject(PurchaseViewModel purchaseViewModel) {
    purchaseViewModelMembersInjector.injectMembers(purchaseViewModel);
  }

  @Override
  public void inject(TopupViewModel topupViewModel) {
    topupViewModelMembersInjector.injectMembers(topupViewModel);
  }

  /**
   * Holds the optional module until build; create() is the shortcut for builder().build() with the
   * default module.
   */
  public static final class Builder {
    private DataLayerModule module;

    private Builder() {}

    public DataLayerComponent build() {
      // With no module given, a fresh DataLayerModule is used. Its repositories live in static
      // fields, so it returns the same instances as any other module.
      if (module == null) {
        this.module = new DataLayerModule();
      }
      return new DaggerDataLayerComponent(this);
    }

    public Builder dataLayerModule(DataLayerModule module) {
      // A null module fails here with a NullPointerException rather than later at build time.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
