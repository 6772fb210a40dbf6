/*
 * Gson response type that adds a responseData object, read from the JSON key of that name as a
 * BusRegNoResponse, to the fields inherited from MasterResponse; it stays null when the key is
 * absent.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil;

import com.raltebex.nmc.activities.nextbus.bestTripPlanner.response.MasterResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetBusRegNoResponseData extends MasterResponse {

    @Expose
    @SerializedName("responseData")
    private BusRegNoResponse responseData;

    public BusRegNoResponse getResponseData() {
        return responseData;
    }

    public void setResponseData(BusRegNoResponse responseData) {
        this.responseData = responseData;
    }
}
