package com.belmelio.datalayer.model.topup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of the top-up lookup reply. Serializable so a screen can pass it on in its arguments.
 */
public class TopupInfo implements Serializable {

    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Java serialization needs TopupInfoData, and whatever it holds, to be Serializable too, or
     * passing this on fails.
     */
    @SerializedName("data")
    @Expose
    private TopupInfoData data;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public TopupInfoData getData() {
        return data;
    }
}
