/*
 * Holds the wallet's plan fields as read from JSON, including three dates. Getters give defaults
 * for a missing cost, autopay or due date, while type and the cycle dates pass null through.
 * getCycle turns the cycle dates into a short range for display.
 */
package com.belmelio.datalayer.model.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings({"unused", "WeakerAccess"})
public class Plan {

    // M/d has no padding or year, so 5 March prints as 3/5.
    private static final SimpleDateFormat CYCLE_FORMAT = new SimpleDateFormat("M/d");

    @SerializedName("autopay")
    @Expose
    private Boolean autopay;

    @SerializedName("cost")
    @Expose
    private Double cost;

    @SerializedName("cycle_end")
    @Expose
    private Date cycleEnd;

    @SerializedName("cycle_start")
    @Expose
    private Date cycleStart;

    @SerializedName("due_date")
    @Expose
    private Date dueDate;

    @SerializedName("type")
    @Expose
    private String type;

    public String getType() {
        return type;
    }

    public Double getCost() {
        return cost != null ? cost : 0;
    }

    public Boolean getAutopay() {
        return autopay != null ? autopay : false;
    }

    // Returns null when the field is missing.
    public Date getCycleStart() {
        return cycleStart;
    }

    public Date getCycleEnd() {
        return cycleEnd;
    }

    public String getCycle() {
        Date startDate = getCycleStart();
        Date endDate = getCycleEnd();

        // A missing end prints as invalid instead of throwing, e.g. start 1 June with no end gives
        // 6/1-invalid.
        return (startDate != null ? CYCLE_FORMAT.format(startDate) : "invalid") + "-"
                + (endDate != null ? CYCLE_FORMAT.format(endDate) : "invalid");

    }

    public Date getDueDate() {
        return dueDate != null ? dueDate : new Date();
    }
}
