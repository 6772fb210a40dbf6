/*
 * Fetches candidate routes with ETAs between two chosen places, and stores a tracked bus locally,
 * reporting both through one HandlerCallback. setHandlerCallBack must run first, since it sets the
 * listener and the DatabaseHelper that the other methods use with no null check. getRouteList only
 * posts the request; its reply arrives later in onJsonResponse, which turns it into a list of
 * AllRoute. setTrackBusData writes and reports before returning.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.handler;

import android.content.ContentValues;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.database.DatabaseHelper;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.network.VolleyInvokeWebService;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.network.VolleyResponseInterface;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.response.GetRouteWithETAResponseData;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.AllRoute;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.Suggestion;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.TrackBus;
import com.raltebex.nmc.java.ApplicationClass;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JourneyListHandler implements VolleyResponseInterface {

    private HandlerCallback mHandlerCallBack;
    private DatabaseHelper helper;

    public JourneyListHandler() {

    }

    public void setHandlerCallBack(HandlerCallback callBack) {
        this.mHandlerCallBack = callBack;
        helper = new DatabaseHelper(ApplicationClass.getInstance().getCurrentActivity());
    }

    /**
     * Sends each Suggestion's name, latitude and longitude, and departTime is always the fixed
     * string "05". The request is tagged 0, but onJsonResponse never reads the code when parsing.
     */
    public void getRouteList(Suggestion sSource, Suggestion sDest) {
        mHandlerCallBack.onStart();
        JSONObject object = new JSONObject();
        try {
            object.put("source", sSource.getLocationName());
            object.put("sLatitude", sSource.getLatitude());
            object.put("sLongitude", sSource.getLongitude());
            object.put("destination", sDest.getLocationName());
            object.put("dLatitude", sDest.getLatitude());
            object.put("dLongitude", sDest.getLongitude());
            object.put("departTime", "05");
            VolleyInvokeWebService webService = new VolleyInvokeWebService(Request.Method.POST, this, 1);
            webService.hitWebService("getroutewitheta", object, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to save the tracked bus details in the local DB.
     *
     * @param trackBusResponse Pojo contain route detail
     */
    public void setTrackBusData(TrackBus trackBusResponse) {
        // Same column keys as JourneyDetailHandler.setTrackBusData, and the same "Success" report
        // with code 202 once the insert returns.
        mHandlerCallBack.onStart();
        // Step 1 : Insert Data in Local database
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

    @Override
    public void onStringResponse(String response, int requestCode) {

    }

    @Override
    public void onJsonResponse(JSONObject response, int requestCode) {
        // Whatever JSON object arrives is parsed as GetRouteWithETAResponseData, whatever its
        // requestCode.
        GetRouteWithETAResponseData responseData = new Gson().fromJson(response.toString(), GetRouteWithETAResponseData.class);
        if (responseData != null && responseData.getResponseData() != null) {
            int errorCode = responseData.getResponseData().getErrorStatus();
            // Status 0 passes the list of AllRoute on, and any other status passes null. If the
            // body or its responseData is missing, no callback is made at all after onStart.
            if (errorCode == 0) {
                List<AllRoute> allRoutes = responseData.getResponseData().getAllRoutes();
                mHandlerCallBack.onSuccess(allRoutes, requestCode);
            } else {
                mHandlerCallBack.onSuccess(null, requestCode);
            }
        }
    }

    @Override
    public void onJsonArrayResponse(JSONArray response, int requestCode) {

    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        // Volley failures reach the listener unchanged, with the tag the request was sent under.
        mHandlerCallBack.onError(error, requestCode);
    }

    @Override
    public void onStatusCodeResponse(int code, int requestCode) {

    }
}
