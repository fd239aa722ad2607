/*
 * Bundles per-call options (authenticate or not, retry or not, and a timeout) into fixed presets
 * that endpoint calls pass along. STANDARD, REFRESH_TOKEN and NO_AUTH use 100 * 1000, and TX_CALLS
 * uses 60 * 1000.
 */
package com.belmelio.sdk.core.endpoints;

public class CallConfig {

    // small helper class to configure the calls (only used internally)

    public static final CallConfig STANDARD = new CallConfig(true, true, CallConfig.TIMEOUT);
    public static final CallConfig REFRESH_TOKEN = new CallConfig(false, true, CallConfig.TIMEOUT);
    public static final CallConfig NO_AUTH = new CallConfig(false, true, CallConfig.TIMEOUT);
    public static final CallConfig NO_RETRY = new CallConfig(true, false, CallConfig.TIMEOUT);
    public static final CallConfig TX_CALLS = new CallConfig(true, true, 60 * 1000);

    final boolean mDoAuth;
    final boolean mDoRetry;
    final int mTimeout;

    /**
     * Presets above can read this despite its later declaration, because a static final int with a
     * constant initializer is a compile-time constant and is inlined.
     */
    private static final int TIMEOUT = 100 * 1000;

    CallConfig(boolean doAuth, boolean doRetry, int timeout) {
        mDoAuth = doAuth;
        mDoRetry = doRetry;
        mTimeout = timeout;
    }
}
