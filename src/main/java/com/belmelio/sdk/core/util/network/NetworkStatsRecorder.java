package com.belmelio.sdk.core.util.network;

import android.content.Context;

import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.util.InternetUtil;
import com.belmelio.sdk.core.util.InternetUtil.Connectivity;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.PreferenceUtil;
import com.belmelio.sdk.core.util.SntpClient;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * collect connectivity data in intervals over 24h and store it daily
 * get the connectivity status from {@link InternetUtil}
 */
public class NetworkStatsRecorder extends Recorder {

    /**
     * Cached instance, cleared by reset() so the next getInstance() builds a fresh one that
     * re-reads the stored state.
     */
    private static NetworkStatsRecorder sInstance;


    /**
     * @return a single instance of {@link NetworkStatsRecorder}
     */
    public static synchronized NetworkStatsRecorder getInstance() {
        if (sInstance == null) sInstance = new NetworkStatsRecorder();
        return sInstance;
    }

    /**
     * Stored state lives in preferences, so a new instance after reset() or a process restart
     * continues from the saved totals; only a stored last-event time of 0 triggers a fresh start.
     */
    private NetworkStatsRecorder() {
        long now = SntpClient.currentTimeMillis();
        // if we have no record yet
        // then initialize the statistics
        if (getTimeLastEvent() == 0) {
            Map<Long, Map<Connectivity, Long>> totalTime = new HashMap<>();
            setTotalTime(totalTime);
            setTimeLastEvent(now);

            // store the current connectivity if the SDK has a context
            Context context = AirFoxMobileSdk.api().context();
            // Without a context the stored last connectivity is left unset, and later reads fall
            // back to OFFLINE.
            if(context != null){
                Connectivity conn = InternetUtil.getNetworkConnectivity();
                setConnectivityLastChange(conn);
            }
        }
    }

    /**
     * reset the singleton instance of {@link NetworkStatsRecorder}. Need to call {@link #getInstance()} to be able to use the instance again
     */
    public synchronized void reset() {
        sInstance = null;
    }

    /**
     * Initialize the statistics for unit testing
     * @param now The time to start recording from
     * @param conn The connectivity in use from that time
     */
    public void initialize(long now, Connectivity conn) {
        // Overwrites any stored totals, so all recorded days are lost; only the start time and
        // connectivity passed in remain.
        Map<Long, Map<Connectivity, Long>> totalTime = new HashMap<>();
        setTotalTime(totalTime);
        setTimeLastEvent(now);
        setConnectivityLastChange(conn);
    }

