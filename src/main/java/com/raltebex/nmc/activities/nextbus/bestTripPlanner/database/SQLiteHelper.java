/*
 * Defines the six tables that DatabaseHelper reads and writes, and creates them when
 * SQLiteOpenHelper first opens a new database file under the name and version given by the caller.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Declares the schema. Columns typed "string" get SQLite NUMERIC affinity, so numeric-looking text
 * is stored as a number; this is why getDouble and getInt read these columns. Phone and bus numbers
 * are TEXT, so their leading zeros stay.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    /**
     * Without a TIMESTAMP column, SOS contacts have nothing to sort or evict by, which matches the
     * uncapped inserts in DatabaseHelper.
     */
    private static final String CREATE_TABLE_SOS_CONTACTS = "CREATE TABLE SOS_CONTACTS(" +
            "CONTACT_NAME string, " +
            "CONTACT_NUMBER TEXT, " +
            "CONTACT_TYPE string);";

    /**
     * "double" gives REAL affinity. TIMESTAMP defaults to CURRENT_TIMESTAMP, UTC text of the form
     * YYYY-MM-DD HH:MM:SS that sorts in time order and drives ordering and eviction.
     */
    private static final String CREATE_TABLE_RECENT_JOURNEYS = "CREATE TABLE RECENT_JOURNEYS(" +
            "SOURCE_NAME string, " +
            "SOURCE_LAT double, " +
            "SOURCE_LONG double, " +
            "DESTINATION_NAME string, " +
            "DESTINATION_LAT double, " +
            "DESTINATION_LONG double, " +
            "TIMESTAMP TIMESTAMP DEFAULT CURRENT_TIMESTAMP);";

    /**
     * TYPE separates kinds of place within this one table, and DatabaseHelper caps each type at
     * five rows separately.
     */
    private static final String CREATE_TABLE_FAVOURITE_PLACES = "CREATE TABLE FAVOURITE_PLACES_BUSSTOP(" +
            "NAME string, " +
            "LOCALITY string, " +
            "NICKNAME string, " +
            "LATITUDE string, " +
            "LONGITUDE string, " +
            "TYPE string, " +
            "TIMESTAMP TIMESTAMP DEFAULT CURRENT_TIMESTAMP);";

    private static final String CREATE_TABLE_FAVOURITE_JOURNEYS = "CREATE TABLE FAVOURITE_JOURNEYS(" +
            "SOURCE_NAME string, " +
            "SOURCE_LAT double, " +
            "SOURCE_LONG double, " +
            "DESTINATION_NAME string, " +
            "DESTINATION_LAT double, " +
            "DESTINATION_LONG double, " +
            "TIMESTAMP TIMESTAMP DEFAULT CURRENT_TIMESTAMP);";

    private static final String CREATE_TABLE_RECENT_PLACES = "CREATE TABLE RECENT_PLACES(" +
            "NAME string, " +
            "LOCALITY string, " +
            "LATITUDE string, " +
            "LONGITUDE string, " +
            "TYPE string, " +
            "TIMESTAMP TIMESTAMP DEFAULT CURRENT_TIMESTAMP);";

    /**
     * TRACK_BUS has no timestamp, so DatabaseHelper picks the tracked bus by row position.
     */
    private static final String CREATE_TABLE_TRACK_BUS = "CREATE TABLE TRACK_BUS(" +
            "SOURCE string, " +
            "DESTINATION string, " +
            "BUS_SOURCE_ID string, " +
            "BUS_DEST_ID string, " +
            "TRACK_DATE_TIME string, " +
            "FARE string, " +
            "RATING string, " +
            "ROUTE_ID string, " +
            "ROUTE_DISPLAY_NAME string, " +
            "ROUTE_NAME string, " +
            "BUS_NO TEXT, " +
            "TRACK_DATE string, " +
            "TRACK_TIME string);";

    /**
     * Package-private, so only classes in this package construct it; a null factory gives standard
     * cursors.
     */
    SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * SQLiteOpenHelper runs this only when the database file is new and wraps it in a transaction,
     * so a failing statement leaves no partial schema.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_SOS_CONTACTS);
            db.execSQL(CREATE_TABLE_RECENT_JOURNEYS);
            db.execSQL(CREATE_TABLE_FAVOURITE_PLACES);
            db.execSQL(CREATE_TABLE_FAVOURITE_JOURNEYS);
            db.execSQL(CREATE_TABLE_RECENT_PLACES);
            db.execSQL(CREATE_TABLE_TRACK_BUS);
    }

    /**
     * Called when the version passed to the constructor exceeds the stored one; this body leaves
     * existing tables and rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
