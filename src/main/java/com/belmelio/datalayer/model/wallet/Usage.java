/*
 * Holds one usage category from the wallet JSON: an amount, a plan amount and an unlimited flag.
 * It is the shared base of Data, Talk and Text. Every getter returns 0 or false in place of a
 * missing value.
 */
package com.belmelio.datalayer.model.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "WeakerAccess"})
public class Usage {

    @SerializedName("amount")
    @Expose
    private Double amount;

    @SerializedName("unlimited")
    @Expose
    private Boolean unlimited;

    @SerializedName("plan_amount")
    @Expose
    private Double planAmount;


    public Double getAmount() {
        return amount != null ? amount : 0;
    }

    public Boolean getUnlimited() {
        return unlimited != null ? unlimited : false;
    }

    public Double getPlanAmount() {
        return planAmount != null ? planAmount : 0;
    }
}
