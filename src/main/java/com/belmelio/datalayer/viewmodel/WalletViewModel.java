/*
 * Exposes the wallet through an injected WalletRepository, which the shared Dagger component fills
 * in the constructor. getWallet reads the data and refresh asks for a reload.
 */
package com.belmelio.datalayer.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.belmelio.datalayer.dagger.DataLayerModule;
import com.belmelio.datalayer.model.wallet.Wallet;
import com.belmelio.datalayer.repository.WalletRepository;

import javax.inject.Inject;

public class WalletViewModel extends ViewModel {

    @Inject
    protected WalletRepository mRepository;

    public WalletViewModel() {
        DataLayerModule.getComponent().inject(this);
    }

    public LiveData<Resource<Wallet>> getWallet() {
        return mRepository.getWallet();
    }

    public void refresh() {
        // Delegates to loadWallet and returns nothing.
        mRepository.loadWallet();
    }
}
