package com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Live position of one bus as filled in by Gson. Coordinates are text and must be numeric before
 * they are parsed for a map marker.
 */
public class VehicleCurrentLocation {

    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("vehicleRegNo")
    @Expose
    private String vehicleRegNo;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getVehicleRegNo() {
        return vehicleRegNo;
    }
}
