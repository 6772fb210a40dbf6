/*
 * Wraps a route-points reply for Gson: the "responseData" JSON object is bound to a
 * RoutePointsResponse, and the field stays null when that key is absent.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetRoutePointsResponseData extends MasterResponse {
    @SerializedName("responseData")
    @Expose
    private RoutePointsResponse responseData;

    public RoutePointsResponse getResponseData() {
        return responseData;
    }

    public void setResponseData(RoutePointsResponse responseData) {
        this.responseData = responseData;
    }
}
