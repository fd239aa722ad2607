/*
 * Holds the balance block of the wallet JSON, filled by Gson through the SerializedName keys.
 * Every getter turns a missing number into 0 and a missing string into an empty string, so callers
 * never receive null from it.
 */
package com.belmelio.datalayer.model.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "WeakerAccess"})
public class Balance {

    @SerializedName("carrier")
    @Expose
    private Double carrier;

    @SerializedName("currency")
    @Expose
    private String currency;

    @SerializedName("currency_short")
    @Expose
    private String currencyShort;

    @SerializedName("earned")
    @Expose
    private Double earned;

    @SerializedName("subscriber")
    @Expose
    private Double subscriber;

    public Double getCarrier() {
        // A carrier value of 0 here can't be told apart from an absent one.
        return carrier != null ? carrier : 0;
    }

    public Double getEarned() {
        return earned != null ? earned : 0;
    }

    public String getCurrency() {
        return currency != null ? currency : "";
    }

    public String getCurrencyShort() {
        return currencyShort != null ? currencyShort : "";
    }

    public Double getSubscriber() {
        return subscriber != null ? subscriber : 0;
    }
}
