package com.raltebex.nmc.activities.nextbus.bestTripPlanner.response;

import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.GeoAddress;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of "getreversegeocoding": the addresses found for a point. The list stays null when the
 * key is absent.
 */
public class ReverseGeocodingResponse extends ResponseDataMaster {

    @SerializedName("address")
    @Expose
    private List<GeoAddress> address = null;

    public List<GeoAddress> getAddress() {
        return address;
    }
}
