/*
 * Keeps the user's saved bus stops, routes and trips in a local SQLite file through
 * SQLiteOpenHelper. onCreate builds the three tables the first time the file is opened. The three
 * get methods read a whole table into DTOs in ID order, and the three insert methods each write
 * one DTO. deleteTableRowData, isExist and getFovoriteData run clauses that the caller builds.
 * Each public method opens the database, runs one statement, and closes the cursor and database in
 * finally blocks, including when a read throws.
 */
package com.raltebex.nmc.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raltebex.nmc.dto.FavoriteData;
import com.raltebex.nmc.dto.FavoriteRouteData;
import com.raltebex.nmc.dto.FavoriteTripData;
import com.raltebex.nmc.util.LogManager;

import java.util.ArrayList;

/**
 * The favourites database: saved bus stops, routes and trips, one table each. Every table has an
 * AUTOINCREMENT ID, so the lowest ID is always the oldest row (the screens drop
 * "MIN(ID)" when the list is full). The screens build some of their SELECT and DELETE clauses
 * themselves (isExist, getFovoriteData, deleteTableRowData); the SQL made here takes its values
 * as parameters. Every screen makes its own helper and none closes it, so each method closes the
 * database when it is done (the next call opens it again).
 */
public class DbHelper extends SQLiteOpenHelper {

    /**
     * Changing the file name makes the app open a new, empty database, and rows in the old file
     * are no longer read.
     */
    private static final String DATABASE_NAME = "NextBusFavorites.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which drops all
     * three tables, so every saved favourite is lost.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * These are public because callers name the tables in the SQL they build and in the table
     * argument of deleteTableRowData, so a rename here has to be matched in those strings.
     */
    public static final String TABLE_FAVORITE_LIST = "TABLE_FAVORITE_LIST";
    public static final String TABLE_FAVORITE_ROUTE_LIST = "TABLE_FAVORITE_ROUTE_LIST";
    public static final String TABLE_FAVORITE_TRIP_LIST = "TABLE_FAVORITE_TRIP_LIST";

    /**
     * This is the row key of all three tables; getFovoriteData reads this column by name, so any
     * SELECT passed to it must return a column called ID.
     */
    private static final String COLUMN_ID = "ID";

    // Saved bus stops
    private static final String COLUMN_LOC_NAME = "LOC_NAME";
    /**
     * Coordinates are TEXT and pass through ContentValues and getString unchanged, so a value such
     * as "12.5" comes back as the same string and is never parsed as a number.
     */
    private static final String COLUMN_LOC_LAT = "LOC_LAT";
    private static final String COLUMN_LOC_LON = "LOC_LON";

    // Saved routes
    private static final String COLUMN_ROUTE_ID = "ROUTE_ID";
    private static final String COLUMN_ROUTE_NAME = "ROUTE_NAME";
    private static final String COLUMN_ROUTE_ORIGIN = "ROUTE_ORIGIN";
    private static final String COLUMN_ROUTE_DESTINATION = "ROUTE_DESTINATION";

    // Saved trips
    private static final String COLUMN_TRIP_ORIGIN = "TRIP_ORIGIN";
    private static final String COLUMN_TRIP_ORIGIN_LAT = "TRIP_ORIGIN_LAT";
    private static final String COLUMN_TRIP_ORIGIN_LON = "TRIP_ORIGIN_LON";
    private static final String COLUMN_TRIP_DESTINATION = "TRIP_DESTINATION";
    private static final String COLUMN_TRIP_DEST_LAT = "TRIP_DEST_LAT";
    private static final String COLUMN_TRIP_DEST_LON = "TRIP_DEST_LON";

    /**
     * Every data column is plain TEXT with no NOT NULL or UNIQUE, so nulls and duplicate rows are
     * accepted; AUTOINCREMENT also stops SQLite from handing a deleted row's ID to a new row, so
     * after ID 3 is deleted the next row still gets a higher number.
     */
    private static final String CREATE_TABLE_FAVORITE_LIST = "CREATE TABLE " + TABLE_FAVORITE_LIST + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_LOC_NAME + " TEXT, "
            + COLUMN_LOC_LAT + " TEXT, "
            + COLUMN_LOC_LON + " TEXT)";

