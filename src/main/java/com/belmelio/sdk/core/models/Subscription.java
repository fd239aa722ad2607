package com.belmelio.sdk.core.models;

/**
 * The subscription reply, tokens already removed.
 */
public class Subscription {
    private boolean status;
    private String message;
    private Data data;

    /**
     * The nested reply payload; only auth_user is kept.
     */
    public static class Data {
        private String auth_user;
    }
}
