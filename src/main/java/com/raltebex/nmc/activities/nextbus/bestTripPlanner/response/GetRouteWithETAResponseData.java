/*
 * Wraps an ETA route reply for Gson: the "responseData" JSON object is bound to a
 * RouteWithEtaResponse, and the field stays null when that key is absent.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetRouteWithETAResponseData extends MasterResponse {
    @SerializedName("responseData")
    @Expose
    private RouteWithEtaResponse responseData;

    public RouteWithEtaResponse getResponseData() {
        return responseData;
    }

    public void setResponseData(RouteWithEtaResponse responseData) {
        this.responseData = responseData;
    }
}
