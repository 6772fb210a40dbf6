/*
 * Holds the Gson-mapped body of a reverse-geocoding reply: the JSON object under key
 * "responseData" becomes a ReverseGeocodingResponse, next to what MasterResponse declares.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetReverseGeocodingResponseData extends MasterResponse {
    @SerializedName("responseData")
    @Expose
    private ReverseGeocodingResponse responseData;

    public ReverseGeocodingResponse getResponseData() {
        return responseData;
    }

    public void setResponseData(ReverseGeocodingResponse responseData) {
        this.responseData = responseData;
    }
}
