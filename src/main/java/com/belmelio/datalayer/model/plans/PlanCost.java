/*
 * Gson-filled cost of a plan, made of an amount, a type and an auto-enable flag, each read through
 * a getter that returns 0, "" or false when its key was absent.
 */
package com.belmelio.datalayer.model.plans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlanCost {

    @SerializedName("amount")
    @Expose
    private Integer amount;
    /**
     * The JSON key is "type", but the field and its getter use the name planType.
     */
    @SerializedName("type")
    @Expose
    private String planType;
    @SerializedName("autoEnable")
    @Expose
    private Boolean autoEnable;

    /**
     * 
     * @return
     *     The type
     */
    public String getPlanType() {
        return this.planType != null ? this.planType : "";
    }

    
    /**
     * 
     * @return
     *     The amount
     */
    public Integer getAmount() {
        return this.amount != null ? this.amount : 0;
    }

    /**
     *
     * @return
     *     The autoEnable
     */
    public Boolean getAutoEnable() {
        return this.autoEnable != null ? this.autoEnable : false;
    }


}
