package com.belmelio.sdk.core.event;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class used to store and retrieve events in a local database.
 *
 */
public class UserEventsDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Bumping this number makes SQLiteOpenHelper call onUpgrade on existing installs. Each bump
     * needs a matching migrateVxToVy step, and onCreate must already contain the new column.
     */
    private static final int DATABASE_VERSION = 6;
    private static final String DATABASE_NAME = "userevents.db";

    /**
     * A single shared helper. The synchronized data methods lock on this instance, so a second
     * helper opened on the same file would not be kept in step with these calls.
     */
    private static UserEventsDatabaseHelper sInstance = null;

    public static UserEventsDatabaseHelper getInstance() {

        synchronized (UserEventsDatabaseHelper.class) {

            if (sInstance == null) {

                // Built lazily from the SDK-wide context on first use, under the class lock, so
                // concurrent first calls still create only one helper.
                sInstance = new UserEventsDatabaseHelper(AirFoxMobileSdk.api().context());
            }

            return sInstance;
        }
    }

    /**
     * Default constructor
     *
     * @param context The Context to use to open or create the database
     */
    public UserEventsDatabaseHelper(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Fresh installs get the full version-6 schema here, and onUpgrade is never run for them.
        // Any column added by a migration must also appear in this statement, or new and upgraded
        // databases will differ.
        db.execSQL("CREATE TABLE user_events (id INTEGER PRIMARY KEY AUTOINCREMENT, app_uuid TEXT, protocol_version TEXT," +
                " event TEXT, type TEXT, extra TEXT, extra_moment TEXT, extra_int INTEGER, conn_type TEXT, date DATE, synced BOOLEAN DEFAULT 0," +
                " lat NUMBER, long NUMBER );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Steps are chained: each block bumps oldVersion so the next block runs too. A database at
        // version 1 therefore goes 1→2→3→4→5→6 in one call. Each block must keep that order and
        // reassign oldVersion.
        if (oldVersion == 1 && newVersion >= 2) {//upgrade db version 1 to version 2

            migrateV1toV2(db);

            oldVersion = 2;
        }

        if (oldVersion == 2 && newVersion >= 3) { //upgrade db version 2 to version 3

            migrateV2toV3(db);

            oldVersion = 3;
        }

        if (oldVersion == 3 && newVersion >= 4) { //upgrade db version 3 to version 4

            migrateV3toV4(db);

            oldVersion = 4;
        }

        if (oldVersion == 4 && newVersion >= 5) { //upgrade db version 4 to version 5

            migrateV4toV5(db);

            oldVersion = 5;
        }

        // This is the last step, so oldVersion is not advanced. A version-7 block would need
        // oldVersion = 6 set here first.
        if (oldVersion == 5 && newVersion >= 6) { //upgrade db version 5 to version 6

            migrateV5toV6(db);
        }
    }

    /**
     * Add column for connection type info
     *
     * @param db SQLiteDatabase
     */
    private void migrateV1toV2(SQLiteDatabase db) {

        // A failed ALTER is logged and swallowed, so the upgrade carries on and the version still
        // advances. The column may then be missing, and reads in createEventFromCursor would hit a
        // -1 column index.
        try {

            String q = "alter table user_events add conn_type TEXT";
            db.execSQL(q);
        } catch (Exception e) {
            Logger.e("airfox", "Can't migrate database from version 1 to version 2", e);
        }
    }

    /**
     * Add column for extra int field
     *
     * @param db SQLiteDatabase
     */
    private void migrateV2toV3(SQLiteDatabase db) {

        try {

            String q = "alter table user_events add extra_int INTEGER";
            db.execSQL(q);
        } catch (Exception e) {
            Logger.e("airfox", "Can't migrate database from version 2 to version 3", e);
        }
    }

    /**
     * Add column for app uuid field
     *
     * @param db SQLiteDatabase
     */
    private void migrateV3toV4(SQLiteDatabase db) {

        try {

            String q = "alter table user_events add app_uuid TEXT";
            db.execSQL(q);
        } catch (Exception e) {
            Logger.e("airfox", "Can't migrate database from version 3 to version 4", e);
        }
    }

    /**
     * Add column for extra moment field
     *
     * @param db SQLiteDatabase
     */
    private void migrateV4toV5(SQLiteDatabase db) {

        try {

            String q = "alter table user_events add extra_moment TEXT";
            db.execSQL(q);
        } catch (Exception e) {
            Logger.e("airfox", "Can't migrate database from version 4 to version 5", e);
        }
    }

    /**
     * Add colum for protocol version
     *
     * @param db SQLiteDatabase
     */
    private void migrateV5toV6(SQLiteDatabase db) {
        
        try {

            String q = "alter table user_events add protocol_version TEXT";
            db.execSQL(q);
        } catch (Exception e) {
            Logger.e("airfox", "Can't migrate database from version 5 to version 6", e);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {

        super.onOpen(db);
    }

    /**
     * Retrieves the not synced events from the database.
     *
     * @param limit Maximum number of events to recover
     * @return List<Event>
     */
    public synchronized List<Event> getNotSyncedEvents(int limit) {

        List<Event> entries = new ArrayList<>();

        SQLiteDatabase db = null;

        try {

            // A writable handle is needed because this method deletes as well as reads.
            db = this.getWritableDatabase();

            if (db.isOpen()) {

                // The delete and the read share one transaction. If the read throws,
                // setTransactionSuccessful is skipped, and endTransaction rolls the delete back.
                db.beginTransaction();

                //Remove old synced events
                db.delete("user_events", "SYNCED = 1", new String[]{});

                //Get events that haven't been synced
                try (Cursor c = db.query("user_events", null, "SYNCED = 0", null, null, null, null, "" + limit)) {

                    if (c.moveToFirst()) {

                        do {

                            Event event = createEventFromCursor(c);
                            entries.add(event);

                        } while (c.moveToNext());
                    }
                }

                db.setTransactionSuccessful();
            }

        } catch (Exception e) {

            Logger.e("airfox", "Couldn't retrieve events to sync", e);

        } finally {

            endTransaction(db);
        }

        // On any failure this returns whatever rows were read before the error, possibly an empty
        // list. It never returns null.
        return entries;
    }

    private Event createEventFromCursor(Cursor c) {
        // The column names must match the schema in onCreate and the migrations. extra_int is read
        // as a long, and lat/long are read as strings even though they are declared NUMBER.
        return c == null? null: new Event.EventBuilder()
                .id(c.getLong(c.getColumnIndex("id")))
                .appUuid(c.getString(c.getColumnIndex("app_uuid")))
                .protocolVersion(c.getString(c.getColumnIndex("protocol_version")))
                .name(c.getString(c.getColumnIndex("event")))
                .extra(c.getString(c.getColumnIndex("extra")))
                .extraMoment(c.getString(c.getColumnIndex("extra_moment")))
                .extraLong(c.getLong(c.getColumnIndex("extra_int")))
                .conn(c.getString(c.getColumnIndex("conn_type")))
                .lat(c.getString(c.getColumnIndex("lat")))
                .lon(c.getString(c.getColumnIndex("long")))
                .type(c.getString(c.getColumnIndex("type")))
                .date(c.getString(c.getColumnIndex("date")))
                .createEvent();
    }

    /**
     * Updates in database the synced state (synced = true) of the specified event ids
     *
     * @param ids List<Long>
     */
    public synchronized void updateSynced(List<Long> ids) {

        ContentValues cv = new ContentValues(1);
        // SQLite has no boolean type, so true is stored as 1. That is the value matched by "SYNCED
        // = 1" in getNotSyncedEvents.
        cv.put("synced", true);

        SQLiteDatabase db = null;

        try {

            db = this.getWritableDatabase();

            if (db.isOpen()) {

                db.beginTransaction();

                int rows = 0;
                //Update each event
                for (Long id : ids) {

                    // Each id gets its own UPDATE inside one transaction, so either all rows are
                    // marked or, on SQLException, none are. An empty list commits zero updates.
                    rows += db.update("user_events", cv, "id = " + id, null);
                }

                db.setTransactionSuccessful();

                Logger.i("airfox", String.format("Updated %s rows with synced true", rows));
            }

        } catch (SQLException e) {

            Logger.e("airfox", "Couldn't update event sync status", e);

        } finally {

            endTransaction(db);
        }
    }

    /**
     * Commits the current transaction and close the db.
     */
    private void endTransaction(SQLiteDatabase db) {
        // Ends the open transaction and closes the handle. If setTransactionSuccessful was not
        // called, the work is rolled back. db is null only when getWritableDatabase failed.
        try {

            if (db != null) {

                // Runs even when beginTransaction was never reached, because the db was not open.
                // In that case endTransaction throws IllegalStateException, which the SQLException
                // catch does not handle.
                db.endTransaction();

                if (db.isOpen()) {
                    // Closing the handle after every call means each public method reopens the
                    // database.
                    db.close();
                }
            }

        } catch (SQLException ignore) {

            Logger.e("airfox", "Couldn't end transaction", ignore);
        }
    }
}
