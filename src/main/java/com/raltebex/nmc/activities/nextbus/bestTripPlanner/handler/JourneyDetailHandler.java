/*
 * The write and request methods first call onStart. A database write then reports onSuccess before
 * the method returns, while a request builds a JSON body and posts it through a new
 * VolleyInvokeWebService, whose reply returns later through the VolleyResponseInterface overrides.
 * setHandlerCallBack must run first, because it sets both the listener and the helper, and the
 * database, request and reply methods use them with no null check.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.handler;

import android.content.ContentValues;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.database.DatabaseHelper;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.network.VolleyInvokeWebService;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.network.VolleyResponseInterface;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.response.GetRoutePointsResponseData;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.BusRegNoResponse;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.GetBusRegNoResponseData;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.Journey;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.TrackBus;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.TripPlanedPath;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.ViaPoint;
import com.raltebex.nmc.java.ApplicationClass;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.AppConstants.JourneyConstants.GET_BUS_REG_NO;
import static com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.AppConstants.JourneyConstants.GET_JOURNEY_DETAIL;

/**
 * Drives the journey detail screen. Favourites and tracked buses go to the local database and
 * report back at once. Route points and bus registration numbers come from web calls whose replies
 * arrive in onJsonResponse under GET_JOURNEY_DETAIL or GET_BUS_REG_NO.
 */
public class JourneyDetailHandler implements VolleyResponseInterface {

    private HandlerCallback mHandlerCallBack;
    private DatabaseHelper helper;

    public JourneyDetailHandler() {

    }

    /**
     * Each call creates a fresh DatabaseHelper from whichever activity is current at that moment.
     */
    public void setHandlerCallBack(HandlerCallback mHandlerCallBack) {
        this.mHandlerCallBack = mHandlerCallBack;
        helper = new DatabaseHelper(ApplicationClass.getInstance().getCurrentActivity());
    }

    /**
     * Reports "Remove Favourite" with code 0 once the helper call returns, and the helper's
     * outcome is not inspected. saveJourney also uses code 0, so a listener that handles both
     * tells them apart by the message string.
     */
    public void removeJourneyFromFavourites(String source, String destination) {
        mHandlerCallBack.onStart();
        helper.removeJourneyFromFavourite(source, destination);
        mHandlerCallBack.onSuccess("Remove Favourite", 0);
    }

    /**
     * Method to check current Journey is Favourite or not.
     *
     * @return Boolean
     */
    public boolean isJourneyFavourite(String source, String destination) {
        // Check in Database for any recored with same source and destination.
        return helper.isJourneyFavourite(source, destination);
    }

    /**
     * Copies the two names and four coordinates into one ContentValues row. The source and
     * destination names are also passed separately to insertFavouriteJourney. After the insert
     * returns, it reports "Added Favourite" with code 0.
     */
    public void saveJourney(Journey fav) {
        mHandlerCallBack.onStart();
        ContentValues values = new ContentValues();
        values.put("SOURCE_NAME", fav.getSource());
        values.put("DESTINATION_NAME", fav.getDestination());
        values.put("SOURCE_LAT", Double.valueOf(fav.getSourceLatitude()));
        values.put("SOURCE_LONG", Double.valueOf(fav.getSourceLongitude()));
        values.put("DESTINATION_LAT", Double.valueOf(fav.getDestLatitude()));
        values.put("DESTINATION_LONG", Double.valueOf(fav.getDestLongitude()));
        helper.insertFavouriteJourney(values, fav.getSource(), fav.getDestination());
        mHandlerCallBack.onSuccess("Added Favourite", 0);
    }

    /**
     * Maps thirteen TrackBus fields onto column keys and stores them, then reports "Success" with
     * code 202. The key list is the same as in JourneyListHandler.setTrackBusData, so a change to
     * one should be mirrored in the other.
     */
    public void setTrackBusData(TrackBus trackBusResponse) {
        // Step 1 : Insert Data in Local database
        mHandlerCallBack.onStart();
        ContentValues values = new ContentValues();
        values.put("SOURCE", trackBusResponse.getSource());
        values.put("DESTINATION", trackBusResponse.getDestination());
        values.put("TRACK_DATE_TIME", trackBusResponse.getDateTime());
        values.put("FARE", trackBusResponse.getFare());
        values.put("RATING", trackBusResponse.getRating());
        values.put("TRACK_TIME", trackBusResponse.getTime());
        values.put("ROUTE_ID", trackBusResponse.getRouteId());
        values.put("ROUTE_NAME", trackBusResponse.getRouteName());
        values.put("BUS_NO", trackBusResponse.getBusNo());
        values.put("BUS_SOURCE_ID", trackBusResponse.getSourceId());
        values.put("ROUTE_DISPLAY_NAME", trackBusResponse.getRouteDisplayName());
        values.put("BUS_DEST_ID", trackBusResponse.getDestinationId());
        values.put("TRACK_DATE", trackBusResponse.getDate());
        helper.setTrackBusData(values);
        mHandlerCallBack.onSuccess("Success", 202);
    }

