package com.belmelio.sdk.core.util.network;

import com.belmelio.sdk.core.util.InternetUtil;

import java.util.Map;

/**
 * Receives the time spent on each connectivity on one finished UTC day.
 */
interface NetworkStatsSender {
    /**
     * timesPerDay maps each connectivity to its total for that day.
     */
    void sendEvents(long day, Map<InternetUtil.Connectivity, Long> timesPerDay);
}
