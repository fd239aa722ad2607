/*
 * Holds the two purchase-response values Gson reads from new_balance and stripe_error; each getter
 * swaps a missing value for 0f or an empty string, so neither getter returns null.
 */
package com.belmelio.datalayer.model.purchase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("new_balance")
    @Expose
    private Float newBalance;
    @SerializedName("stripe_error")
    @Expose
    private String stripeError;

    public Float getNewBalance() {
        if (newBalance != null)
            return newBalance;
        else
            return 0f;
    }

    public String getStripeError() {
        if (stripeError != null)
            return stripeError;
        else
            return "";
    }

}
