/*
 * Handles two alarm broadcasts. One is a repeating sync alarm that uploads saved events through
 * the SDK only while on Wi-Fi. The other is a daily alarm that turns finished days of connectivity
 * and data-usage totals into saved events. When sync fires off Wi-Fi, the receiver sets a static
 * missed flag and registers an EventBus listener. That listener rebroadcasts the sync action once
 * a network change lands on Wi-Fi, so the normal Wi-Fi check runs again.
 */
package com.belmelio.sdk.core.util.network;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.util.InternetUtil;
import com.belmelio.sdk.core.util.InternetUtil.Connectivity;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.SntpClient;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * sync aggregated SDK usage events to the AirFox server
 */
public class SyncEventsReceiver extends BroadcastReceiver {

    /**
     * 2 × 60 × 60 × 1000 = 7,200,000 fits in an int and is widened to long by setRepeating.
     */
    private static final int SYNC_EVENTS_INTERVAL = 2 * 60 * 60 * 1000;// 2 hours in millis

    /**
     * Kept only in process memory and shared with NetworkListener; set when a sync is skipped,
     * cleared after a send, and read by the listener to decide whether to keep waiting.
     */
    private static boolean sEventSyncMissed;

    private static final String ACTION_SYNC_EVENTS = "com.belmelio.core.SyncEventsReceiver.SYNC_EVENTS";
    private static final String ACTION_SAVE_STATS = "com.belmelio.core.SyncEventsReceiver.SAVE_STATS";


    /**
     * schedule Event sync to run every 2 hours starting now in Wifi Connected state
     */
    public static void scheduleSync() {
        Context context = AirFoxMobileSdk.api().context();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, SyncEventsReceiver.class);
        intent.setAction(ACTION_SYNC_EVENTS);
        // Scheduling again with an equal intent returns the same PendingIntent, so the alarm
        // manager replaces the earlier alarm instead of adding a second one.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
        am.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), SYNC_EVENTS_INTERVAL, pi);
    }

    /**
     * Schedule daily storage of the previous days' statistics
     */
    public static void scheduleStatsSave() {
        Context context = AirFoxMobileSdk.api().context();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, SyncEventsReceiver.class);
        intent.setAction(ACTION_SAVE_STATS);
        PendingIntent pi = PendingIntent.getBroadcast(context, 1, intent, 0);
        long now = SntpClient.currentTimeMillis();
        // The first trigger is one minute past the next day boundary; for example, now =
        // 129,600,000 gives 86,400,000 + 86,400,000 + 60,000 = 172,860,000. The extra minute makes
        // the finished day fall strictly before today when processPastEvents compares it.
        am.setRepeating(AlarmManager.RTC,
                NetworkStatsRecorder.getInstance().getStartOfDay(now) + NetworkStatsRecorder.MILLIS_PER_DAY +
                        NetworkStatsRecorder.MILLIS_PER_MINUTE, NetworkStatsRecorder.MILLIS_PER_DAY, pi);
    }

    /**
     * Calculate and save the statistics of past days
     */
    public static void saveStats() {

        // Runs on the recorders' background executor, so these callbacks run there too, after each
        // past day has been set to null.
        NetworkStatsRecorder.getInstance().processPastEvents(new NetworkStatsSender() {
            @Override
            public void sendEvents(long day, Map<Connectivity, Long> timesPerDay) {
                saveEvents(day, timesPerDay);
            }
        });

        DataUsageRecorder.getInstance().processPastEvents(new DataUsageSender() {
            @Override
            public void sendEvents(long day, String serviceTag, long rxBytes, long txBytes) {
                saveEvents(day, serviceTag, rxBytes, txBytes);
            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_SYNC_EVENTS.equals(action)) {
            if (InternetUtil.getNetworkConnectivity() == Connectivity.WIFI) {
                sendEvents();
            } else {
                sEventSyncMissed = true;
                // A new listener is registered on every missed sync, so several may be waiting
                // until each one sees the next network event.
                EventBus.getDefault().register(new NetworkListener());
            }
        } else if (ACTION_SAVE_STATS.equals(action)) {
            saveStats();
        }
    }

    private void sendEvents() {
        AirFoxMobileSdk.api().sendEventsV2();
        sEventSyncMissed = false;
    }

    public static void saveEvents(long day, Map<Connectivity, Long> timesPerDay) {

        // Each share is rounded on its own, so the percentages need not add to 100; three equal
        // thirds give 33 each, which is 99.
        Map<Connectivity, Long> totalInPercent = NetworkStatsRecorder.getInstance().calculateDailyStats(timesPerDay);
        for (Connectivity conn : totalInPercent.keySet()) {
            long percentage = totalInPercent.get(conn);
            // One event per connectivity, stamped with the day's start time rather than the time
            // of saving.
            saveEventLong("connectivity_per_day", conn.getStatus(), "%", percentage, day);

            Logger.i("airfox", "connectivity for " + conn.getStatus() + ": " + percentage + "%");
        }
    }

    public static void saveEvents(long day, String serviceTag, long rxBytes, long txBytes) {

        // The byte count goes into both the text extra and the numeric extra.
        saveEventLong("data_usage_received", serviceTag, rxBytes + " bytes", rxBytes, day);
        saveEventLong("data_usage_sent", serviceTag, txBytes + " bytes", txBytes, day);
    }

    private static void saveEventLong(String eventName, String type, String extra, long extraLong, long timestamp) {
        AirFoxMobileSdk.api().saveEvent("", eventName, type, extra, "", extraLong, timestamp);
    }


    private static class NetworkListener {
        @Subscribe
        public void onEvent(NetworkChangeEvent event) {
            // If a sync already happened through another path, the listener only unregisters
            // itself.
            if (!sEventSyncMissed) {
                EventBus.getDefault().unregister(this);
                return;
            }

            if (InternetUtil.getNetworkConnectivity() == Connectivity.WIFI) {
                EventBus.getDefault().unregister(this);
                Context context = AirFoxMobileSdk.api().context();
                Intent intent = new Intent(context, SyncEventsReceiver.class);
                intent.setAction(ACTION_SYNC_EVENTS);
                // Rebroadcasting sends the intent back through onReceive, which checks Wi-Fi again
                // before sending.
                context.sendBroadcast(intent);
            }
        }
    }
}
