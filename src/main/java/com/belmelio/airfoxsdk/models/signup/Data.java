/*
 * Gson fills this from the reply's data object. Absent keys leave alreadyValidated false and
 * smsCountdown zero.
 */
package com.belmelio.airfoxsdk.models.signup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The data part of the signup reply.
 */
public class Data {

    /**
     * Expose matters only when Gson is built to skip fields that lack it.
     */
    @SerializedName("already_validated")
    @Expose
    private boolean alreadyValidated;
    @SerializedName("sms_countdown")
    @Expose
    private int smsCountdown;

    public boolean getAlreadyValidated() {
        return alreadyValidated;
    }

    public int getSmsCountdown() {
        return smsCountdown;
    }
}
