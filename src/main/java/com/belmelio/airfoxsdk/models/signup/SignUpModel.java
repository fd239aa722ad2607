/*
 * Gson fills a status flag, a message and a nested Data from the reply. A reply without a data key
 * leaves getData null, so callers check it before reading the countdown.
 */
package com.belmelio.airfoxsdk.models.signup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the signup and OTP replies.
 */
public class SignUpModel {

    /**
     * A missing status key reads as false.
     */
    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private Data data;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }
}
