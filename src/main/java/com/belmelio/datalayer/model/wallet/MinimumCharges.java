/*
 * Holds the minimum_charges object from the wallet JSON; its only getter returns the stripe value,
 * or 0 when absent.
 */
package com.belmelio.datalayer.model.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MinimumCharges {

    @SerializedName("stripe")
    @Expose
    private Double stripe;

    public Double getStripe() {
        return stripe != null ? stripe : 0;
    }
}
