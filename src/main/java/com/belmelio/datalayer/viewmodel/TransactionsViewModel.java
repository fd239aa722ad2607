/*
 * Provides the transaction list to the UI by delegating to an injected WalletRepository. The
 * constructor fills that field from the shared Dagger component, before any method can run.
 */
package com.belmelio.datalayer.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.belmelio.datalayer.dagger.DataLayerModule;
import com.belmelio.datalayer.model.transactions.Transaction;
import com.belmelio.datalayer.repository.WalletRepository;

import java.util.List;

import javax.inject.Inject;

public class TransactionsViewModel extends ViewModel {

    @Inject
    protected WalletRepository mRepository;

    public TransactionsViewModel() {
        DataLayerModule.getComponent().inject(this);
    }

    public LiveData<Resource<List<Transaction>>> getTransactions() {
        return mRepository.getTransactions();
    }

    /**
     * Delegates to loadTransactions with no arguments and returns nothing.
     */
    public void refresh() {
        mRepository.loadTransactions();
    }
}
