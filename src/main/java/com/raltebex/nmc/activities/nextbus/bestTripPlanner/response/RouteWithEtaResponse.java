package com.raltebex.nmc.activities.nextbus.bestTripPlanner.response;

import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.AllRoute;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of "getroutewitheta": the candidate trips between two places. Gson fills the list as an
 * ArrayList, and leaves it null when the key is absent.
 */
public class RouteWithEtaResponse extends ResponseDataMaster {

    @SerializedName("allRoutes")
    @Expose
    private List<AllRoute> allRoutes = null;

    public List<AllRoute> getAllRoutes() {
        return allRoutes;
    }
}
