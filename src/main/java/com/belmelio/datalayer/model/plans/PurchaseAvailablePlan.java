/*
 * Describes one plan offered for purchase as Gson reads it. Every getter substitutes a default
 * when its key was absent: "" for strings, 0F for the cost, and 0 for the expiry and the data
 * amount. There are no setters, so the values come only from the JSON.
 */
package com.belmelio.datalayer.model.plans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PurchaseAvailablePlan {

    @SerializedName("planId")
    @Expose
    private String planId;
    @SerializedName("planName")
    @Expose
    private String planName;
    @SerializedName("planIcon")
    @Expose
    private String planIcon;
    @SerializedName("planDescription")
    @Expose
    private String planDescription;
    @SerializedName("packageName")
    @Expose
    private String packageName;
    /**
     * Here the cost is a single Float, whereas ConfigPlan nests a PlanCost object under the same
     * "planCost" key, so the two classes expect different JSON shapes.
     */
    @SerializedName("planCost")
    @Expose
    private Float planCost;
    /**
     * The offer end is held twice, as a string under "offerEndTime" and as a Long under
     * "offerExpires"; the two are read separately and never compared or converted.
     */
    @SerializedName("offerEndTime")
    @Expose
    private String offerEndTime;
    @SerializedName("offerExpires")
    @Expose
    private Long offerExpires;
    @SerializedName("offerType")
    @Expose
    private String offerType;
    @SerializedName("dataAmount")
    @Expose
    private Integer dataAmount;

    /**
     * 
     * @return
     *     The planId
     */
    public String getPlanId() {
        return this.planId != null ? this.planId : "";
    }



    /**
     * 
     * @return
     *     The planName
     */
    public String getPlanName() {
        return this.planName != null ? this.planName : "";
    }



    /**
     * 
     * @return
     *     The planIcon
     */
    public String getPlanIcon() {
        return this.planIcon != null ? this.planIcon : "";
    }



    /**
     * 
     * @return
     *     The planDescription
     */
    public String getPlanDescription() {
        return this.planDescription != null ? this.planDescription : "";
    }

    /**
     * 
     * @return
     *     The packageName
     */
    public String getPackageName() {
        return this.packageName != null ? this.packageName : "";
    }



    /**
     * 
     * @return
     *     The planCost
     */
    public Float getPlanCost() {
        return this.planCost != null ? this.planCost : 0F;
    }


    /**
     * 
     * @return
     *     The offerEndTime
     */
    public String getOfferEndTime() {
        return this.offerEndTime != null ? this.offerEndTime : "";
    }


    /**
     * 
     * @return
     *     The offerExpires
     */
    public Long getOfferExpires() {
        // The Long/int ternary unboxes to long and boxes the result again; the null check comes
        // first, so an absent offerExpires returns 0 without a NullPointerException.
        return this.offerExpires != null ? this.offerExpires : 0;
    }

    /**
     * 
     * @return
     *     The offerType
     */
    public String getOfferType() {
        return this.offerType != null ? this.offerType : "";
    }

    /**
     * 
     * @return
     *     The dataAmount
     */

    public Integer getDataAmount() {
        return this.dataAmount != null ? this.dataAmount : 0;
    }


}
