/*
 * Provides two separately loaded LiveData streams from the SDK api: the account wallet and the
 * recent transaction list. Each getter creates its LiveData on its first call and starts one load.
 * The matching load method does nothing until then, and can be called again to reload into the
 * same LiveData. refresh reloads only the wallet. All results arrive through IRestCallbackWrapper,
 * so setValue runs on the main thread.
 */
package com.belmelio.datalayer.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.google.gson.JsonSyntaxException;
import com.belmelio.datalayer.R;
import com.belmelio.datalayer.model.transactions.Transaction;
import com.belmelio.datalayer.model.transactions.WalletTransactions;
import com.belmelio.datalayer.model.wallet.Wallet;
import com.belmelio.datalayer.viewmodel.Resource;
import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.api.IRestCallback;
import com.belmelio.sdk.core.util.InternetUtil;
import com.belmelio.sdk.core.util.JsonUtil;

import java.util.Calendar;
import java.util.List;

import javax.inject.Singleton;

@Singleton
public class WalletRepository implements Repository {

    private MutableLiveData<Resource<Wallet>> mWallet;
    private MutableLiveData<Resource<List<Transaction>>> mTransactions;

    @Override
    public synchronized void refresh() {
        // Transactions are not reloaded here; callers that need fresh ones call loadTransactions.
        loadWallet();
    }

    public synchronized LiveData<Resource<Wallet>> getWallet() {
        // Created before loading, because loadWallet returns early while mWallet is null.
        if (mWallet == null) {
            mWallet = new MutableLiveData<>();
            loadWallet();
        }

        return mWallet;
    }

    public void loadWallet() {

        if (mWallet != null) {
            if (InternetUtil.isConnected()) {
                AirFoxMobileSdk.api().getAccountInfo(new IRestCallbackWrapper(new IRestCallback() {
                    @Override
                    public void onSuccess(String jsonString) {
                        Object wallet = JsonUtil.parseJson(jsonString, Wallet.class);
                        // Anything other than a Wallet from the parser leaves the current value
                        // untouched.
                        if (wallet instanceof Wallet) {
                            mWallet.setValue(Resource.success((Wallet) wallet));
                        }
                    }

                    @Override
                    public void onError(String error) {
                        mWallet.setValue(Resource.<Wallet>error(error));
                    }

                    @Override
                    public void onUserLoggedOut(String reason) {
                        mWallet.setValue(Resource.<Wallet>userLoggedOut());
                    }
                }));
            } else {
                String error = AirFoxMobileSdk.api().context().getString(R.string.error_not_connected);
                mWallet.setValue(Resource.<Wallet>error(error));
            }
        }
    }

    public synchronized LiveData<Resource<List<Transaction>>> getTransactions() {

        if (mTransactions == null) {
            // Created first, as loadTransactions does nothing while mTransactions is null.
            mTransactions = new MutableLiveData<>();
            loadTransactions();
        }

        return mTransactions;
    }

    public void loadTransactions() {

        if (mTransactions != null) {

            if (InternetUtil.isConnected()) {
                // The window runs from seven days before now to one day after, e.g. a call at noon
                // on the 10th asks for noon on the 3rd through noon on the 11th; the extra day
                // keeps today's entries inside the range.
                Calendar fromDate = Calendar.getInstance();
                fromDate.add(Calendar.DAY_OF_YEAR, -7);
                Calendar toDate = Calendar.getInstance();
                toDate.add(Calendar.DATE, +1);
                AirFoxMobileSdk.api().getTransactions(fromDate, toDate, new IRestCallbackWrapper(new IRestCallback() {
                    @Override
                    public void onSuccess(String jsonString) {
                        try {
                            Object walletTransactions =
                                    JsonUtil.parseJson(jsonString, WalletTransactions.class);
                            if (walletTransactions instanceof WalletTransactions) {
                                // The list sits one level down, under the response's data object.
                                List<Transaction> transactions = ((WalletTransactions) walletTransactions)
                                        .getData()
                                        .getTransactions();

                                mTransactions.setValue(Resource.success(transactions));
                            }

                        } catch (JsonSyntaxException | IllegalStateException | ClassCastException e) {
                            // Malformed JSON or a JSON shape that doesn't fit becomes an error
                            // Resource with the exception message, so observers see a failure
                            // instead of a stale list.
                            mTransactions.setValue(Resource.<List<Transaction>>error(e.getMessage()));
                        }
                    }

                    @Override
                    public void onError(String error) {
                        mTransactions.setValue(Resource.<List<Transaction>>error(error));
                    }

                    @Override
                    public void onUserLoggedOut(String reason) {
                        mTransactions.setValue(Resource.<List<Transaction>>userLoggedOut());
                    }
                }));
            } else {
                String error = AirFoxMobileSdk.api().context().getString(R.string.error_not_connected);
                // Offline, no request is made and the string resource is published as the error.
                mTransactions.setValue(Resource.<List<Transaction>>error(error));
            }
        }
    }
}
