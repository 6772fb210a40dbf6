package com.raltebex.nmc.dto;

/**
 * One stop row of the live route list.
 *
 * color is "orange", "green", "red", "gray" or ""; isNearest is "1" for the stop nearest to the
 * user. userLat/userLon are the position the request was made from.
 */
public class RouteStopDetails {

    private String busStopName;
    private String eta;
    private String distance;
    private String latitude;
    private String longitude;
    private String busStopId;
    private String userLat;
    private String userLon;
    private String color;
    private String isNearest;

    public RouteStopDetails(String busStopName, String eta, String distance, String latitude,
                            String longitude, String busStopId, String userLat, String userLon,
                            String color, String isNearest) {
        this.busStopName = busStopName;
        this.eta = eta;
        this.distance = distance;
        this.latitude = latitude;
        this.longitude = longitude;
        this.busStopId = busStopId;
        this.userLat = userLat;
        this.userLon = userLon;
        this.color = color;
        this.isNearest = isNearest;
    }

    public String getBusStopName() {
        return busStopName;
    }

    public String getEta() {
        return eta;
    }

    public String getDistance() {
        return distance;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getBusStopId() {
        return busStopId;
    }

    public String getUserLat() {
        return userLat;
    }

    public String getUserLon() {
        return userLon;
    }

    public String getColor() {
        return color;
    }

    public String getIsNearest() {
        return isNearest;
    }
}
