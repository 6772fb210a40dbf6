/*
 * Plain holder for one map item, with twenty-five String fields. Each field has a getter and a
 * setter that return or replace it directly, with no checks, parsing or defaults. Every field is
 * null until its setter runs, and a setter given null sets it back to null. Nothing ties the
 * fields together, so whoever fills the item may set any mix of them.
 */
package com.raltebex.nmc.dto;

/**
 * One map item of the live route and NextBus screens: a bus stop, or a bus (vehicle) on
 * the route. Only vehicles have a vehicle number; for a stop getVehicleNo() stays null.
 */
public class RouteDetails {

    private String busStopId;
    private String busStopName;
    /**
     * Coordinates are kept as text, so code that places the item on a map has to parse them.
     * Double.parseDouble throws NullPointerException for an unset value and NumberFormatException
     * for text such as "".
     */
    private String latitude;
    private String longitude;
    /**
     * Distance and travel time are text too, and this class fixes no unit for them, so any sum or
     * sort over items needs the caller to parse them first.
     */
    private String distance;
    private String travelTime;
    /**
     * Both flags are Strings, not booleans, so a test has to compare text. An unset flag is null:
     * getIsTerminal().equals(...) then throws NullPointerException, while a literal-first
     * comparison returns false.
     */
    private String isTerminal;
    private String isNearest;
    private String eta;
    /**
     * The setter stores whatever it gets, so setting "" on a stop would make a null check treat
     * the stop as a vehicle.
     */
    private String vehicleNo;
    private String currentLocation;
    private String busOrigin;
    private String busDestination;
    private String occupancy;
    private String routeId;
    private String displayName;
    private String busType;
    /**
     * Each of the four red/green fields is set and read on its own; nothing here fills one from
     * another or checks that a pair is complete.
     */
    private String redBusFreq;
    private String greenBusFreq;
    private String redBusSta;
    private String greenBusSta;
    private String typeOfBuses;
    private String dtcData;
    private String clusterBusSTA;
    /**
     * This is a single String, not a list; the routeList of the same name in TripPlannerDto is an
     * ArrayList, so the two cannot be used in place of each other.
     */
    private String routeList;

    public String getBusStopId() {
        return busStopId;
    }

    public void setBusStopId(String busStopId) {
        this.busStopId = busStopId;
    }

    public String getBusStopName() {
        return busStopName;
    }

    public void setBusStopName(String busStopName) {
        this.busStopName = busStopName;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTravelTime() {
        return travelTime;
    }

    public void setTravelTime(String travelTime) {
        this.travelTime = travelTime;
    }

    public String getIsTerminal() {
        return isTerminal;
    }

    public void setIsTerminal(String isTerminal) {
        this.isTerminal = isTerminal;
    }

    public String getIsNearest() {
        return isNearest;
    }

    public void setIsNearest(String isNearest) {
        this.isNearest = isNearest;
    }

    public String getEta() {
        return eta;
    }

    /**
     * The class does not relate eta to travelTime, so either can be set without the other.
     */
    public void setEta(String eta) {
        this.eta = eta;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(String currentLocation) {
        this.currentLocation = currentLocation;
    }

    public String getBusOrigin() {
        return busOrigin;
    }

    public void setBusOrigin(String busOrigin) {
        this.busOrigin = busOrigin;
    }

    public String getBusDestination() {
        return busDestination;
    }

    public void setBusDestination(String busDestination) {
        this.busDestination = busDestination;
    }

    public String getOccupancy() {
        return occupancy;
    }

    public void setOccupancy(String occupancy) {
        this.occupancy = occupancy;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getBusType() {
        return busType;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public String getRedBusFreq() {
        return redBusFreq;
    }

    public void setRedBusFreq(String redBusFreq) {
        this.redBusFreq = redBusFreq;
    }

    public String getGreenBusFreq() {
        return greenBusFreq;
    }

    public void setGreenBusFreq(String greenBusFreq) {
        this.greenBusFreq = greenBusFreq;
    }

    public String getRedBusSta() {
        return redBusSta;
    }

    public void setRedBusSta(String redBusSta) {
        this.redBusSta = redBusSta;
    }

    public String getGreenBusSta() {
        return greenBusSta;
    }

    public void setGreenBusSta(String greenBusSta) {
        this.greenBusSta = greenBusSta;
    }

    public String getTypeOfBuses() {
        return typeOfBuses;
    }

    public void setTypeOfBuses(String typeOfBuses) {
        this.typeOfBuses = typeOfBuses;
    }

    public String getDtcData() {
        return dtcData;
    }

    public void setDtcData(String dtcData) {
        this.dtcData = dtcData;
    }

    public String getClusterBusSTA() {
        return clusterBusSTA;
    }

    public void setClusterBusSTA(String clusterBusSTA) {
        this.clusterBusSTA = clusterBusSTA;
    }

    public String getRouteList() {
        return routeList;
    }

    public void setRouteList(String routeList) {
        this.routeList = routeList;
    }
}