    private static final String CREATE_TABLE_FAVORITE_ROUTE_LIST = "CREATE TABLE " + TABLE_FAVORITE_ROUTE_LIST + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_ROUTE_ID + " TEXT, "
            + COLUMN_ROUTE_NAME + " TEXT, "
            + COLUMN_ROUTE_ORIGIN + " TEXT, "
            + COLUMN_ROUTE_DESTINATION + " TEXT)";

    private static final String CREATE_TABLE_FAVORITE_TRIP_LIST = "CREATE TABLE " + TABLE_FAVORITE_TRIP_LIST + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_TRIP_ORIGIN + " TEXT, "
            + COLUMN_TRIP_ORIGIN_LAT + " TEXT, "
            + COLUMN_TRIP_ORIGIN_LON + " TEXT, "
            + COLUMN_TRIP_DESTINATION + " TEXT, "
            + COLUMN_TRIP_DEST_LAT + " TEXT, "
            + COLUMN_TRIP_DEST_LON + " TEXT)";

    /**
     * Passing the application context means that a helper kept by an activity does not hold on to
     * that activity.
     */
    public DbHelper(Context context) {
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * This runs only when the database file does not exist yet, and it creates all three tables in
     * one pass.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_FAVORITE_LIST);
        db.execSQL(CREATE_TABLE_FAVORITE_ROUTE_LIST);
        db.execSQL(CREATE_TABLE_FAVORITE_TRIP_LIST);
    }

    /**
     * oldVersion and newVersion are ignored: any upgrade drops every table and rebuilds the empty
     * schema through onCreate, with no migration of rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITE_LIST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITE_ROUTE_LIST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITE_TRIP_LIST);
        onCreate(db);
    }

    /**
     * Saved bus stops, oldest first.
     */
    public ArrayList<FavoriteData> getFavoriteLocationList() {
        ArrayList<FavoriteData> list = new ArrayList<FavoriteData>();
        SQLiteDatabase db = getReadableDatabase();
        // Null columns select every column, and ordering by ID ascending gives insertion order
        // because IDs only grow; an empty table never enters the loop and yields an empty list,
        // not null.
        Cursor cursor = db.query(TABLE_FAVORITE_LIST, null, null, null, null, null, COLUMN_ID + " ASC");
        try {
            while (cursor.moveToNext()) {
                FavoriteData data = new FavoriteData();
                // getString on the INTEGER ID gives its decimal text, so 7 becomes "7", ready to
                // splice into a clause such as "ID = 7".
                data.setFavoriteId(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ID)));
                data.setFavoriteName(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LOC_NAME)));
                data.setLatitude(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LOC_LAT)));
                data.setLongitude(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LOC_LON)));
                list.add(data);
            }
        } finally {
            // This runs even when getColumnIndexOrThrow throws for a missing column, so the cursor
            // is closed before the database and the exception still reaches the caller.
            cursor.close();
            db.close();
        }
        return list;
    }

    /**
     * Saved routes, oldest first.
     */
    public ArrayList<FavoriteRouteData> getFavoriteRouteList() {
        ArrayList<FavoriteRouteData> list = new ArrayList<FavoriteRouteData>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_FAVORITE_ROUTE_LIST, null, null, null, null, null, COLUMN_ID + " ASC");
        try {
            while (cursor.moveToNext()) {
                FavoriteRouteData data = new FavoriteRouteData();
                data.setFavoriteId(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ID)));
                data.setRouteId(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ROUTE_ID)));
                data.setRouteName(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ROUTE_NAME)));
                data.setRouteOrigin(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ROUTE_ORIGIN)));
                data.setRouteDestination(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ROUTE_DESTINATION)));
                list.add(data);
            }
        } finally {
            cursor.close();
            db.close();
        }
        return list;
    }

    /**
     * Saved trips, oldest first.
     */
    public ArrayList<FavoriteTripData> getFavoriteTripList() {
        ArrayList<FavoriteTripData> list = new ArrayList<FavoriteTripData>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_FAVORITE_TRIP_LIST, null, null, null, null, null, COLUMN_ID + " ASC");
        try {
            while (cursor.moveToNext()) {
                FavoriteTripData data = new FavoriteTripData();
                data.setTripId(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ID)));
                data.setTripOrigin(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TRIP_ORIGIN)));
                data.setTripOriginLatitude(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TRIP_ORIGIN_LAT)));
                data.setTripOriginLongitude(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TRIP_ORIGIN_LON)));
                data.setTripDestination(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TRIP_DESTINATION)));
                data.setTripDestinationLatitude(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TRIP_DEST_LAT)));
                data.setTripDestinationLongitude(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TRIP_DEST_LON)));
                list.add(data);
            }
        } finally {
            cursor.close();
            db.close();
        }
        return list;
    }

    public void insertFavoriteListData(FavoriteData data) {
        // The ID column is left out so that SQLite assigns it, and any ID already in the DTO is
        // ignored; a null getter value is stored as SQL NULL.
        ContentValues values = new ContentValues();
        values.put(COLUMN_LOC_NAME, data.getFavoriteName());
        values.put(COLUMN_LOC_LAT, data.getLatitude());
        values.put(COLUMN_LOC_LON, data.getLongitude());
        SQLiteDatabase db = getWritableDatabase();
        try {
            // The row ID that insert returns is not kept, so the new row's ID is known only by
            // reading the list again.
            db.insert(TABLE_FAVORITE_LIST, null, values);
        } finally {
            db.close();
        }
    }

    public void insertFavoriteRouteList(FavoriteRouteData data) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ROUTE_ID, data.getRouteId());
        values.put(COLUMN_ROUTE_NAME, data.getRouteName());
        values.put(COLUMN_ROUTE_ORIGIN, data.getRouteOrigin());
        values.put(COLUMN_ROUTE_DESTINATION, data.getRouteDestination());
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.insert(TABLE_FAVORITE_ROUTE_LIST, null, values);
        } finally {
            db.close();
        }
    }

    public void insertFavoriteTripData(FavoriteTripData data) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_TRIP_ORIGIN, data.getTripOrigin());
        values.put(COLUMN_TRIP_ORIGIN_LAT, data.getTripOriginLatitude());
        values.put(COLUMN_TRIP_ORIGIN_LON, data.getTripOriginLongitude());
        values.put(COLUMN_TRIP_DESTINATION, data.getTripDestination());
        values.put(COLUMN_TRIP_DEST_LAT, data.getTripDestinationLatitude());
        values.put(COLUMN_TRIP_DEST_LON, data.getTripDestinationLongitude());
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.insert(TABLE_FAVORITE_TRIP_LIST, null, values);
        } finally {
            db.close();
        }
    }

    /**
     * DELETE FROM table WHERE whereClause, for example whereClause "ID = 3" or
     * "ID =(SELECT MIN(ID) FROM TABLE_FAVORITE_LIST)".
     */
    public void deleteTableRowData(String table, String whereClause) {
        SQLiteDatabase db = getWritableDatabase();
        // count is declared outside the try so the log after the finally block can report it; if
        // delete throws, the database is still closed and no log line is written.
        int count;
        try {
            // No bind arguments are passed, so values must be written into the clause itself, as
            // in "ID = 3"; a null whereClause deletes every row of the table.
            count = db.delete(table, whereClause, null);
        } finally {
            db.close();
        }
        // The log is written after closing, for example "Deleted 1 row(s) from TABLE_FAVORITE_LIST
        // where ID = 3"; a count of zero means the clause matched nothing.
        LogManager.printLog("DbHelper", "Deleted " + count + " row(s) from " + table + " where " + whereClause);
    }

    /**
     * Runs a SELECT the caller built.
     *
     * @return true when it gives at least one row
     */
    public boolean isExist(String selectSql) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectSql, null);
        try {
            // moveToFirst is false for an empty result, and the boolean is worked out before the
            // finally block closes the cursor and database.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
            db.close();
        }
    }

    /**
     * Runs a SELECT the caller built over one of the favourite tables.
     *
     * @return the ID of its first row, or -1 when there is none (so "ID = " + result matches no
     * row)
     */
    public int getFovoriteData(String selectSql) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectSql, null);
        try {
            // For example, "SELECT * FROM TABLE_FAVORITE_LIST WHERE LOC_NAME = 'Home'" matching ID
            // 5 returns 5; if the SELECT lists columns without ID, getColumnIndexOrThrow throws
            // IllegalArgumentException once a row is found, and the finally block still closes
            // both.
            if (cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID));
            }
            return -1;
        } finally {
            cursor.close();
            db.close();
        }
    }
}
