/*
 * Describes one priced product entry inside TopupInfoData.ranges: a skuid string plus four Float
 * values that Gson fills from JSON. Each Float getter returns 0f for a missing or null value,
 * while getSkuid can return null. It implements Serializable so a TopupInfoData holding these
 * entries can be Java-serialized.
 */
package com.belmelio.datalayer.model.topup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TopupInfoRange implements Serializable {

    @SerializedName("skuid")
    @Expose
    private String skuid;
    @SerializedName("retail_price")
    @Expose
    private Float retailPrice;
    @SerializedName("airfox_price")
    @Expose
    private Float airfoxPrice;
    /**
     * product_list is typed as a single Float, so the JSON value must be a number; a JSON array
     * under this key makes Gson throw.
     */
    @SerializedName("product_list")
    @Expose
    private Float productList;
    @SerializedName("local_retail_price")
    @Expose
    private Float localRetailPrice;

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    public Float getRetailPrice() {
        if (retailPrice != null) {
            return retailPrice;
        } else
            return 0f;
    }

    public void setRetailPrice(Float retailPrice) {
        this.retailPrice = retailPrice;
    }

    public Float getAirfoxPrice() {
        if (airfoxPrice != null)
            return airfoxPrice;
        else
            return 0f;
    }

    public void setAirfoxPrice(Float airfoxPrice) {
        this.airfoxPrice = airfoxPrice;
    }

    public Float getProductList() {
        if (productList != null)
            return productList;
        else
            return 0f;
    }

    public void setProductList(Float productList) {
        this.productList = productList;
    }

    public Float getLocalRetailPrice() {
        if (localRetailPrice != null)
            return localRetailPrice;
        else
            return 0f;
    }


    public void setLocalRetailPrice(Float localRetailPrice) {
        this.localRetailPrice = localRetailPrice;
    }

}
