/*
 * Gson unwraps the two levels of the reply into a list. Either level is null when its key is
 * absent, so callers check getData before getTransactions.
 */
package com.belmelio.datalayer.model.transactions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the transactions reply: {"data": {"transactions": [...]}}.
 */
public class WalletTransactions {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * Gson takes the element type Transaction from this field's generic type.
         */
        @SerializedName("transactions")
        @Expose
        private List<Transaction> transactions;

        public List<Transaction> getTransactions() {
            return transactions;
        }
    }
}
