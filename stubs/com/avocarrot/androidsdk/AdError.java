// Stand-in for Avocarrot's AdError (com.avocarrot.androidsdk), written from this project's callers.
package com.avocarrot.androidsdk;

public class AdError {
    private final String message;

    AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
