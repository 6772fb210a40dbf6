package com.raltebex.nmc.activities.nextbus.bestTripPlanner.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.AppConstants;
import com.raltebex.nmc.java.ApplicationClass;
import com.raltebex.nmc.util.AppConstant;
import com.raltebex.nmc.util.LogManager;
import com.raltebex.nmc.util.UrlConfiguration;

import org.json.JSONObject;

/**
 * Posts a flat JSON body to UrlConfiguration.BASE_URL + "/" + the web service name and hands the
 * JSON object reply, or the Volley error, back to the caller with the caller's request code. The
 * handlers hold no context, so the request queue is built on the application context.
 */
public class VolleyInvokeWebService {

    private int mMethod;
    private VolleyResponseInterface mResponseInterface;

    /**
     * @param method            Volley request method, such as Request.Method.POST (1)
     * @param responseInterface receives the reply or the error
     * @param responseType      kind of reply expected; every caller passes 1, a JSON object, the
     *                          only kind handled, so replies always go to onJsonResponse
     */
    public VolleyInvokeWebService(int method, VolleyResponseInterface responseInterface, int responseType) {
        this.mMethod = method;
        this.mResponseInterface = responseInterface;
    }

    /**
     * Sends the request asynchronously. The reply arrives on the main thread in onJsonResponse, or
     * in onError for a timeout, an HTTP error status or a body that is not a JSON object.
     *
     * @param webServiceName name appended to the base URL, such as "getroutewitheta"
     * @param requestBody    sent as the JSON body
     * @param requestCode    handed back unchanged with the reply
     */
    public void hitWebService(final String webServiceName, JSONObject requestBody, final int requestCode) {
        String url = UrlConfiguration.BASE_URL + "/" + webServiceName;
        LogManager.printLog(webServiceName + " Request  ===>", String.valueOf(requestBody));

        // A new request queue is created on each call, as on the home screen, and stopped once its
        // single request has been answered.
        final RequestQueue queue = Volley.newRequestQueue(ApplicationClass.getInstance());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(mMethod, url, requestBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogManager.printLog(webServiceName + " Response  ===>", String.valueOf(response));
                queue.stop();
                mResponseInterface.onJsonResponse(response, requestCode);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogManager.printLog(webServiceName + " Error  ===>", String.valueOf(error));
                queue.stop();
                mResponseInterface.onError(error, requestCode);
            }
        }) {
            @Override
            public String getBodyContentType() {
                return AppConstants.CONTENT_TYPE_JSON;
            }
        };
        // There are zero retries, so each call makes one attempt bounded by the AppConstant
        // timeout.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstant.connectionDataTimeOut, 0, 1f));
        // Volley keys a cache entry by method and URL, not by body, so a cached reply could answer a
        // later call with another body; every call goes to the server instead.
        jsonObjectRequest.setShouldCache(false);
        queue.add(jsonObjectRequest);
    }
}
