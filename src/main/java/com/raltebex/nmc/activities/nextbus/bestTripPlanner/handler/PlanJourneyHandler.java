/*
 * Both the database work and the reverse-geocoding request report to a single HandlerCallback, set
 * together with the DatabaseHelper in setHandlerCallBack, which must therefore run first. The
 * database methods call onStart, run on the calling thread and then report onSuccess.
 * getGeoAddress only sends the request, and its result arrives later in onJsonResponse or onError,
 * tagged with the caller's requestCode.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.handler;

import android.content.ContentValues;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.database.DatabaseHelper;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.network.VolleyInvokeWebService;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.network.VolleyResponseInterface;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.response.GetReverseGeocodingResponseData;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.AppConstants;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.GeoAddress;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.Journey;
import com.raltebex.nmc.java.ApplicationClass;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handler to manage Plan Your Journey Screen.
 * This class saves and fetches recent journeys and resolves addresses through reverse geocoding.
 */
public class PlanJourneyHandler implements VolleyResponseInterface {

    private HandlerCallback mHandlerCallBack;
    private DatabaseHelper helper;

    public PlanJourneyHandler() {

    }

    public void setHandlerCallBack(HandlerCallback mHandlerCallBack) {
        this.mHandlerCallBack = mHandlerCallBack;
        helper = new DatabaseHelper(ApplicationClass.getInstance().getCurrentActivity());
    }

    /**
     * Uses the same six column keys as a favourite journey but stores them through
     * insertRecentJourney. Reports "Success" with code 0 once the insert returns.
     */
    public void insertSaveJourney(Journey searchedJourney) {
        // Step 1 : Insert Data in Local database
        mHandlerCallBack.onStart();
        ContentValues values = new ContentValues();
        values.put("SOURCE_NAME", searchedJourney.getSource());
        values.put("DESTINATION_NAME", searchedJourney.getDestination());
        values.put("SOURCE_LAT", Double.valueOf(searchedJourney.getSourceLatitude()));
        values.put("SOURCE_LONG", Double.valueOf(searchedJourney.getSourceLongitude()));
        values.put("DESTINATION_LAT", Double.valueOf(searchedJourney.getDestLatitude()));
        values.put("DESTINATION_LONG", Double.valueOf(searchedJourney.getDestLongitude()));
        helper.insertRecentJourney(values);
        mHandlerCallBack.onSuccess("Success", 0);
    }

    /**
     * The caller picks requestCode, but onJsonResponse only handles 112. With any other code the
     * caller gets onStart, and afterwards only a network error can reach it.
     */
    public void getGeoAddress(String lat, String lon, int requestCode) {
        mHandlerCallBack.onStart();
        // The web service object is built outside the try, so an exception from its constructor
        // reaches the caller after onStart has already fired.
        VolleyInvokeWebService webService = new VolleyInvokeWebService(Request.Method.POST, this, 1);
        JSONObject object = new JSONObject();
        try {
            // Latitude and longitude go out as the caller's strings, with no conversion.
            object.put("latitude", lat);
            object.put("longitude", lon);
            webService.hitWebService("getreversegeocoding", object, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to fetch all recent Journey from the database.
     */
    public void fetchRecentJourney() {
        mHandlerCallBack.onStart();
        List<Journey> recentJourney = helper.getRecentJourneys();
        // The database read runs on the calling thread, and GET_RECENT_JOURNEYS_TAG tags the recent-journey list.
        mHandlerCallBack.onSuccess(recentJourney, AppConstants.PlanJourneyConstants.GET_RECENT_JOURNEYS_TAG);
    }

    @Override
    public void onStringResponse(String response, int requestCode) {

    }

    @Override
    public void onJsonResponse(JSONObject response, int requestCode) {
        // As in the other handlers, requestCode picks the response class. Only the geo-address tag
        // is handled, and every other code falls through with no callback.
        Gson gson = new Gson();
        // Reverse geocoding result
        switch (requestCode) {
            case AppConstants.GeoAddress.GET_GEO_ADDRESS_TAG:
                GetReverseGeocodingResponseData reverseGeocodingData = gson.fromJson(response.toString(),GetReverseGeocodingResponseData.class);
                if(reverseGeocodingData != null && reverseGeocodingData.getResponseData()!=null) {
                    // Status 0 passes the list of GeoAddress on, and any other status passes null.
                    // A missing body or responseData gives no callback.
                    if(reverseGeocodingData.getResponseData().getErrorStatus() == 0) {
                        List<GeoAddress> listGeoCode = reverseGeocodingData.getResponseData().getAddress();
                        mHandlerCallBack.onSuccess(listGeoCode,requestCode);
                    }else {
                        mHandlerCallBack.onSuccess(null,requestCode);
                    }
                }
                break;
        }
    }

    @Override
    public void onJsonArrayResponse(JSONArray response, int requestCode) {

    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        // Volley failures are forwarded unchanged with whatever tag the caller chose in
        // getGeoAddress.
        mHandlerCallBack.onError(error, requestCode);
    }

    @Override
    public void onStatusCodeResponse(int code, int requestCode) {

    }
}
