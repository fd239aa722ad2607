/*
 * Gson target for the status flag and message of a reply. A missing status reads false and a
 * missing message null. The getter is named isStatus, not getStatus.
 */
package com.belmelio.datalayer.model.offers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The status and message every data rewards reply carries.
 */
public class BaseModel {

    @SerializedName("status")
    @Expose
    private boolean status;

    @SerializedName("message")
    @Expose
    private String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
