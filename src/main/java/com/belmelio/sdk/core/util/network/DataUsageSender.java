package com.belmelio.sdk.core.util.network;

/**
 * Receives the bytes one service tag used on one finished UTC day.
 */
interface DataUsageSender {
    /**
     * rxBytes is received and txBytes is sent, both for that day and tag only.
     */
    void sendEvents(long day, String serviceTag, long rxBytes, long txBytes);
}
