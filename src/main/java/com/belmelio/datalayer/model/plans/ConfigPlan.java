/*
 * Describes one purchased plan as Gson reads it: ids, name, description, offer type, cost, offer
 * date range, data totals, package name, icon, purchase date and expiry. There are no setters, so
 * Gson is the only writer. Most getters replace a missing value with a default ("" for strings, 0
 * for numbers, a fresh PlanCost or DateRange), so callers can chain calls without null checks.
 * getPlanDescription and getOfferType are the exceptions and can return null.
 */
package com.belmelio.datalayer.model.plans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigPlan {

   @SerializedName("planId")
   @Expose
   private String planId;

   @SerializedName("planName")
   @Expose
   private String planName;

   @SerializedName("planDescription")
   @Expose
   private String planDescription;

   @SerializedName("offerType")
   @Expose
   private String offerType;

   @SerializedName("planCost")
   @Expose
   private PlanCost planCost;

   @SerializedName("offerDateRange")
   @Expose
   private DateRange offerDateRange;

   @SerializedName("dataTotal")
   @Expose
   private Integer dataTotal;

   @SerializedName("dataConsumed")
   @Expose
   private Integer dataConsumed;

   @SerializedName("packageName")
   @Expose
   private String packageName;

   @SerializedName("planIcon")
   @Expose
   private String planIcon;

   @SerializedName("foxId")
   @Expose
   private String foxId;

   @SerializedName("purchaseDate")
   @Expose
   private String purchaseDate;

   @SerializedName("planPurchaseId")
   @Expose
   private String planPurchaseId;

   @SerializedName("expiresDate")
   @Expose
   private Long expiresDate;

    /**
     *
     * @return
     *     The planPurchaseId
     */
    public String getPlanPurchaseId() {
        return this.planPurchaseId != null ? this.planPurchaseId : "";
    }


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
     *     The foxId
     */
    public String getFoxId() {
        return this.foxId != null ? this.foxId : "";
    }



    /**

     *
     * @return
     *     The purchaseDate
     */
    public String getPurchaseDate() {
        return this.purchaseDate != null ? this.purchaseDate : "";
    }


    /**

     *
     * @return
     *     The expiresDate
     */
    public Long getExpiresDate() {
        // The ternary mixes Long and int, so its result is a long that is boxed back to Long; the
        // null check runs first, so a missing expiresDate gives 0 and is never unboxed.
        return this.expiresDate != null ? this.expiresDate : 0;
    }



    /**

     *
     * @return
     *     The dataConsumed
     */
    public Integer getDataConsumed() {
        return this.dataConsumed != null ? this.dataConsumed : 0;
    }

    /**

     *
     * @return
     *     The dataTotal
     */
    public Integer getDataTotal() {
        return this.dataTotal != null ? this.dataTotal : 0;
    }

    
    public String getPlanName() {
        return this.planName != null ? this.planName : "";
    }


    /**
     * Unlike most string getters here, this returns the field as it is, so the result is null when
     * "planDescription" was absent.
     */
    public String getPlanDescription() {
        return this.planDescription;
    }

    /**
     *
     * @return
     *     The offerType
     */
    public String getOfferType() {
        return this.offerType;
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
     *     The planIcon
     */
    public String getPlanIcon() {
        return this.planIcon != null ? this.planIcon : "";
    }

    /**
     *
     * @return
     *     The planCost
     */
    public PlanCost getPlanCost() {
        // When planCost is absent, every call builds a new PlanCost whose getters return "", 0 and
        // false, so two calls return different objects.
        return this.planCost != null ? this.planCost : new PlanCost();
    }

    /**
     *
     * @return
     *     The offerDateRange
     */
    public DateRange getOfferDateRange() {
        // Same pattern with DateRange: an absent range yields a fresh object whose start and end
        // times read as 0L.
        return this.offerDateRange != null ? this.offerDateRange : new DateRange();
    }

}
