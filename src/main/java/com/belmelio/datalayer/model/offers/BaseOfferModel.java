/*
 * Holds an offers response as Gson maps it from JSON: the offer page under "data", an error
 * message, and the balance, which is kept twice, once as a whole number and once as a float.
 */
package com.belmelio.datalayer.model.offers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseOfferModel extends BaseModel {

    private static BaseOfferModel runningInstance = null;

    @SerializedName("data")
    @Expose
    private OfferData data;

    @SerializedName("error_message")
    @Expose
    private String error_message;

    /**
     * The two balance fields are set on their own; neither setter updates the other, so they agree
     * only when the JSON sends matching values.
     */
    @SerializedName("balance")
    @Expose
    private long balance;

    @SerializedName("balance_float")
    @Expose
    private float balance_float;


    public String getErrorMessage() {
        return error_message;
    }

    public void setErrorMessage(String errorMsg) {
        this.error_message = errorMsg;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public float getBalanceFloat() {
        return balance_float;
    }

    public void setBalanceFloat(float balance) {
        this.balance_float = balance;
    }

    public OfferData getData() {
        return data;
    }

    public void setData(OfferData data) {
        this.data = data;
    }
}
