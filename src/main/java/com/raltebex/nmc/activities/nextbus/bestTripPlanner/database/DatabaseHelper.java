/*
 * Stores and reads the trip planner's local data in SQLite: SOS contacts, recent and favourite
 * journeys, recent and favourite places, and tracked buses. Every public method gets a database
 * from the shared SQLiteHelper, runs its statements and closes the database before returning, so
 * callers need no open or close order. The recent and favourite insert methods share one pattern:
 * delete any row with the same key, evict the oldest row when five or more remain, then insert the
 * caller's ContentValues. This keeps each list at five and, when values leaves TIMESTAMP to its
 * default, moves a re-added entry to the newest position. Read methods map cursor rows into
 * Journey, Place and TrackBus objects. String keys placed inside SQL text pass through
 * escapeQuotes first.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.AppConstants;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.Journey;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.Place;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.TrackBus;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper {

    /**
     * Owns the SQLiteOpenHelper that creates the schema on first open; every method below takes
     * its connection from it.
     */
    private SQLiteHelper sqLiteHelper;

    public DatabaseHelper(Context context) {
        sqLiteHelper = new SQLiteHelper(context, AppConstants.DatabaseConstants.DATABASE_NAME, null, AppConstants.DatabaseConstants.DATABASE_VERSION);
    }

    // Escapes single quotes so the value can be used inside an SQL string literal
    private String escapeQuotes(String val) {
        // Example: "O'Neil" becomes "O''Neil", which SQLite reads back as the original text inside
        // '...'. A null argument throws NullPointerException here.
        if (val.contains("'")) {
            val = val.replace("'","''");
            return val;
        } else {
            return val;
        }
    }

    /**
     * Deleting by the trimmed number before inserting makes re-saving a number replace its row
     * rather than add another, as long as values carries that same number; this table has no size
     * cap.
     */
    public void insertSosUserContact(ContentValues values, String contactNumber){
        SQLiteDatabase sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        sqLiteDatabase.execSQL("DELETE FROM SOS_CONTACTS WHERE  CONTACT_NUMBER= '"+escapeQuotes(contactNumber).trim()+"';");
        sqLiteDatabase.insert("SOS_CONTACTS",null,values);
        sqLiteDatabase.close();
    }

    /**
     * Same replace-then-insert as insertSosUserContact, keyed on CONTACT_NAME instead of the
     * number.
     */
    public void insertSosCommonContact(ContentValues values, String contactName){
        SQLiteDatabase sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        sqLiteDatabase.execSQL("DELETE FROM SOS_CONTACTS WHERE  CONTACT_NAME= '"+escapeQuotes(contactName).trim()+"';");
        sqLiteDatabase.insert("SOS_CONTACTS",null,values);
        sqLiteDatabase.close();
    }

    public void insertRecentJourney(ContentValues values) {
        SQLiteDatabase sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        // Both values must hold Strings, or the cast throws ClassCastException. Removing the
        // existing pair first keeps a repeated journey from being duplicated and also lowers the
        // count checked below.
        sqLiteDatabase.execSQL("DELETE FROM RECENT_JOURNEYS WHERE SOURCE_NAME = '"+escapeQuotes((String) values.get("SOURCE_NAME"))+
                "' AND DESTINATION_NAME = '"+ escapeQuotes((String) values.get("DESTINATION_NAME")) +"';");
        // Only the row count of this cursor is used; the ordering does not affect it.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM RECENT_JOURNEYS ORDER BY TIMESTAMP DESC;", null);
        // Example: with five rows left, the oldest is deleted and the insert restores five; with
        // four rows, nothing is evicted and the table grows to five.
        if(cursor.getCount()>=5){
            // CURRENT_TIMESTAMP text sorts chronologically, so the subquery picks the oldest
            // value; IN deletes every row that shares that exact second.
            sqLiteDatabase.execSQL("DELETE FROM RECENT_JOURNEYS WHERE  TIMESTAMP IN (SELECT TIMESTAMP FROM RECENT_JOURNEYS ORDER BY TIMESTAMP ASC LIMIT 1);");
        }
        // Without a TIMESTAMP in values, the column default stamps the row with the current UTC
        // time, making it the newest.
        sqLiteDatabase.insert("RECENT_JOURNEYS",null,values);
        cursor.close();
        sqLiteDatabase.close();
    }

    public List<Journey> getRecentJourneys() {
        List<Journey> list = new ArrayList<Journey>();
        SQLiteDatabase sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        // Newest first, because the default TIMESTAMP text sorts in time order.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM RECENT_JOURNEYS ORDER BY TIMESTAMP DESC;", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Journey journeyVo = new Journey();
                journeyVo.setSource(cursor.getString(cursor.getColumnIndex("SOURCE_NAME")));
                journeyVo.setDestination(cursor.getString(cursor.getColumnIndex("DESTINATION_NAME")));
                journeyVo.setSourceLatitude(cursor.getDouble(cursor.getColumnIndex("SOURCE_LAT")));
                journeyVo.setSourceLongitude(cursor.getDouble(cursor.getColumnIndex("SOURCE_LONG")));
                journeyVo.setDestLatitude(cursor.getDouble(cursor.getColumnIndex("DESTINATION_LAT")));
                journeyVo.setDestLongitude(cursor.getDouble(cursor.getColumnIndex("DESTINATION_LONG")));
                list.add(journeyVo);
            }
            cursor.close();
        }
        sqLiteDatabase.close();
        return list;
    }

    /**
     * The quoted type is compared against a NUMERIC-affinity column, so SQLite converts '2' to 2
     * and it matches types stored as integers.
     */
    public List<Place> getFavouritePlaces(int type) {
        List<Place> placeList = new ArrayList<>();
        String query = "SELECT * FROM FAVOURITE_PLACES_BUSSTOP WHERE TYPE='"+type+"' ORDER BY TIMESTAMP DESC;";
        SQLiteDatabase sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(query,null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Place place = new Place();
                place.setPlaceName(cursor.getString(cursor.getColumnIndex("NAME")));
                place.setPlaceLatitude(cursor.getDouble(cursor.getColumnIndex("LATITUDE")));
                place.setPlaceLongitude(cursor.getDouble(cursor.getColumnIndex("LONGITUDE")));
                // getInt works because NUMERIC affinity stored the inserted type as an integer.
                place.setPlaceType(cursor.getInt(cursor.getColumnIndex("TYPE")));
                place.setNickname(cursor.getString(cursor.getColumnIndex("NICKNAME")));
                place.setLocality(cursor.getString(cursor.getColumnIndex("LOCALITY")));
                placeList.add(place);
            }
            cursor.close();
        }
        sqLiteDatabase.close();
        return placeList;
    }

    /**
     * RECENT_PLACES has no NICKNAME column, and LOCALITY is not read, so these Places carry only
     * name, coordinates and type.
     */
    public List<Place> getRecentPlaces() {
        List<Place> list = new ArrayList<Place>();
        SQLiteDatabase db = sqLiteHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM RECENT_PLACES ORDER BY TIMESTAMP DESC;", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Place place = new Place();
                place.setPlaceName(cursor.getString(cursor.getColumnIndex("NAME")));
                place.setPlaceLatitude(cursor.getDouble(cursor.getColumnIndex("LATITUDE")));
                place.setPlaceLongitude(cursor.getDouble(cursor.getColumnIndex("LONGITUDE")));
                place.setPlaceType(cursor.getInt(cursor.getColumnIndex("TYPE")));
                list.add(place);
            }
            cursor.close();
        }
        db.close();
        return list;
    }

    /**
     * The name is escaped only for the SQL text; values keeps whatever name the caller put in it.
     * Duplicate removal matches NAME across every type, but the cap counts only rows of placeType.
     * Example: with five type 1 rows, adding another type 1 place evicts the oldest type 1
     * timestamp.
     */
    public void insertPlace(ContentValues values,String name,int placeType) {
        name = escapeQuotes(name);
        SQLiteDatabase sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        sqLiteDatabase.execSQL("DELETE FROM FAVOURITE_PLACES_BUSSTOP WHERE  NAME= '"+name.trim()+"';");
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM FAVOURITE_PLACES_BUSSTOP WHERE TYPE='"+placeType+"' ORDER BY TIMESTAMP DESC;", null);
        if(cursor.getCount()>=5){
            sqLiteDatabase.execSQL("DELETE FROM FAVOURITE_PLACES_BUSSTOP WHERE  TIMESTAMP IN (SELECT TIMESTAMP FROM FAVOURITE_PLACES_BUSSTOP WHERE TYPE='"+placeType+"' ORDER BY TIMESTAMP ASC LIMIT 1);");
        }
        sqLiteDatabase.insert("FAVOURITE_PLACES_BUSSTOP",null,values);
        cursor.close();
        sqLiteDatabase.close();
    }

    /**
     * True when at least one row has TYPE 3 and exactly this name, without trimming.
     */
    public boolean isBusStopFavourite(String name) {
        boolean flag = false;
        name = escapeQuotes(name);
        String query = "SELECT * FROM FAVOURITE_PLACES_BUSSTOP WHERE TYPE='3' AND "+
                "NAME='"+name+"';";
        SQLiteDatabase sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(query,null);
        if(cursor!=null){
            if(cursor.getCount()>0){
                flag = true;
            }else {
                flag = false;
            }
            cursor.close();
        }
        sqLiteDatabase.close();
        return flag;
    }

    /**
     * Deletes every row matching both type and name; when nothing matches, the statement simply
     * changes no rows.
     */
    public void removePlaceFromFavourite(String name, int placeType) {
        name = escapeQuotes(name);
        SQLiteDatabase sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        String query = "DELETE FROM FAVOURITE_PLACES_BUSSTOP WHERE TYPE='"+placeType+"' AND NAME='"+name+"';";
        sqLiteDatabase.execSQL(query);
        sqLiteDatabase.close();
    }

    /**
     * There is no ORDER BY, so rows arrive in SQLite's scan order rather than by TIMESTAMP.
     */
    public List<Journey> getFavouriteJourneys() {
        List<Journey> list = new ArrayList<Journey>();
        SQLiteDatabase sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM FAVOURITE_JOURNEYS;", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Journey journeyVo = new Journey();
                journeyVo.setSource(cursor.getString(cursor.getColumnIndex("SOURCE_NAME")));
                journeyVo.setDestination(cursor.getString(cursor.getColumnIndex("DESTINATION_NAME")));
                journeyVo.setSourceLatitude(cursor.getDouble(cursor.getColumnIndex("SOURCE_LAT")));
                journeyVo.setSourceLongitude(cursor.getDouble(cursor.getColumnIndex("SOURCE_LONG")));
                journeyVo.setDestLatitude(cursor.getDouble(cursor.getColumnIndex("DESTINATION_LAT")));
                journeyVo.setDestLongitude(cursor.getDouble(cursor.getColumnIndex("DESTINATION_LONG")));
                list.add(journeyVo);
            }
            cursor.close();
        }
        sqLiteDatabase.close();
        return list;
    }

    /**
     * Same delete, cap-at-five and insert sequence as insertRecentJourney, keyed on the trimmed
     * source and destination pair.
     */
    public void insertFavouriteJourney(ContentValues values, String source, String destination) {
        source = escapeQuotes(source);
        destination = escapeQuotes(destination);
        SQLiteDatabase sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        sqLiteDatabase.execSQL("DELETE FROM FAVOURITE_JOURNEYS WHERE  SOURCE_NAME= '"+source.trim()+"' AND "+
                "DESTINATION_NAME='"+destination.trim()+"';");
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM FAVOURITE_JOURNEYS;", null);
        if(cursor.getCount()>=5){
            sqLiteDatabase.execSQL("DELETE FROM FAVOURITE_JOURNEYS WHERE  TIMESTAMP IN (SELECT TIMESTAMP FROM FAVOURITE_JOURNEYS ORDER BY TIMESTAMP ASC LIMIT 1);");
        }
        sqLiteDatabase.insert("FAVOURITE_JOURNEYS",null,values);
        cursor.close();
        sqLiteDatabase.close();
    }

    public void removeJourneyFromFavourite(String source, String destination) {
        source = escapeQuotes(source);
        destination = escapeQuotes(destination);
        SQLiteDatabase sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        sqLiteDatabase.execSQL("DELETE FROM FAVOURITE_JOURNEYS WHERE  SOURCE_NAME= '"+source.trim()+"' AND "+
                "DESTINATION_NAME='"+destination.trim()+"';");
        sqLiteDatabase.close();
    }

    /**
     * Same sequence as insertRecentJourney, keyed on the trimmed NAME; the cap counts the whole
     * table.
     */
    public void insertRecentPlace(ContentValues values, String name) {
        name = escapeQuotes(name);
        SQLiteDatabase sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        sqLiteDatabase.execSQL("DELETE FROM RECENT_PLACES WHERE  NAME= '"+name.trim()+"';");
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM RECENT_PLACES ORDER BY TIMESTAMP DESC;", null);
        if(cursor.getCount()>=5){
            sqLiteDatabase.execSQL("DELETE FROM RECENT_PLACES WHERE  TIMESTAMP IN (SELECT TIMESTAMP FROM RECENT_PLACES ORDER BY TIMESTAMP ASC LIMIT 1);");
        }
        sqLiteDatabase.insert("RECENT_PLACES",null,values);
        cursor.close();
        sqLiteDatabase.close();
    }

    /**
     * Matches on trimmed names, the same key that insertFavouriteJourney and
     * removeJourneyFromFavourite use.
     */
    public boolean isJourneyFavourite(String source,String destination) {
        boolean flag = false;
        source = escapeQuotes(source);
        destination = escapeQuotes(destination);
        String query = "SELECT * FROM FAVOURITE_JOURNEYS WHERE  SOURCE_NAME= '"+source.trim()+"' AND "+
                "DESTINATION_NAME='"+destination.trim()+"';";
        SQLiteDatabase sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(query,null);
        if(cursor!=null){
            if(cursor.getCount()>0){
                flag = true;
            }else {
                flag = false;
            }
            cursor.close();
        }
        sqLiteDatabase.close();
        return flag;
    }

    public List<TrackBus> getTrackBuses() {
        List<TrackBus> list = new ArrayList<TrackBus>();
        SQLiteDatabase db = sqLiteHelper.getReadableDatabase();
        // No ORDER BY here, so the row flagged by isLast is whichever row SQLite returns last.
        Cursor cursor = db.rawQuery("SELECT * FROM TRACK_BUS", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                TrackBus trackBus = new TrackBus();
                trackBus.setSource(cursor.getString(cursor.getColumnIndex("SOURCE")));
                trackBus.setDestination(cursor.getString(cursor.getColumnIndex("DESTINATION")));
                trackBus.setDateTime(cursor.getString(cursor.getColumnIndex("TRACK_DATE_TIME")));
                trackBus.setFare(cursor.getString(cursor.getColumnIndex("FARE")));
                trackBus.setRating(cursor.getString(cursor.getColumnIndex("RATING")));
                trackBus.setTime(cursor.getString(cursor.getColumnIndex("TRACK_TIME")));
                trackBus.setRouteId(cursor.getString(cursor.getColumnIndex("ROUTE_ID")));
                trackBus.setBusNo(cursor.getString(cursor.getColumnIndex("BUS_NO")));
                trackBus.setSourceId(cursor.getString(cursor.getColumnIndex("BUS_SOURCE_ID")));
                trackBus.setDestinationId(cursor.getString(cursor.getColumnIndex("BUS_DEST_ID")));
                trackBus.setRouteDisplayName(cursor.getString(cursor.getColumnIndex("ROUTE_DISPLAY_NAME")));
                trackBus.setRouteName(cursor.getString(cursor.getColumnIndex("ROUTE_NAME")));
                trackBus.setDate(cursor.getString(cursor.getColumnIndex("TRACK_DATE")));
                // The most recently stored bus is the one currently being tracked
                if(cursor.isLast()){
                    trackBus.setInTracking(true);
                }else {
                    trackBus.setInTracking(false);
                }
                list.add(trackBus);
            }
            cursor.close();
        }
        db.close();
        return list;
    }

    /**
     * Plain insert with no duplicate check or cap; rows accumulate until clearDBData runs.
     */
    public void setTrackBusData(ContentValues values) {
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();
        db.insert("TRACK_BUS", null, values);
        db.close();
    }

    /**
     * Empties all six tables but keeps their definitions, so later inserts work without recreating
     * the schema.
     */
    public void clearDBData() {
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();
        db.execSQL("DELETE FROM SOS_CONTACTS");
        db.execSQL("DELETE FROM RECENT_JOURNEYS");
        db.execSQL("DELETE FROM FAVOURITE_PLACES_BUSSTOP");
        db.execSQL("DELETE FROM FAVOURITE_JOURNEYS");
        db.execSQL("DELETE FROM RECENT_PLACES");
        db.execSQL("DELETE FROM TRACK_BUS");
        db.close();
    }

    public void updateUserRating(int rating, String sourceId, String destinationId, String dateTime) {
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();
        // The rating is joined into the SQL as a number, while the three keys are bound as
        // arguments. Example: rating 4 writes '4', which NUMERIC affinity stores as 4 and
        // getString reads back as "4". A row changes only when all three keys match.
        db.execSQL("UPDATE TRACK_BUS SET RATING = '"+rating+"' WHERE BUS_SOURCE_ID = ? " +
                "AND BUS_DEST_ID = ? AND TRACK_DATE_TIME = ?;",
                new Object[]{sourceId, destinationId, dateTime});
        db.close();
    }
}
