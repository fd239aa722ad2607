/*
 * Gson target for a recharge reply: a status flag, a message and a TopupRechargeData payload.
 * Missing keys leave false or null, so getData is null when the reply has no data.
 */
package com.belmelio.datalayer.model.topup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the recharge reply.
 */
public class TopupRecharge {

    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private TopupRechargeData data;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public TopupRechargeData getData() {
        return data;
    }
}
