/*
 * A plain holder for a nearby metro station and one line through it, with a getter and setter per
 * field and no checks; values are strings as set, and null until then. Because there is room for
 * one line only, a station on two lines needs two objects that repeat the station fields.
 */
package com.raltebex.nmc.dto;

/**
 * A metro station near the user, with one of its lines and that line's first and last
 * trains.
 */
public class MetroStationDetails {

    private String stationId;
    private String stationName;
    /**
     * Coordinates are kept as text and are not parsed here.
     */
    private String stationLat;
    private String stationLon;
    /**
     * Distance and travel time carry no unit of their own and are not computed from the
     * coordinates here, so how they read depends on what was set.
     */
    private String distance;
    private String travelTime;
    /**
     * The line and text colour codes are stored as given, so a caller that parses them must handle
     * null and malformed text.
     */
    private String metroColorCode;
    private String fontColorCode;
    private String metroLineName;
    private String metroLineOrigin;
    private String metroLineDestination;
    /**
     * The first and last train times are plain strings, and no order between them is checked.
     */
    private String metroLineFirstMetroTime;
    private String metroLineLastMetroTime;

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getStationLat() {
        return stationLat;
    }

    public void setStationLat(String stationLat) {
        this.stationLat = stationLat;
    }

    public String getStationLon() {
        return stationLon;
    }

    public void setStationLon(String stationLon) {
        this.stationLon = stationLon;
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

    public String getMetroColorCode() {
        return metroColorCode;
    }

    public void setMetroColorCode(String metroColorCode) {
        this.metroColorCode = metroColorCode;
    }

    public String getFontColorCode() {
        return fontColorCode;
    }

    public void setFontColorCode(String fontColorCode) {
        this.fontColorCode = fontColorCode;
    }

    public String getMetroLineName() {
        return metroLineName;
    }

    public void setMetroLineName(String metroLineName) {
        this.metroLineName = metroLineName;
    }

    public String getMetroLineOrigin() {
        return metroLineOrigin;
    }

    public void setMetroLineOrigin(String metroLineOrigin) {
        this.metroLineOrigin = metroLineOrigin;
    }

    public String getMetroLineDestination() {
        return metroLineDestination;
    }

    public void setMetroLineDestination(String metroLineDestination) {
        this.metroLineDestination = metroLineDestination;
    }

    public String getMetroLineFirstMetroTime() {
        return metroLineFirstMetroTime;
    }

    public void setMetroLineFirstMetroTime(String metroLineFirstMetroTime) {
        this.metroLineFirstMetroTime = metroLineFirstMetroTime;
    }

    public String getMetroLineLastMetroTime() {
        return metroLineLastMetroTime;
    }

    public void setMetroLineLastMetroTime(String metroLineLastMetroTime) {
        this.metroLineLastMetroTime = metroLineLastMetroTime;
    }
}
