/*
 * Gson model for one bus's estimate at a source stop. Each field is filled from the JSON key in
 * its SerializedName annotation, and the accessors only read and write the fields. The numeric
 * fields are boxed (Integer, Double), so a key missing from the response stays null instead of
 * becoming 0, and callers that unbox eta, the coordinates or isTerminal check for null first.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SourceStoppageETA {



    @SerializedName("eta")
    @Expose
    private Integer eta;
    @SerializedName("journeyStartTime")
    @Expose
    private String journeyStartTime;
    @SerializedName("busRegNo")
    @Expose
    private String busRegNo;
    @SerializedName("location")
    @Expose
    private String location;
    /**
     * Latitude and longitude arrive as separate numbers, while location holds the string form as
     * sent. This class keeps the two apart and never derives one from the other.
     */
    @SerializedName("locationLat")
    @Expose
    private Double locationLat;
    @SerializedName("locationLong")
    @Expose
    private Double locationLong;
    @SerializedName("sStoppageId")
    @Expose
    private String sStoppageId;
    @SerializedName("dStoppageId")
    @Expose
    private String dStoppageId;
    @SerializedName("routeId")
    @Expose
    private String routeId;
    @SerializedName("occupancy")
    @Expose
    private String occupancy;
    @SerializedName("passengers")
    @Expose
    private String passengers;
    @SerializedName("typeOfBuses")
    @Expose
    private String typeOfBuses;
    /**
     * An Integer rather than a boolean, so the flag arrives as a number; this class does not
     * interpret its values.
     */
    @SerializedName("isTerminal")
    @Expose
    private Integer isTerminal;

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public Integer getEta() {
        return eta;
    }

    public void setEta(Integer eta) {
        this.eta = eta;
    }

    public String getJourneyStartTime() {
        return journeyStartTime;
    }

    public void setJourneyStartTime(String journeyStartTime) {
        this.journeyStartTime = journeyStartTime;
    }

    public String getBusRegNo() {
        return busRegNo;
    }

    public void setBusRegNo(String busRegNo) {
        this.busRegNo = busRegNo;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Double getLocationLat() {
        return locationLat;
    }

    public void setLocationLat(Double locationLat) {
        this.locationLat = locationLat;
    }

    public Double getLocationLong() {
        return locationLong;
    }

    public void setLocationLong(Double locationLong) {
        this.locationLong = locationLong;
    }

    /**
     * getsStoppageId/setsStoppageId and getSStoppageId/setSStoppageId are two accessor pairs for
     * the same sStoppageId field, so a value set through either pair is seen through both.
     */
    public String getsStoppageId() {
        return sStoppageId;
    }

    public void setsStoppageId(String sStoppageId) {
        this.sStoppageId = sStoppageId;
    }

    /**
     * getdStoppageId/setdStoppageId share the dStoppageId field with getDStoppageId/setDStoppageId
     * in the same way.
     */
    public String getdStoppageId() {
        return dStoppageId;
    }

    public void setdStoppageId(String dStoppageId) {
        this.dStoppageId = dStoppageId;
    }

    public String getSStoppageId() {
        return sStoppageId;
    }

    public void setSStoppageId(String sStoppageId) {
        this.sStoppageId = sStoppageId;
    }

    public String getDStoppageId() {
        return dStoppageId;
    }

    public void setDStoppageId(String dStoppageId) {
        this.dStoppageId = dStoppageId;
    }

    public String getTypeOfBuses() {
        return typeOfBuses;
    }

    public void setTypeOfBuses(String typeOfBuses) {
        this.typeOfBuses = typeOfBuses;
    }

    public String getOccupancy() {
        return occupancy;
    }

    public void setOccupancy(String occupancy) {
        this.occupancy = occupancy;
    }

    public String getPassengers() {
        return passengers;
    }

    public void setPassengers(String passengers) {
        this.passengers = passengers;
    }

    public Integer getIsTerminal() {
        return isTerminal;
    }

    public void setIsTerminal(Integer isTerminal) {
        this.isTerminal = isTerminal;
    }
}
