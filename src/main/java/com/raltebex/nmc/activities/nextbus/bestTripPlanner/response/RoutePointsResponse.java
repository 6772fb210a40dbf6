/*
 * Carries the planned path of a route-points reply: Gson fills tripPlanedPath from the JSON key
 * "tripPlanedPath", spelled exactly that way, and leaves it null when the key is missing.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.response;

import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.TripPlanedPath;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RoutePointsResponse extends ResponseDataMaster {
    @SerializedName("tripPlanedPath")
    @Expose
    private TripPlanedPath tripPlanedPath;

    public TripPlanedPath getTripPlanedPath() {
        return tripPlanedPath;
    }

    public void setTripPlanedPath(TripPlanedPath tripPlanedPath) {
        this.tripPlanedPath = tripPlanedPath;
    }
}
