package com.belmelio.sdk.core.util.network;

import com.belmelio.sdk.core.util.PreferenceUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base class for recorders that keep daily records
 * The time of the last event is stored separately for each class that extends Recorder
 */
abstract class Recorder {

    /**
     * getStartOfDay uses this to cut raw epoch millis, so days begin at midnight UTC, not local
     * midnight.
     */
    public static final long MILLIS_PER_DAY = 86400*1000L;
    public static final long MILLIS_PER_MINUTE = 60*1000L;

    /**
     * Static, so one worker thread is shared by every Recorder subclass and their tasks run one
     * after another.
     */
    protected static final ExecutorService sExecutorService =
            Executors.newSingleThreadExecutor();

    protected void setTimeLastEvent(Long timeLastEvent) {
        // The key holds the subclass's simple name, so each recorder keeps its own last-event
        // time; renaming a subclass leaves its stored value behind.
        PreferenceUtil.putLong(getClass().getSimpleName()+"timeLastEvent", timeLastEvent);
    }

    /**
     * Return the time of the last event recorded by this Recorder
     * @return the time in millis, or 0 if nothing was recorded yet
     */
    protected Long getTimeLastEvent() {
        return PreferenceUtil.getLong(getClass().getSimpleName()+"timeLastEvent", 0L);
    }

    public long getStartOfDay(long timeMillis) {
        // Example: 90,000,000 ms gives 86,400,000. For negative inputs the remainder is negative,
        // so the result lands after the input.
        return timeMillis - timeMillis % MILLIS_PER_DAY;
    }
}
