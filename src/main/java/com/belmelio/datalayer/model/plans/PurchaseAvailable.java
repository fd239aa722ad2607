/*
 * Wraps the "purchase_available" JSON array as a list of PurchaseAvailablePlan; the getter returns
 * that list as it is, so the result is null when the key is absent.
 */
package com.belmelio.datalayer.model.plans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PurchaseAvailable {

    @SerializedName("purchase_available")
    @Expose
    private List<PurchaseAvailablePlan> purchaseAvailable;

    /**
     * 
     * @return
     *     The purchaseAvailable
     */
    public List<PurchaseAvailablePlan> getPurchaseAvailable() {
        return this.purchaseAvailable;
    }

  

}
