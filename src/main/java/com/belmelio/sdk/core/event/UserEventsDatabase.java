/*
 * Writes user events into the local user_events SQLite table and can wipe it. saveEvent records
 * the network status, the location when one is available and a UTC timestamp, then inserts one row
 * inside a transaction; deleteAllEvents removes every row. Each call opens its own helper and
 * database and closes it in finally. Errors inside the try are logged and swallowed, so callers
 * get no signal that a write failed. UserEvents names the table and the columns whose names
 * EventSenderImpl reuses as JSON keys.
 */
package com.belmelio.sdk.core.event;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.provider.BaseColumns;

import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.util.InternetUtil;
import com.belmelio.sdk.core.util.LocationUtil;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.SntpClient;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class UserEventsDatabase {
    private static final String PROTOCOL_VERSION = "2.0";
    /**
     * SimpleDateFormat is not thread-safe, and this single shared instance is used by every
     * saveEvent call, under its own lock.
     */
    private static final DateFormat df;

    static {
        // The 'Z' is a quoted literal, so the text is only true UTC because of the time zone set
        // on the next line; for example, millis 0 formats as "1970-01-01T00:00:00Z".
        df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static void deleteAllEvents(Context context) {
        SQLiteDatabase database = null;

        try {
            UserEventsDatabaseHelper mOpenHelper = new UserEventsDatabaseHelper(context);
            database = mOpenHelper.getWritableDatabase();
            // Committed by setTransactionSuccessful followed by endTransaction; the finally block
            // closes the database on every path.
            database.beginTransaction();
            database.delete(UserEvents.TABLE_NAME, null, null);
            database.setTransactionSuccessful();
            database.endTransaction();

        } catch (SQLException ex) {
            Logger.e("mobilesdk", "Error while opening database", ex);

        } catch (Exception ex) {
            Logger.e("mobilesdk", "Error while saving event", ex);

        } finally {
            if (database != null && database.isOpen())
                database.close();
        }
    }

    public static void saveEvent(String appUuid, String eventName, String type, String extra, String extraMoment,
                                  long extraLong, long timestamp) {
        // Uses the SDK's context, so the SDK must already be set up.
        saveEvent(AirFoxMobileSdk.api().context(), appUuid, eventName, type, extra, extraMoment, extraLong, timestamp);
    }

    public static void saveEvent(Context context, String appUuid, String eventName, String type, String extra, String extraMoment,
                                 long extraLong, long timestamp) {
        // Read outside the try, so an exception here reaches the caller instead of being logged
        // like the ones below.
        InternetUtil.Connectivity conn = InternetUtil.getNetworkConnectivity();
        SQLiteDatabase database = null;

        try {
            // Inside the try, so a failed location lookup is logged and no row is written.
            Address currentLocation = LocationUtil.getCurrentLocation(context);
            UserEventsDatabaseHelper mOpenHelper = new UserEventsDatabaseHelper(context);
            database = mOpenHelper.getWritableDatabase();
            database.beginTransaction();
            ContentValues values = new ContentValues();
            values.put(UserEvents.APP_UUID, appUuid);
            values.put(UserEvents.PROTOCOL_VERSION, "2.0");
            values.put(UserEvents.EVENT, eventName);
            values.put(UserEvents.TYPE, type);
            values.put(UserEvents.EXTRA, extra);
            values.put(UserEvents.EXTRA_MOMENT, extraMoment);
            // Stored in the column named "extra_int", the same name EventSenderImpl uses as its
            // JSON key.
            values.put(UserEvents.EXTRA_LONG, extraLong);

            values.put(UserEvents.CONNECTIVITY, conn.getStatus());

            // Latitude and longitude are written only together; otherwise both columns are left
            // out of the insert.
            if (currentLocation != null && currentLocation.hasLatitude() && currentLocation.hasLongitude()) {
                values.put(UserEvents.LAT, currentLocation.getLatitude());
                values.put(UserEvents.LONG, currentLocation.getLongitude());
            }

            // a zero timestamp means "now", taken from the network-synced clock
            long l = timestamp == 0 ? SntpClient.currentTimeMillis() : timestamp;
            String timeStampUTC;
            synchronized (df) {
                // For example, a timestamp of 1000 ms is stored as "1970-01-01T00:00:01Z".
                timeStampUTC = df.format(new Date(l));
            }

            values.put(UserEvents.DATE, timeStampUTC);
            database.insert(UserEvents.TABLE_NAME, null, values);
            database.setTransactionSuccessful();
            database.endTransaction();

        } catch (SQLException ex) {
            Logger.e("mobilesdk", "Error while opening database", ex);

        } catch (Exception ex) {
            Logger.e("mobilesdk", "Error while saving event", ex);

        } finally {
            if (database != null && database.isOpen())
                database.close();
        }
    }

    /**
     * Table and column names; because it implements BaseColumns it also inherits _ID and _COUNT,
     * which are separate from the "id" column below.
     */
    public static final class UserEvents implements BaseColumns {
        public static final String TABLE_NAME = "user_events";
        public static final String ID = "id";
        public static final String SYNCED = "synced";
        public static final String APP_UUID = "app_uuid";
        public static final String PROTOCOL_VERSION = "protocol_version";
        public static final String EVENT = "event";
        public static final String TYPE = "type";
        public static final String EXTRA = "extra";
        public static final String EXTRA_MOMENT = "extra_moment";
        /**
         * The constant is named for a long, but the column name is "extra_int".
         */
        public static final String EXTRA_LONG = "extra_int";

        public static final String CONNECTIVITY = "conn_type";
        public static final String DATE = "date";
        public static final String LAT = "lat";
        public static final String LONG = "long";
    }
}
