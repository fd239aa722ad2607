// Stand-in for the Fyber SDK's RequestError (com.fyber.requesters), written from this project's callers.
package com.fyber.requesters;

public class RequestError {
    private final String description;

    RequestError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
