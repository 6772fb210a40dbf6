package com.raltebex.nmc.activities.nextbus.bestTripPlanner.network;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callback of VolleyInvokeWebService. Every method gets back the request code given to
 * hitWebService, so one implementer can tell its calls apart. Replies arrive on the main thread.
 */
public interface VolleyResponseInterface {

    void onStringResponse(String response, int requestCode);

    void onJsonResponse(JSONObject response, int requestCode);

    void onJsonArrayResponse(JSONArray response, int requestCode);

    void onError(VolleyError error, int requestCode);

    void onStatusCodeResponse(int statusCode, int requestCode);
}
