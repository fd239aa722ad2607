/*
 * Top-level object built from the account info response; it groups the balance, plan, minimum
 * charges and the three usage blocks. Unlike the nested models, its getters pass nulls through, so
 * if a response lacks a block, callers get null and must check before reading from it.
 */
package com.belmelio.datalayer.model.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "WeakerAccess"})
public class Wallet {

    @SerializedName("balance")
    @Expose
    private Balance balance;

    @SerializedName("data")
    @Expose
    private Data data;

    @SerializedName("minimum_charges")
    @Expose
    private MinimumCharges minimumCharges;

    @SerializedName("plan")
    @Expose
    private Plan plan;

    @SerializedName("talk")
    @Expose
    private Talk talk;

    @SerializedName("text")
    @Expose
    private Text text;

    public Talk getTalk() {
        return talk;
    }

    public Text getText() {
        return text;
    }

    public Data getData() {
        return data;
    }

    public Balance getBalance() {
        return balance;
    }

    public Plan getPlan() {
        return plan;
    }

    public MinimumCharges getMinimumCharges() {
        return minimumCharges;
    }
}