    /**
     * The current position is sent as strings made by String.valueOf, so 18.52 becomes "18.52".
     * The origin and destination strings are forwarded exactly as the caller gave them. onStart
     * fires before the try, so any failure inside it is paired with the onError below.
     */
    public void getJourneyRouteDetail(double currLat, double currLon, String srcLat, String srcLon, String destLat, String destLon, List<ViaPoint> viaPoints) {
        mHandlerCallBack.onStart();
        try {
            VolleyInvokeWebService webService = new VolleyInvokeWebService(Request.Method.POST, this, 1);

            JSONObject object = new JSONObject();
            // An empty list is sent as []. A null list makes Gson produce "null", which JSONArray
            // rejects, so the catch below runs and reports it through onError.
            JSONArray arr = new JSONArray(new Gson().toJson(viaPoints));

            object.put("userLat", String.valueOf(currLat));
            object.put("userLon", String.valueOf(currLon));
            object.put("originLat", srcLat);
            object.put("originLon", srcLon);
            object.put("destinationLat", destLat);
            object.put("destinationLon", destLon);
            object.put("viaPoints", arr);
            // GET_JOURNEY_DETAIL sends the reply to the route-points branch of onJsonResponse.
            webService.hitWebService("getroutepoints", object, GET_JOURNEY_DETAIL);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building or sending is reported under the same code a reply would
            // have used, so the listener handles both in one place.
            mHandlerCallBack.onError(e, GET_JOURNEY_DETAIL);
        }
    }

    /**
     * Posts the route name, stop id and stop name. The reply arrives in the GET_BUS_REG_NO branch
     * of onJsonResponse, or in onError on a network failure.
     */
    public void fetchBusRegNo(String routeName, String stoppageId, String stoppageName) {
        mHandlerCallBack.onStart();
        try {
            JSONObject object = new JSONObject();
            object.put("routeName", routeName);
            object.put("stoppageId", stoppageId);
            object.put("stopageName", stoppageName);

            VolleyInvokeWebService webService = new VolleyInvokeWebService(Request.Method.POST, this, 1);
            // GET_BUS_REG_NO sends the reply to the registration-number branch of
            // onJsonResponse.
            webService.hitWebService("getbusno", object, GET_BUS_REG_NO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty, so a plain string reply produces no callback.
     */
    @Override
    public void onStringResponse(String response, int requestCode) {

    }

    @Override
    public void onJsonResponse(JSONObject response, int requestCode) {
        // requestCode is the tag that was passed to hitWebService, and it picks the class Gson
        // parses into. Any other code falls through without a callback.
        switch (requestCode) {
            case GET_BUS_REG_NO:
                // Gson fills fields whose JSON names match and leaves the rest null, which is why
                // the null checks follow.
                GetBusRegNoResponseData responseData = new GsonBuilder().create().fromJson(response.toString(), GetBusRegNoResponseData.class);
                // If the body or its responseData is missing, no callback is made for GET_BUS_REG_NO.
                // GET_JOURNEY_DETAIL reports the same case through onError.
                if (responseData != null && responseData.getResponseData() != null) {
                    // The errorStatus 0 path passes the inner BusRegNoResponse on. Any other
                    // status sends null under the same code, so the listener must accept a null
                    // payload.
                    if (responseData.getResponseData().getErrorStatus() == 0) {
                        BusRegNoResponse responseInner = responseData.getResponseData();
                        mHandlerCallBack.onSuccess(responseInner, requestCode);
                    } else {
                        mHandlerCallBack.onSuccess(null, requestCode);
                    }
                }
                break;

            case GET_JOURNEY_DETAIL:
                // Same pattern as the branch above. Only the TripPlanedPath is passed on, not the
                // whole response.
                GetRoutePointsResponseData r = new Gson().fromJson(response.toString(), GetRoutePointsResponseData.class);
                if (r != null && r.getResponseData() != null) {
                    if (r.getResponseData().getErrorStatus() == 0) {
                        TripPlanedPath trip = r.getResponseData().getTripPlanedPath();
                        mHandlerCallBack.onSuccess(trip, requestCode);
                    } else {
                        mHandlerCallBack.onSuccess(null, requestCode);
                    }
                } else {
                    // Reported with a plain Error rather than a VolleyError, so listeners cannot
                    // assume the error's type.
                    mHandlerCallBack.onError(new Error("Error"), requestCode);
                }
                break;
        }
    }

    @Override
    public void onJsonArrayResponse(JSONArray response, int requestCode) {

    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        // Network failures from either request are forwarded unchanged, with their request code.
        mHandlerCallBack.onError(error, requestCode);
    }

    @Override
    public void onStatusCodeResponse(int code, int requestCode) {

    }
}
