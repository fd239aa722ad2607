/*
 * Checked exception whose reason string is both its message and the value returned by getReason.
 */
package com.belmelio.sdk.core.ui;

public class AirFoxCoreException extends Exception {

    private final String mReason;

    public AirFoxCoreException(String reason) {
        super(reason);
        mReason = reason;
    }

    public String getReason() {
        return mReason;
    }
}
