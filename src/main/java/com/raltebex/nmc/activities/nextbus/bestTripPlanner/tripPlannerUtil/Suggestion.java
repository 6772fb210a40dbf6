package com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil;

import java.io.Serializable;

/**
 * A place picked as the origin or destination of a journey, passed between the planner screens
 * as a Serializable extra. Coordinates are kept as text, as the suggestion service sends them;
 * they must be numeric before they are parsed.
 */
public class Suggestion implements Serializable {

    private String locationName;
    /**
     * Kind of suggestion, such as AppConstants.SuggestionConstants.TYPE_LOCATION.
     */
    private String type;
    private String localityName;
    private String latitude;
    private String longitude;

    public Suggestion() {

    }

    public Suggestion(String locationName, String type, String localityName, String latitude, String longitude) {
        this.locationName = locationName;
        this.type = type;
        this.localityName = localityName;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLocalityName() {
        return localityName;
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
}
