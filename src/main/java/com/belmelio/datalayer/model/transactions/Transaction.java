/*
 * Holds one transaction record that Gson fills from JSON, mapping each snake_case key to a field
 * through its SerializedName annotation. The getters return those fields as they are, except the
 * created date and the amount, which swap a missing value for a default.
 */
package com.belmelio.datalayer.model.transactions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "WeakerAccess"})
public class Transaction {

    @SerializedName("amount")
    @Expose
    private Double amount;

    @SerializedName("created")
    @Expose
    private String created;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("external_id")
    @Expose
    private String externalId;

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("type")
    @Expose
    private String type;

    public Integer getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getCreatedDate() {
        return created != null ? created : "";
    }

    public String getExternalId() {
        return externalId;
    }

    // A missing amount reads as 0, so callers can sum or format it without a null check.
    public Double getAmount() {
        return amount != null ? amount : 0;
    }
}
