package com.belmelio.sdk.core;

/**
 * Signals that the server logged the user out; carries the reason it gave.
 */
public class LogoutException extends Exception {

    /**
     * The same text as the exception message, kept so getReason() can return it.
     */
    private final String mReason;

    public LogoutException(String reason) {
        super(reason);
        mReason = reason;
    }

    public String getReason() {
        return mReason;
    }
}
