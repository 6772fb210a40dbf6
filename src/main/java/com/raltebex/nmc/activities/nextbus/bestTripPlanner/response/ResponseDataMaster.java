package com.raltebex.nmc.activities.nextbus.bestTripPlanner.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Base of every "responseData" payload. errorStatus 0 means the payload holds data; any other
 * value means the server has none. The field is a primitive, so an absent key reads as 0.
 */
public class ResponseDataMaster {

    @SerializedName("errorStatus")
    @Expose
    private int errorStatus;

    public int getErrorStatus() {
        return errorStatus;
    }
}
