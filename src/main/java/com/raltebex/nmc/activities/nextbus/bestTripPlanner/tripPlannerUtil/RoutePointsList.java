/*
 * Gson model for one route entry in a planned trip. Each field is filled from the JSON key named
 * in its SerializedName annotation, and the getters and setters only read and write those fields,
 * with no checks or conversion.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoutePointsList {

    @SerializedName("routeId")
    @Expose
    private String routeId;
    /**
     * The field routeName is read from and written to the JSON key "routName", so a payload that
     * uses "routeName" leaves this field null.
     */
    @SerializedName("routName")
    @Expose
    private String routeName;
    @SerializedName("routeType")
    @Expose
    private String routeType;
    @SerializedName("routeSeqNumber")
    @Expose
    private Integer routeSeqNumber;
    @SerializedName("displayName")
    @Expose
    private String displayName;
    @SerializedName("pathSlotPointsList")
    @Expose
    private List<String> pathSlotPointsList = null;

    public List<String> getPathSlotPointsList() {
        return pathSlotPointsList;
    }

    public void setPathSlotPointsList(List<String> pathSlotPointsList) {
        this.pathSlotPointsList = pathSlotPointsList;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getRouteType() {
        return routeType;
    }

    public void setRouteType(String routeType) {
        this.routeType = routeType;
    }

    public Integer getRouteSeqNumber() {
        return routeSeqNumber;
    }

    public void setRouteSeqNumber(Integer routeSeqNumber) {
        this.routeSeqNumber = routeSeqNumber;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }
}
