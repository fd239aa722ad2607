// Stand-in for IronSource's IronSourceError (com.ironsource.mediationsdk.logger), written from this project's callers.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    private final String message;

    public IronSourceError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
