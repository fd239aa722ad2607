/*
 * Measures this app's network bytes and charges them to service tags, keeping running per-day
 * totals that are later handed to a DataUsageSender. All state lives in preferences: the last
 * rx/tx counters, the active tags and the per-day totals. Each getter deserializes a fresh map,
 * and a change only sticks once that map is written back with its setter. The public start, stop
 * and process methods are synchronized and only submit tasks to the inherited sExecutorService;
 * the accounting runs inside those tasks. Each pass reads the uid's TrafficStats counters, splits
 * the growth since the last pass over the active tags, then over the days the interval spans.
 */
package com.belmelio.sdk.core.util.network;

import android.net.TrafficStats;

import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.PreferenceUtil;
import com.belmelio.sdk.core.util.SntpClient;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public class DataUsageRecorder extends Recorder {


    /**
     * Built lazily by getInstance under the class lock; reset clears it, so the next getInstance
     * builds a new object that reuses the stored totals.
     */
    private static DataUsageRecorder sInstance;


    public static synchronized DataUsageRecorder getInstance() {
        if (sInstance == null) {
            sInstance = new DataUsageRecorder();
        }
        return sInstance;
    }


    /**
     * Active tags are wiped on every construction, so tags started before a reset stop being
     * charged until startMonitoring is called for them again.
     */
    private DataUsageRecorder() {
        long now = SntpClient.currentTimeMillis();
        Map<String, TrafficRecord> activeRecords = new HashMap<>();
        setActiveRecords(activeRecords);
        // We keep Total Records stored while resetting the singleton,
        // so only init the data structure if we have never called "setTotalRecords()".
        if (getTimeLastEvent() == 0L) {
            Map<Long, Map<String, TrafficRecord>> totalRecords = new HashMap<>();
            setTotalRecords(totalRecords);
            setTimeLastEvent(now);
        }
    }

    /**
     * Only drops the cached instance; stored counters and totals stay in preferences, and tasks
     * already queued keep running on this object.
     */
    public synchronized void reset() {
        sInstance = null;
    }

    /**
     * The record is built with the tag alone; in updateTotals, records reporting measureTotal()
     * get the full byte growth instead of a weighted share.
     */
    public synchronized void startMonitoringTotal(final String serviceTag) {
        startMonitoring(serviceTag, 1, true);
    }

    public synchronized void startMonitoring(final String serviceTag) {
        startMonitoring(serviceTag, 1, false);
    }

    /**
     * weight sets this tag's share among the non-total active tags: with weights 1 and 3 active,
     * 1000 new received bytes split into 250 and 750.
     */
    public synchronized void startMonitoring(final String serviceTag, final int weight) {
        startMonitoring(serviceTag, weight, false);
    }

    /**
     * weight and measureTotal only matter when the tag is new; an already active tag just has its
     * count raised, so repeated starts need as many stops.
     */
    private void startMonitoring(final String serviceTag, final int weight, final boolean measureTotal) {
        sExecutorService.submit(new Runnable() {
                @Override
                public void run() {
                    Logger.i("airfox_monitor", "startMonitoring: " + serviceTag);
                    Map<String, TrafficRecord> activeRecords = getActiveRecords();
                    // With nothing active there is nobody to charge, so the baseline and its time
                    // are just moved to now and the idle bytes go uncounted.
                    if (activeRecords.isEmpty()) {
                        // If we won't be refreshing records, make sure to update to current rxbytes in case network change
                        // before next update is performed.
                        int uid = android.os.Process.myUid();
                        setLastRxBytes(TrafficStats.getUidRxBytes(uid));
                        setLastTxBytes(TrafficStats.getUidTxBytes(uid));
                        setTimeLastEvent(SntpClient.currentTimeMillis());
                    } else {
                        // Bytes since the last pass are charged to the tags active so far before
                        // the new tag joins, so the newcomer gets none of the earlier traffic.
                        updateTotals();
                    }
                    TrafficRecord record = activeRecords.get(serviceTag);
                    if (record != null) {
                        record.incCount();
                    } else if (measureTotal) {
                        record = new TrafficRecord(serviceTag);
                    } else {
                        record = new TrafficRecord(serviceTag, weight);
                    }
                    // The put and the write-back are needed even for an existing record, because
                    // the map is a deserialized copy and incCount only changed that copy.
                    activeRecords.put(serviceTag, record);
                    setActiveRecords(activeRecords);
                }
            }
        );
    }

    public synchronized void stopMonitoring(final String serviceTag) {
        sExecutorService.submit(new Runnable() {
                @Override
                public void run() {
                    Logger.i("airfox_monitor", "stopMonitoring: " + serviceTag);
                    // A tag that is not active is ignored, and no counters or baselines move.
                    if (getActiveRecords().containsKey(serviceTag)) {
                        // Traffic up to now is charged while the tag is still active, so its share
                        // of the closing interval is kept.
                        updateTotals();
                        Map<String, TrafficRecord> activeRecords = getActiveRecords();
                        TrafficRecord record = activeRecords.get(serviceTag);
                        // The tag stays active until its count falls to zero, matching nested
                        // starts.
                        if (record != null && record.decCount() == 0) {
                            activeRecords.remove(serviceTag);
                        }
                        setActiveRecords(activeRecords);
                    }
                }
            }
        );
    }


    /**
     * One accounting pass: the growth of the uid counters since the stored baseline is split among
     * the active tags, then the baseline and the last-event time move to now. Example: baseline rx
     * 5000 and counter 8000, with tags A (weight 1) and B (weight 3) plus a total tag T, gives T
     * 3000, A 750 and B 2250.
     */
    private void updateTotals() {
        int uid = android.os.Process.myUid();
        long rxBytes = TrafficStats.getUidRxBytes(uid);
        long txBytes = TrafficStats.getUidTxBytes(uid);
        // Clamped at zero, so a counter that falls below the stored baseline charges nothing
        // instead of a negative amount.
        float usedRxBytes = Math.max(0, rxBytes - getLastRxBytes());
        float usedTxBytes = Math.max(0, txBytes - getLastTxBytes());
        Logger.i("airfox_monitor", "total received bytes: " + (int) rxBytes + " (+ " + (int) usedRxBytes + ")");
        Logger.i("airfox_monitor", "total sent bytes:     " + (int) txBytes + " (+ " + (int) usedTxBytes + ")");
        // Only non-total records add to the weight pool, so total tags do not shrink the weighted
        // tags' shares.
        float totalWeight = 0;
        Map<String, TrafficRecord> activeRecords = getActiveRecords();
        for (TrafficRecord record : activeRecords.values()) {
            if (!record.measureTotal()) {
                totalWeight += record.getWeight();
            }
        }
        for (TrafficRecord record : activeRecords.values()) {
            String serviceTag = record.getServiceTag();
            if (record.measureTotal()) {
                updateTotals(serviceTag, (long) usedRxBytes, (long) usedTxBytes);
            } else {
                float weight = record.getWeight() / totalWeight;
                // Each share is rounded on its own, so the weighted parts can differ from the
                // measured growth by a byte or so.
                long rxUsage = Math.round(weight * usedRxBytes);
                long txUsage = Math.round(weight * usedTxBytes);
                updateTotals(serviceTag, rxUsage, txUsage);
            }
        }
        // Must come after the charging loop, because the per-day split reads getTimeLastEvent,
        // which only moves to now here.
        setLastRxBytes(rxBytes);
        setLastTxBytes(txBytes);
        setTimeLastEvent(SntpClient.currentTimeMillis());
    }

    /**
     * Spreads one tag's bytes over each day between the last event and now, in proportion to the
     * time that fell in each day. Example: last event 2 hours before a day start and now 6 hours
     * after it splits 800 bytes into 200 for the first day and 600 for the second.
     */
    private void updateTotals(String serviceTag, long rxBytes, long txBytes) {
        long now = SntpClient.currentTimeMillis();
        long timeLastChange = getTimeLastEvent();
        float duration = now - timeLastChange;
        long dayNow = getStartOfDay(now);
        long dayLastChange = getStartOfDay(timeLastChange);
        // Both ends come from getStartOfDay, so stepping by MILLIS_PER_DAY from the first day
        // lands exactly on the current day.
        for (long day = dayLastChange; day <= dayNow; day += MILLIS_PER_DAY) {
            float timePassed;
            if (day == dayLastChange) { // we are at first day to be managed
                // The first day runs from the last event to its day end, or to now if both fall in
                // the same day.
                timePassed = Math.max(0, Math.min(dayLastChange + MILLIS_PER_DAY, now) - timeLastChange);
            } else if (day == dayNow) { // we are at the last day to be managed
                long start = Math.max(timeLastChange, dayNow);
                timePassed = Math.max(0, now - start);
            } else { // in between first day and last day
                // Whole days in between are charged at full length.
                timePassed = MILLIS_PER_DAY;
            }
            float percentage = timePassed / duration;
            long rxUsage = Math.round(rxBytes * percentage);
            long txUsage = Math.round(txBytes * percentage);
            updateTotals(day, serviceTag, rxUsage, txUsage);
        }
    }

    /**
     * Adds to the per-day, per-tag total, creating the day map and tag record on first use, then
     * writes the whole totals map back; totals for one tag and day build up across passes.
     */
    private void updateTotals(long day, String serviceTag, long rxBytes, long txBytes) {
        Logger.i("airfox_monitor", "day " + day + ", received bytes for " + serviceTag + ": " + rxBytes);
        Logger.i("airfox_monitor", "day " + day + ", sent bytes for " + serviceTag + ":     " + txBytes);
        Map<Long, Map<String, TrafficRecord>> totalRecords = getTotalRecords();
        Map<String, TrafficRecord> recordsPerDay = totalRecords.get(day);
        if (recordsPerDay == null) {
            recordsPerDay = new HashMap<>();
            totalRecords.put(day, recordsPerDay);
        }
        TrafficRecord record = recordsPerDay.get(serviceTag);
        if (record == null) {
            record = new TrafficRecord(serviceTag);
            recordsPerDay.put(serviceTag, record);
        }
        record.incReceivedBytes(rxBytes).incSentBytes(txBytes);
        setTotalRecords(totalRecords);
    }



    /**
     * Days that have ended are sent through sender and then dropped; the work runs on the
     * executor, so the caller does not wait for it.
     */
    public synchronized void processPastEvents(final DataUsageSender sender) {
        sExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                processPastEventsInternal(sender);
            }
        });
    }


    private synchronized void processPastEventsInternal(DataUsageSender sender) {
        // A pass runs first, so traffic up to now is charged before past days are read.
        updateTotals();
        long now = SntpClient.currentTimeMillis();
        long today = getStartOfDay(now);
        Map<Long, Map<String, TrafficRecord>> totalRecords = getTotalRecords();
        Map<Long, Map<String, TrafficRecord>> toKeepRecords = new HashMap<>();
        for (Long day : totalRecords.keySet()) {
            Map<String, TrafficRecord> records = totalRecords.get(day);
            // Only days strictly before today's start are sent; today and any later day keys are
            // kept. Sent days are left out of toKeepRecords, so they leave storage after this
            // pass.
            if (day < today) {
                for (String serviceTag : records.keySet()) {
                    TrafficRecord record = records.get(serviceTag);
                    sender.sendEvents(day, serviceTag, record.getReceivedBytes(), record.getSentBytes());
                    Logger.i("airfox_monitor", record.getServiceTag() + ".getReceivedBytes: " + record.getReceivedBytes());
                    Logger.i("airfox_monitor", record.getServiceTag() + ".getSentBytes:     " + record.getSentBytes());
                }
            } else {
                if (records != null) {
                    toKeepRecords.put(day, records);
                }
            }
        }
        setTotalRecords(toKeepRecords); // this is not the whole list. We keep all records from this day because this day is still active.
    }


    /**
     * Each baseline defaults to 0 when nothing is stored.
     */
    private void setLastRxBytes(long bytes) {
        PreferenceUtil.putLong("LastRxBytes", bytes);
    }

    private long getLastRxBytes() {
        return PreferenceUtil.getLong("LastRxBytes", 0);
    }

    private void setLastTxBytes(long bytes) {
        PreferenceUtil.putLong("LastTxBytes", bytes);
    }

    private long getLastTxBytes() {
        return PreferenceUtil.getLong("LastTxBytes", 0);
    }

    /**
     * Written as a count followed by tag/record pairs; getActiveRecords reads the same order, so
     * the two must change together.
     */
    private void setActiveRecords(final Map<String, TrafficRecord> activeRecords) {
        String result = ObjectUtil.serializeObject(new ObjectUtil.ObjectWriter() {
            @Override
            public void writeObject(ObjectOutputStream out) throws IOException {
                if (activeRecords != null) {
                    int size = activeRecords.keySet().size();
                    out.writeInt(size);
                    for (String serviceTag : activeRecords.keySet()) {
                        out.writeObject(serviceTag);
                        TrafficRecord record = activeRecords.get(serviceTag);
                        out.writeObject(record);
                    }
                }
            }
        });
        PreferenceUtil.putString("ActiveRecords", result);
    }

    /**
     * Returns a new map on every call, and an empty one when ObjectUtil yields null.
     */
    private Map<String, TrafficRecord> getActiveRecords() {
        String value = PreferenceUtil.getString("ActiveRecords", "");
        Map<String, TrafficRecord> result = ObjectUtil.deserializeObject(value, new ObjectUtil.ObjectReader<Map<String, TrafficRecord>>() {
            @Override
            public Map<String, TrafficRecord> readObject(ObjectInputStream in) throws Exception {
                Map<String, TrafficRecord> activeRecords = new HashMap<>();
                int size = in.readInt();
                for (int i = 0; i < size; i++) {
                    String serviceTag = (String) in.readObject();
                    TrafficRecord record = (TrafficRecord) in.readObject();
                    activeRecords.put(serviceTag, record);
                }
                return activeRecords;
            }
        });
        return result == null ? new HashMap<String, TrafficRecord>() : result;
    }

    /**
     * Layout: the day count, then for each day its long key, its tag count and its tag/record
     * pairs. A null day map is written with count 0 and read back as an empty map.
     */
    private void setTotalRecords(final Map<Long, Map<String, TrafficRecord>> totalRecords) {
        String result = ObjectUtil.serializeObject(new ObjectUtil.ObjectWriter() {
            @Override
            public void writeObject(ObjectOutputStream out) throws IOException {
                if (totalRecords != null) {
                    int totalSize = totalRecords.keySet().size();
                    out.writeInt(totalSize);
                    for (long day : totalRecords.keySet()) {
                        out.writeLong(day);
                        Map<String, TrafficRecord> records = totalRecords.get(day);
                        if (records != null) {
                            int size = records.keySet().size();
                            out.writeInt(size);
                            for (String serviceTag : records.keySet()) {
                                TrafficRecord record = records.get(serviceTag);
                                out.writeObject(serviceTag);
                                out.writeObject(record);
                            }
                        } else {
                            out.writeInt(0);
                        }
                    }
                }
            }
        });
        PreferenceUtil.putString("TotalRecords", result);
    }

    /**
     * As with getActiveRecords, each call builds a new map, which is empty when nothing can be
     * read.
     */
    private Map<Long, Map<String, TrafficRecord>> getTotalRecords() {
        String value = PreferenceUtil.getString("TotalRecords", "");
        Map<Long, Map<String, TrafficRecord>> result = ObjectUtil.deserializeObject(value, new ObjectUtil.ObjectReader<Map<Long, Map<String, TrafficRecord>>>() {
            @Override
            public Map<Long, Map<String, TrafficRecord>> readObject(ObjectInputStream in) throws Exception {
                Map<Long, Map<String, TrafficRecord>> totalRecords = new HashMap<>();
                int totalSize = in.readInt();
                for (int i = 0; i < totalSize; i++) {
                    long day = in.readLong();
                    int size = in.readInt();
                    Map<String, TrafficRecord> records = new HashMap<>();
                    for (int t = 0; t < size; t++) {
                        String serviceTag = (String) in.readObject();
                        TrafficRecord record = (TrafficRecord) in.readObject();
                        records.put(serviceTag, record);
                    }
                    totalRecords.put(day, records);
                }
                return totalRecords;
            }
        });
        return result == null ? new HashMap<Long, Map<String, TrafficRecord>>() : result;
    }
}
