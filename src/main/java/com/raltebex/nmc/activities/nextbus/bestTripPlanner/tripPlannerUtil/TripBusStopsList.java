/*
 * One row in a planned trip's stop list, built in two ways. Gson fills the annotated stop and
 * route fields from JSON, while the four-argument constructor builds a row that carries only
 * layoutType, the walking location and locality, and time. Flags such as isRtChange and isChangePt
 * arrive as strings and are not interpreted here, and every accessor is a plain read or write.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TripBusStopsList {

    @SerializedName("routeId")
    @Expose
    private String routeId;
    @SerializedName("isRtChange")
    @Expose
    private String isRtChange;
    @SerializedName("routeName")
    @Expose
    private String routeName;
    @SerializedName("routeStopId")
    @Expose
    private String routeStopId;
    @SerializedName("stoppageId")
    @Expose
    private String stoppageId;
    @SerializedName("stopName")
    @Expose
    private String stopName;
    /**
     * Coordinates are kept as strings here, so callers parse them before doing any arithmetic, and
     * a missing or malformed value only fails at that point.
     */
    @SerializedName("stopLatitude")
    @Expose
    private String stopLatitude;
    @SerializedName("stopLongitude")
    @Expose
    private String stopLongitude;
    @SerializedName("stopLocality")
    @Expose
    private String stopLocality;
    @SerializedName("displayName")
    @Expose
    private String displayName;

    @SerializedName("isChangePt")
    @Expose
    private String isChangePt;
    @SerializedName("stopId")
    @Expose
    private String stopId;
    @SerializedName("routeType")
    @Expose
    private String routeType;

    /**
     * These four fields carry no annotations and are set only through the four-argument
     * constructor or their setters. Rows built from JSON have them at their defaults, with
     * layoutType 0 and the strings null.
     */
    private int layoutType;
    private String walkingLocation;
    private String walkingLocality;
    private String time;

    /**
     * Builds a row in which every JSON-backed field is left null, so code that reads stopName,
     * routeId or the coordinates from such a row must handle null.
     */
    public TripBusStopsList(int layoutType, String walkingLocation, String walkingLocality, String time) {
        this.layoutType = layoutType;
        this.walkingLocation = walkingLocation;
        this.walkingLocality = walkingLocality;
        this.time = time;
    }

    /**
     * Gson uses this constructor. It leaves layoutType at 0 and the walking fields and time null
     * until they are set explicitly.
     */
    public TripBusStopsList() {

    }

    public String getIsRtChange() {
        return isRtChange;
    }

    public void setIsRtChange(String isRtChange) {
        this.isRtChange = isRtChange;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getRouteStopId() {
        return routeStopId;
    }

    public void setRouteStopId(String routeStopId) {
        this.routeStopId = routeStopId;
    }

    public String getStoppageId() {
        return stoppageId;
    }

    public void setStoppageId(String stoppageId) {
        this.stoppageId = stoppageId;
    }

    public String getStopName() {
        return stopName;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
    }

    public String getStopLatitude() {
        return stopLatitude;
    }

    public void setStopLatitude(String stopLatitude) {
        this.stopLatitude = stopLatitude;
    }

    public String getStopLongitude() {
        return stopLongitude;
    }

    public void setStopLongitude(String stopLongitude) {
        this.stopLongitude = stopLongitude;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getIsChangePt() {
        return isChangePt;
    }

    public void setIsChangePt(String isChangePt) {
        this.isChangePt = isChangePt;
    }

    /**
     * Gson, if it maps layoutType at all, uses the field name.
     */
    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWalkingLocation() {
        return walkingLocation;
    }

    public void setWalkingLocation(String walkingLocation) {
        this.walkingLocation = walkingLocation;
    }

    public String getWalkingLocality() {
        return walkingLocality;
    }

    public void setWalkingLocality(String walkingLocality) {
        this.walkingLocality = walkingLocality;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getStopLocality() {
        return stopLocality;
    }

    public void setStopLocality(String stopLocality) {
        this.stopLocality = stopLocality;
    }

    public String getStopId() {
        return stopId;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
    }

    public String getRouteType() {
        return routeType;
    }

    public void setRouteType(String routeType) {
        this.routeType = routeType;
    }
}