    /**
     * calculate time passed between events and sum it up for each day
     * Calls updateTimesInternal on a background thread
     *
     * @param conn The connectivity in use since the event occurred
     * @param now The time now
     */
    public synchronized void updateTimes(final Connectivity conn, final long now) {
        // The single-thread executor runs updates and past-event processing one at a time, so the
        // preference read-modify-write sequences don't interleave.
        sExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                updateTimesInternal(conn, now);
            }
        });
    }

    /**
     * calculate time passed between events and sum it up for each day
     *
     * @param conn The connectivity in use since the event occurred
     * @param now The time now
     *
     * @return A map containing totals for each day
     */
    public Map<Long, Map<Connectivity, Long>> updateTimesInternal(Connectivity conn, long now) {
        // The interval since the last event is charged to the connectivity that was active before
        // it, not to conn; conn only takes effect from now on.
        long timeLastChange = getTimeLastEvent();
        long dayLastChange = getStartOfDay(timeLastChange);
        long dayNow = getStartOfDay(now);
        Connectivity connectivityLast = getConnectivityLastChange();
        // for every day between the last change and now -> starting with the day of the last change
        for (long day = dayLastChange; day <= dayNow; day += MILLIS_PER_DAY) {
            long timePassed;

            // When last event and now fall on the same day this branch runs alone and adds now
            // minus the last event time.
            if (day == dayLastChange) {
                // time elapsed on this day between last event and its end (end = start of next day) or now, whichever comes first
                timePassed = Math.max(0, Math.min(day + MILLIS_PER_DAY, now) - timeLastChange);
            } else if (day == dayNow) {
                // time elapsed on this day between begin of day and now
                long start = Math.max(timeLastChange, dayNow);
                // Taking the later of the last event and start of day keeps time already counted
                // in the first branch from being added twice.
                timePassed = Math.max(0, now - start);
            } else {
                timePassed = MILLIS_PER_DAY;
            }
            addTime(connectivityLast, day, timePassed);
        }
        // just for debugging
        Map<Long, Map<Connectivity, Long>> totalTime = getTotalTime();
        for (Long day : totalTime.keySet()) {
            Map<Connectivity, Long> times = totalTime.get(day);
            if (times == null) continue;
            for (Connectivity c : times.keySet()) {
                Long time = times.get(c);
                Logger.i("airfox_monitor", "Connectivity day "+day+"/"+c.getStatus()+": " + time);
            }
        }

        // Must come after the totals are added: the loop reads the previous time and connectivity,
        // which these calls overwrite.
        setTimeLastEvent(now);
        setConnectivityLastChange(conn);
        return totalTime;
    }

    /**
     * add a time period of the given connectivity to the given day
     *
     * @param conn The connectivity type for the day
     * @param day The day
     * @param timePassed The time to add to the day's total
     *
     */
    private void addTime(Connectivity conn, long day, long timePassed) {
        // Each call reads, deserializes, updates and rewrites the whole map in preferences.
        Map<Long, Map<Connectivity, Long>> totalTime = getTotalTime();
        Map<Connectivity, Long> timesPerDay = totalTime.get(day);
        // A new day gets every connectivity at 0, so the unboxing below never meets a missing key.
        if (timesPerDay == null) {
            timesPerDay = new HashMap<>();
            for (Connectivity connectivity : Connectivity.values()) {
                timesPerDay.put(connectivity, 0L);
            }
            totalTime.put(day, timesPerDay);
        }

        // Unboxing throws if a stored day lacks this connectivity; a day nulled by
        // processPastEvents reads back as null and starts again from 0.
        long totalTime4Conn = timesPerDay.get(conn);
        timesPerDay.put(conn, totalTime4Conn + timePassed);
        setTotalTime(totalTime);
    }

    /**
     * get all uncounted days before now and send the connectivity times to the consumer
     *
     * Calls processPastEvents on a background thread
     *
     * @param sender The NetworkStatsSender that will receive the events for previous dates
     */
    public synchronized void processPastEvents(final NetworkStatsSender sender) {
        sExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                long now = SntpClient.currentTimeMillis();

                processPastEvents(now, sender);
            }
        });
    }

    /**
     * get all uncounted days before now and send the connectivity times to the consumer
     *
     * @param now     The timestamp to use or 'now'
     * @param sender The NetworkStatsSender that will receive the events for previous dates
     *
     * @return a Map of the remaining totals
     */
    public Map<Long, Map<Connectivity, Long>> processPastEvents(long now, NetworkStatsSender sender) {
        // Only days strictly before today are handed on; today's partial totals stay in place.
        long today = getStartOfDay(now);

        Map<Long, Map<Connectivity, Long>> totalTime = getTotalTime();
        // Replacing values of existing keys while iterating the key set is allowed in a HashMap;
        // adding or removing keys here would throw.
        for (Long day : totalTime.keySet()) {
            if (day >= today) continue;
            Map<Connectivity, Long> timesPerDay = totalTime.get(day);
            // set to null because we've counted it already
            totalTime.put(day, null);
            // send anything that is not today
            if (timesPerDay != null && sender != null) {
                sender.sendEvents(day, timesPerDay);
            }
        }
        // Processed days stay as keys with null values; setTotalTime writes them with size 0, and
        // they come back as null.
        setTotalTime(totalTime);

        return totalTime;
    }

    /**
     * Calculate the daily total as percentage used for each connectivity status type
     *
     * @param timesPerDay The Map of connectivity status totals to calculate from
     *
     * @return a Map of the daily totals as percentages
     */
    public Map<Connectivity, Long> calculateDailyStats(Map<Connectivity, Long> timesPerDay) {
        // An empty map or all-zero totals give totalTime 0; the float division then yields
        // infinity or NaN and Math.round turns those into Long.MAX_VALUE or 0.
        long totalTime = 0L;
        for (Connectivity conn : timesPerDay.keySet()) {
            totalTime = totalTime + timesPerDay.get(conn);
        }
        Map<Connectivity, Long> totalInPercent = new HashMap<>();
        for (Connectivity conn : timesPerDay.keySet()) {
            // Each share is rounded on its own, so the percentages may sum to 99 or 101. Example:
            // 3 types at 1h each give 33 each, 99 total.
            long percentage = Math.round(timesPerDay.get(conn)*(100.0f/totalTime));
            totalInPercent.put(conn, percentage);
        }
        return totalInPercent;
    }


    private void setConnectivityLastChange(Connectivity conn) {
        PreferenceUtil.putString("ConnectivityLastChange", conn.name());
    }

    private Connectivity getConnectivityLastChange() {
        String connName = PreferenceUtil.getString("ConnectivityLastChange", Connectivity.OFFLINE.name());
        // valueOf throws if the stored name no longer matches an enum constant.
        return Connectivity.valueOf(connName);
    }

    // each connectivity has a time assigned
    // every day has a set of connectivities
    private void setTotalTime(final Map<Long, Map<Connectivity, Long>> totalTime) {
        // Write format: day count, then per day its key, an entry count and name/time pairs;
        // getTotalTime must read in exactly this order. A null map writes nothing and later reads
        // back as empty.
        String totalTimes = ObjectUtil.serializeObject(new ObjectUtil.ObjectWriter() {
            @Override
            public void writeObject(ObjectOutputStream out) throws IOException {
                if (totalTime != null) {
                    int totalSize = totalTime.keySet().size();
                    out.writeInt(totalSize);
                    for (long day : totalTime.keySet()) {
                        out.writeLong(day);
                        Map<Connectivity, Long> times = totalTime.get(day);
                        if (times != null) {
                            int size = times.keySet().size();
                            out.writeInt(size);
                            for (Connectivity conn : times.keySet()) {
                                long time = times.get(conn);
                                out.writeObject(conn.name());
                                out.writeLong(time);
                            }
                        } else {
                            out.writeInt(0);
                        }
                    }
                }
            }
        });
        // If serialization fails the string stored here is null.
        PreferenceUtil.putString("TotalTime", totalTimes);
    }

    private Map<Long, Map<Connectivity, Long>> getTotalTime() {
        String value = PreferenceUtil.getString("TotalTime", "");
        Map map = ObjectUtil.deserializeObject(value, new ObjectUtil.ObjectReader<Map<Long, Map<Connectivity, Long>>>() {
            @Override
            public Map<Long, Map<Connectivity, Long>> readObject(ObjectInputStream in) throws Exception {
                Map<Long, Map<Connectivity, Long>> totalTime = new HashMap<>();
                int totalSize = in.readInt();
                for (int i = 0; i < totalSize; ++i) {
                    long day = in.readLong();
                    int size = in.readInt();
                    Map<Connectivity, Long> timesPerDay = new HashMap<>();
                    for (int t = 0; t < size; ++t) {
                        String connName = (String) in.readObject();
                        Connectivity conn = Connectivity.valueOf(connName);
                        long time = in.readLong();
                        timesPerDay.put(conn, time);
                    }
                    // a day written without entries was counted already and reads back as null
                    totalTime.put(day, size > 0 ? timesPerDay : null);
                }
                return totalTime;
            }
        });
        // An empty or unreadable stored value makes the deserializer return null; an empty map is
        // used instead so callers never see null.
        if (map == null) map = new HashMap<>();
        return map;
    }

}
