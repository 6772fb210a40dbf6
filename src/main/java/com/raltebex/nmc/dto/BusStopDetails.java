package com.raltebex.nmc.dto;

/**
 * One arrival row of a bus stop.
 *
 * routeName is the route's display name; busType is the status colour ("red", "green", "gray" or
 * ""); eta is the status text shown; isEta is "1" for an ETA row and "0" for a timetable or
 * frequency row. userLat/userLon are the search point of the request.
 */
public class BusStopDetails {

    private String busStopName;
    private String travelTime;
    private String routeId;
    private String routeName;
    private String busType;
    private String eta;
    private String isEta;
    private String occupancy;
    private String destination;
    private String userLat;
    private String userLon;

    public BusStopDetails(String busStopName, String travelTime, String routeId, String routeName,
                          String busType, String eta, String isEta, String occupancy,
                          String destination, String userLat, String userLon) {
        this.busStopName = busStopName;
        this.travelTime = travelTime;
        this.routeId = routeId;
        this.routeName = routeName;
        this.busType = busType;
        this.eta = eta;
        this.isEta = isEta;
        this.occupancy = occupancy;
        this.destination = destination;
        this.userLat = userLat;
        this.userLon = userLon;
    }

    public String getBusStopName() {
        return busStopName;
    }

    public String getTravelTime() {
        return travelTime;
    }

    public String getRouteId() {
        return routeId;
    }

    public String getRouteName() {
        return routeName;
    }

    public String getBusType() {
        return busType;
    }

    public String getEta() {
        return eta;
    }

    public String getIsEta() {
        return isEta;
    }

    public String getOccupancy() {
        return occupancy;
    }

    public String getDestination() {
        return destination;
    }

    public String getUserLat() {
        return userLat;
    }

    public String getUserLon() {
        return userLon;
    }
}
