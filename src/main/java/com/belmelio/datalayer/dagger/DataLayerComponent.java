/*
 * Declares the data layer's injection entry points, one inject method per target type. Each fills
 * that object's injected members from DataLayerModule's repositories. DaggerDataLayerComponent
 * implements it, and DataLayerModule.getComponent hands out one shared instance.
 */
package com.belmelio.datalayer.dagger;

import com.belmelio.datalayer.FBMProcessor;
import com.belmelio.datalayer.viewmodel.OffersViewModel;
import com.belmelio.datalayer.viewmodel.PurchaseViewModel;
import com.belmelio.datalayer.viewmodel.TopupViewModel;
import com.belmelio.datalayer.viewmodel.TransactionsViewModel;
import com.belmelio.datalayer.viewmodel.UserConfigViewModel;
import com.belmelio.datalayer.viewmodel.WalletViewModel;

import dagger.Component;

import javax.inject.Singleton;

@Singleton // Constraints this component to one-per-application or unscoped bindings.
@Component(modules = DataLayerModule.class)
public interface DataLayerComponent {

    /**
     * Callers pass an object they have already constructed; the method returns nothing.
     */
    void inject(FBMProcessor fbmProcessor);

    void inject(TransactionsViewModel transactionsViewModel);

    void inject(WalletViewModel walletViewModel);

    void inject(OffersViewModel offersViewModel);

    void inject(UserConfigViewModel userConfigViewModel);

    void inject(PurchaseViewModel purchaseViewModel);

    void inject(TopupViewModel topupViewModel);
}
