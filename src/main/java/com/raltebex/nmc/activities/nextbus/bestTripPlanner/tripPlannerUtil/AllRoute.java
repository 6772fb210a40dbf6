/*
 * Models one candidate journey in a trip-planner reply as a plain Gson-bound bean: each annotated
 * field takes the JSON value under the same key, and the paired getters and setters only read and
 * write those fields, with no checks and no copying. Numbers are boxed, so a key missing from the
 * JSON leaves null rather than zero. Only routeDetailList has no JSON mapping; it gets a value
 * only through its setter.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllRoute {
    /**
     * The source fields describe where the journey boards; ids and names are kept as strings
     * exactly as sent, with no parsing or trimming.
     */
    @SerializedName("sourceRouteId")
    @Expose
    private String sourceRouteId;
    @SerializedName("sourceRouteDisplayName")
    @Expose
    private String sourceRouteDisplayName;
    @SerializedName("sourceStoppageId")
    @Expose
    private String sourceStoppageId;
    @SerializedName("sourceStoppageName")
    @Expose
    private String sourceStoppageName;
    /**
     * Coordinates are Double, so a missing or JSON-null value stays null, and unboxing it into a
     * primitive double throws NullPointerException.
     */
    @SerializedName("sourceStoppageLat")
    @Expose
    private Double sourceStoppageLat;
    @SerializedName("sourceStoppageLong")
    @Expose
    private Double sourceStoppageLong;
    /**
     * The destination fields mirror the source fields above and follow the same null rules.
     */
    @SerializedName("destinationStoppageId")
    @Expose
    private String destinationStoppageId;
    @SerializedName("destinationStoppageName")
    @Expose
    private String destinationStoppageName;
    @SerializedName("destinationStoppageLat")
    @Expose
    private Double destinationStoppageLat;
    @SerializedName("destinationStoppageLong")
    @Expose
    private Double destinationStoppageLong;
    /**
     * The distance is stored as the server sends it; this class does no unit conversion or
     * rounding.
     */
    @SerializedName("totalTravelDistance")
    @Expose
    private Double totalTravelDistance;
    /**
     * The nested JSON object is turned into a SourceStoppageETA by Gson reflection; it is null
     * when the key is absent.
     */
    @SerializedName("sourceStoppageETA")
    @Expose
    private SourceStoppageETA sourceStoppageETA;
    /**
     * Nothing here ties hopCount to the size of busRoutes, so code that needs both must check each
     * one itself.
     */
    @SerializedName("hopCount")
    @Expose
    private Integer hopCount;
    /**
     * The explicit null is the same as Java's default; Gson sets a list only when the key is
     * present, so callers must null-check before iterating.
     */
    @SerializedName("busRoutes")
    @Expose
    private List<BusRoute> busRoutes = null;
    /**
     * The walk and travel times are Integer, so absent keys give null; add them up only after
     * checking each one.
     */
    @SerializedName("userToSourceWalkTime")
    @Expose
    private Integer userToSourceWalkTime;
    @SerializedName("userToDestWalkTime")
    @Expose
    private Integer userToDestWalkTime;
    @SerializedName("totalTravelTime")
    @Expose
    private Integer totalTravelTime;
    /**
     * The end time stays a raw string; no date parsing happens here.
     */
    @SerializedName("journeyEndTime")
    @Expose
    private String journeyEndTime;
    /**
     * The fare is read as Integer, so a JSON value with a fraction such as 12.5 makes Gson fail
     * with a JsonSyntaxException instead of rounding.
     */
    @SerializedName("totalTravelFare")
    @Expose
    private Integer totalTravelFare;
    /**
     * This holds a single BusRoute object, not a list like busRoutes.
     */
    @SerializedName("singleHopCommonConnectedStoppages")
    @Expose
    private BusRoute singleHopCommonConnectedStoppages;

    private List<RouteDetail> routeDetailList;

    public String getSourceRouteId() {
        return sourceRouteId;
    }

    public void setSourceRouteId(String sourceRouteId) {
        this.sourceRouteId = sourceRouteId;
    }

    public String getSourceRouteDisplayName() {
        return sourceRouteDisplayName;
    }

    public void setSourceRouteDisplayName(String sourceRouteDisplayName) {
        this.sourceRouteDisplayName = sourceRouteDisplayName;
    }

    public String getSourceStoppageId() {
        return sourceStoppageId;
    }

    public void setSourceStoppageId(String sourceStoppageId) {
        this.sourceStoppageId = sourceStoppageId;
    }

    public String getSourceStoppageName() {
        return sourceStoppageName;
    }

    public void setSourceStoppageName(String sourceStoppageName) {
        this.sourceStoppageName = sourceStoppageName;
    }

    public Double getSourceStoppageLat() {
        return sourceStoppageLat;
    }

    public void setSourceStoppageLat(Double sourceStoppageLat) {
        this.sourceStoppageLat = sourceStoppageLat;
    }

    public Double getSourceStoppageLong() {
        return sourceStoppageLong;
    }

    public void setSourceStoppageLong(Double sourceStoppageLong) {
        this.sourceStoppageLong = sourceStoppageLong;
    }

    public String getDestinationStoppageId() {
        return destinationStoppageId;
    }

    public void setDestinationStoppageId(String destinationStoppageId) {
        this.destinationStoppageId = destinationStoppageId;
    }

    public String getDestinationStoppageName() {
        return destinationStoppageName;
    }

    public void setDestinationStoppageName(String destinationStoppageName) {
        this.destinationStoppageName = destinationStoppageName;
    }

    public Double getDestinationStoppageLat() {
        return destinationStoppageLat;
    }

    public void setDestinationStoppageLat(Double destinationStoppageLat) {
        this.destinationStoppageLat = destinationStoppageLat;
    }

    public Double getDestinationStoppageLong() {
        return destinationStoppageLong;
    }

    public void setDestinationStoppageLong(Double destinationStoppageLong) {
        this.destinationStoppageLong = destinationStoppageLong;
    }

    public SourceStoppageETA getSourceStoppageETA() {
        return sourceStoppageETA;
    }

    public void setSourceStoppageETA(SourceStoppageETA sourceStoppageETA) {
        this.sourceStoppageETA = sourceStoppageETA;
    }

    public Integer getHopCount() {
        return hopCount;
    }

    public void setHopCount(Integer hopCount) {
        this.hopCount = hopCount;
    }

    /**
     * The getter returns the stored list itself, so changes made by the caller show up in this
     * object.
     */
    public List<BusRoute> getBusRoutes() {
        return busRoutes;
    }

    /**
     * The setter keeps the caller's reference, so later changes to that list are seen here.
     */
    public void setBusRoutes(List<BusRoute> busRoutes) {
        this.busRoutes = busRoutes;
    }

    public Integer getUserToSourceWalkTime() {
        return userToSourceWalkTime;
    }

    public void setUserToSourceWalkTime(Integer userToSourceWalkTime) {
        this.userToSourceWalkTime = userToSourceWalkTime;
    }

    public Integer getUserToDestWalkTime() {
        return userToDestWalkTime;
    }

    public void setUserToDestWalkTime(Integer userToDestWalkTime) {
        this.userToDestWalkTime = userToDestWalkTime;
    }

    public Integer getTotalTravelTime() {
        return totalTravelTime;
    }

    public void setTotalTravelTime(Integer totalTravelTime) {
        this.totalTravelTime = totalTravelTime;
    }

    public String getJourneyEndTime() {
        return journeyEndTime;
    }

    public void setJourneyEndTime(String journeyEndTime) {
        this.journeyEndTime = journeyEndTime;
    }

    public Double getTotalTravelDistance() {
        return totalTravelDistance;
    }

    public void setTotalTravelDistance(Double totalTravelDistance) {
        this.totalTravelDistance = totalTravelDistance;
    }

    public Integer getTotalTravelFare() {
        return totalTravelFare;
    }

    public void setTotalTravelFare(Integer totalTravelFare) {
        this.totalTravelFare = totalTravelFare;
    }

    /**
     * The list is null until setRouteDetailList is called.
     */
    public List<RouteDetail> getRouteDetailList() {
        return routeDetailList;
    }

    public void setRouteDetailList(List<RouteDetail> routeDetailList) {
        this.routeDetailList = routeDetailList;
    }

    public BusRoute getSingleHopCommonConnectedStoppages() {
        return singleHopCommonConnectedStoppages;
    }

    public void setSingleHopCommonConnectedStoppages(BusRoute singleHopCommonConnectedStoppages) {
        this.singleHopCommonConnectedStoppages = singleHopCommonConnectedStoppages;
    }
}
