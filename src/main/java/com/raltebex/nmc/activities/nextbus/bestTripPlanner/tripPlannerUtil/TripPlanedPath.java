/*
 * Top-level Gson response for a trip plan. It holds the route entries as RoutePointsList objects,
 * the ordered stop rows as TripBusStopsList objects, and two string point lists, userToSourcePts
 * and busToDestPts. Every list starts null and stays null when its key is absent from the
 * response, so callers check each one before use.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TripPlanedPath {

    @SerializedName("routePointsList")
    @Expose
    private List<RoutePointsList> routePointsList = null;
    @SerializedName("userToSourcePts")
    @Expose
    private List<String> userToSourcePts = null;
    @SerializedName("busToDestPts")
    @Expose
    private List<String> busToDestPts = null;
    @SerializedName("tripBusStopsList")
    @Expose
    private List<TripBusStopsList> tripBusStopsList = null;
    /**
     * Declared as Object, so Gson keeps whatever JSON type arrives: a number becomes a Double, a
     * string a String and an object a map. Callers check the type before casting.
     */
    @SerializedName("status")
    @Expose
    private Object status;
    @SerializedName("errorMessage")
    @Expose
    private String errorMessage;
    /**
     * Kept as the string sent in the response; this class does not convert it to a boolean.
     */
    @SerializedName("isValidWalkinDist")
    @Expose
    private String isValidWalkinDist;

    public List<RoutePointsList> getRoutePointsList() {
        return routePointsList;
    }

    public void setRoutePointsList(List<RoutePointsList> routePointsList) {
        this.routePointsList = routePointsList;
    }

    public List<String> getUserToSourcePts() {
        return userToSourcePts;
    }

    public void setUserToSourcePts(List<String> userToSourcePts) {
        this.userToSourcePts = userToSourcePts;
    }

    public List<String> getBusToDestPts() {
        return busToDestPts;
    }

    public void setBusToDestPts(List<String> busToDestPts) {
        this.busToDestPts = busToDestPts;
    }

    public List<TripBusStopsList> getTripBusStopsList() {
        return tripBusStopsList;
    }

    public void setTripBusStopsList(List<TripBusStopsList> tripBusStopsList) {
        this.tripBusStopsList = tripBusStopsList;
    }

    public Object getStatus() {
        return status;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getIsValidWalkinDist() {
        return isValidWalkinDist;
    }

    public void setIsValidWalkinDist(String isValidWalkinDist) {
        this.isValidWalkinDist = isValidWalkinDist;
    }
}
