/*
 * Reacts to broadcasts by reading the current connectivity. Only when it differs from the last one
 * this receiver saw does it queue time accounting and post the shared NetworkChangeEvent on the
 * default EventBus. The accounting runs on one background thread: NetworkStatsRecorder gets the
 * new connectivity with the current time, then hands finished days to
 * SyncEventsReceiver.saveEvents.
 */
package com.belmelio.sdk.core.util.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belmelio.sdk.core.util.InternetUtil;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.SntpClient;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * This receiver informs when the network connectivity has changed.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * A single thread, so connection changes are recorded in the order they are submitted.
     */
    private static final ExecutorService sExecutorService = Executors.newSingleThreadExecutor();

    /**
     * Kept per receiver instance; it starts null, so the first broadcast with a non-null
     * connectivity counts as a change.
     */
    private InternetUtil.Connectivity mLastConn;

    @Override
    public void onReceive(Context context, Intent intent) {
        InternetUtil.Connectivity conn = InternetUtil.getNetworkConnectivity();
        if (conn != mLastConn) {
            mLastConn = conn;
            Logger.i("airfox", "New network connectivity: " + conn.getStatus());
            processConnectionChange(conn);
            // Posted right after the task is queued, so subscribers may run before the times are
            // recorded.
            EventBus.getDefault().post(NetworkChangeEvent.getInstance());
        }
    }


    public static void processConnectionChange(final InternetUtil.Connectivity conn) {
        sExecutorService.submit(
            new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    long now = SntpClient.currentTimeMillis();
                    NetworkStatsRecorder.getInstance().updateTimes(conn, now);
                    NetworkStatsRecorder.getInstance().processPastEvents(
                        new NetworkStatsSender() {
                            @Override
                            public void sendEvents(long day, Map<InternetUtil.Connectivity, Long> timesPerDay) {
                                // Store the per-day network times with the pending sync events.
                                SyncEventsReceiver.saveEvents(day, timesPerDay);
                            }
                        }
                    );
                    return null;
                }
            }
        );
    }

}
