/*
 * Wraps android.util.Log with a switchable debug mode and simple method timing. Verbose, debug,
 * info and warning output appear only when the debug flag is on and Log.isLoggable allows the
 * level for the tag; error output ignores the flag. The flag comes from a stored preference, which
 * the LogConfigurator receiver updates on broadcast, so once set it survives restarts. Each
 * logging call first trims the tag to 23 characters and hands the entry to cacheEntry. startLog
 * and endLog share a table of start times keyed by method name.
 */
package com.belmelio.sdk.core.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Collection;
import java.util.Hashtable;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class Logger {
    /**
     * Preference key under which the debug logging choice is stored.
     */
    private final static String LOGGING_ENABLED = Logger.class.getCanonicalName() + ".LOGGING_ENABLED";

    public static final String LOG_TAG = "airfox";
    public static final String LOG_TAG_MONITORING = LOG_TAG + "_monitor";
    public static final String LOG_TAG_THREADS = LOG_TAG + "_" + "threads";

    public static final String ENABLE_LOG_ACTION = "com.belmelio.sdk.ENABLE_LOG";
    public static final String DISABLE_LOG_ACTION = "com.belmelio.sdk.DISABLE_LOG";

    /**
     * Defaults to false, so nothing below error level prints until enableDebugLogging runs.
     */
    private static boolean sDebugLoggingEnabled;
    /**
     * Start times in milliseconds, keyed by method name. Hashtable methods are synchronized, so
     * starts and ends from different threads do not corrupt the table.
     */
    private static Hashtable<String, Long> timeMillis = new Hashtable<>();
    private static ConcurrentLinkedQueue<String> logEntries = new ConcurrentLinkedQueue<>();

    public static void enableDebugLogging(boolean enable) {
        // A stored preference wins over the argument; enable is only the fallback when nothing has
        // been stored yet.
        sDebugLoggingEnabled = PreferenceUtil.getBoolean(LOGGING_ENABLED, enable);
    }

    public static boolean debugLogging() {
        return sDebugLoggingEnabled;
    }

    public static Collection<String> getLoggedEntries() {
        return logEntries;
    }

    // public api
    public static void v(String tag, String message) {
        tag = checkTag(tag);
        cacheEntry(tag, message);
        if (debugLogging() && Log.isLoggable(tag, Log.VERBOSE)) {
            Log.v(tag, message);
        }
    }

    public static void v(String tag, Object caller, String message) {
        tag = checkTag(tag);
        cacheEntry(tag, message);
        if (debugLogging() && Log.isLoggable(tag, Log.VERBOSE)) {
            Log.v(tag, caller.getClass().getSimpleName() + ": " + message);
        }
    }

    public static void d(String tag, String message) {
        tag = checkTag(tag);
        cacheEntry(tag, message);
        if (debugLogging() && Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, message);
        }
    }

    public static void d(String tag, Object caller, String message) {
        tag = checkTag(tag);
        cacheEntry(tag, message);
        if (debugLogging() && Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, caller.getClass().getSimpleName() + ": " + message);
        }
    }

    public static void i(String tag, String message) {
        tag = checkTag(tag);
        cacheEntry(tag, message);
        if (debugLogging() && Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, message);
        }
    }

    public static void i(String tag, Object caller, String message) {
        tag = checkTag(tag);
        cacheEntry(tag, message);
        if (debugLogging() && Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, caller.getClass().getSimpleName() + ": " + message);
        }
    }

    public static void w(String tag, String message) {
        tag = checkTag(tag);
        cacheEntry(tag, message);
        if (debugLogging() && Log.isLoggable(tag, Log.WARN)) {
            Log.w(tag, message);
        }
    }

    public static void w(String tag, String message, Throwable t) {
        tag = checkTag(tag);
        cacheEntry(tag, message);
        if (debugLogging() && Log.isLoggable(tag, Log.WARN)) {
            Log.w(tag, message, t);
        }
    }

    public static void e(String tag, String message) {
        tag = checkTag(tag);
        cacheEntry(tag, message);
        // Errors skip the debugLogging() check, so they still reach logcat with debug mode off,
        // limited only by isLoggable.
        if (Log.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, message);
        }
    }

    public static void e(String tag, String message, Throwable t) {
        tag = checkTag(tag);
        cacheEntry(tag, message);
        if (Log.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, message, t);
        }
    }

    public static void startLog(String tag, String method){
        long m = System.currentTimeMillis();
        // A second startLog for the same method name before endLog overwrites the earlier start
        // time.
        timeMillis.put(method, m);
        tag = checkTag(tag);
        i(tag, "----------------------------------------------------------------------------------------");
        i(tag, "Starting " + method + "()");
        i(tag, "----------------------------------------------------------------------------------------");
    }

    public static void endLog(String tag, String method){
        boolean found;
        long m;
        // Lookup, printing and removal all run under the table's lock, so a concurrent startLog
        // for the same name cannot slip in between them.
        synchronized (timeMillis) {
            if (timeMillis.containsKey(method)) {
                m = timeMillis.get(method);
                found = true;
            } else {
                // Without a matching startLog, the start is taken as now, so the reported duration
                // is about zero.
                m = System.currentTimeMillis();
                found = false;
            }
            tag = checkTag(tag);
            i(tag, "----------------------------------------------------------------------------------------");
            // Elapsed milliseconds are divided by 1000 as a float; for example, a start at 1000
            // and an end at 3500 prints 2.5 seconds.
            i(tag, method + "() took: " + (float) ((System.currentTimeMillis() - m)) / 1000 + " seconds");
            i(tag, "----------------------------------------------------------------------------------------");
            if (found) {
                timeMillis.remove(method);
            }
        }
    }

    // Android log tags are limited to 23 characters
    private static String checkTag(String tag) {
        // For example, a 30-character tag keeps only its first 23 characters, while
        // "airfox_threads", at 14, passes unchanged.
        if (tag.length() > 23) {
            tag = tag.substring(0, 23);
        }
        return tag;
    }

    private static void cacheEntry(String tag, String message) {
    }

    public static class LogConfigurator extends BroadcastReceiver {

        /**
         * Enables or disables debug logging on receiving the enable or disable
         * log action, and stores the choice in the preferences.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Logged at error level so the received action shows even while debug logging is off.
            Logger.e(Logger.LOG_TAG, "LogConfigurator: " + intent.getAction());
            String intentAction = intent.getAction();
            // Actions are compared ignoring case; any other action leaves the setting unchanged.
            if (ENABLE_LOG_ACTION.equalsIgnoreCase(intentAction)) {
                // The preference is written before enableDebugLogging reads it back; in the
                // reverse order, the old stored value would override the new choice.
                PreferenceUtil.putBoolean(LOGGING_ENABLED, true);
                enableDebugLogging(true);
            } else if (DISABLE_LOG_ACTION.equalsIgnoreCase(intentAction)) {
                PreferenceUtil.putBoolean(LOGGING_ENABLED, false);
                enableDebugLogging(false);
            }
        }
    }
}
