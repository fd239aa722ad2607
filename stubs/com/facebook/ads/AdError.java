// Stand-in for Facebook Audience Network's AdError (com.facebook.ads), written from this project's callers.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError("No fill");

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
