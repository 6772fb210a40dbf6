/*
 * A plain holder for one saved trip, whose origin and destination each have a name and
 * coordinates. DbHelper.getFavoriteTripList fills all seven fields, while insertFavoriteTripData
 * writes the other six and leaves tripId to SQLite.
 */
package com.raltebex.nmc.dto;

/**
 * A saved trip (row of TABLE_FAVORITE_TRIP_LIST). tripId is the row's ID.
 */
public class FavoriteTripData {

    /**
     * This is the row key as text, for example "7", and it plays the part that favoriteId plays in
     * the other favourite types.
     */
    private String tripId;
    private String tripOrigin;
    /**
     * Coordinates are strings stored and read back unchanged, and nothing here checks that they
     * parse as numbers or lie within range.
     */
    private String tripOriginLatitude;
    private String tripOriginLongitude;
    /**
     * The destination name may be null, since its table column allows it.
     */
    private String tripDestination;
    private String tripDestinationLatitude;
    private String tripDestinationLongitude;

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getTripOrigin() {
        return tripOrigin;
    }

    public void setTripOrigin(String tripOrigin) {
        this.tripOrigin = tripOrigin;
    }

    public String getTripOriginLatitude() {
        return tripOriginLatitude;
    }

    public void setTripOriginLatitude(String tripOriginLatitude) {
        this.tripOriginLatitude = tripOriginLatitude;
    }

    public String getTripOriginLongitude() {
        return tripOriginLongitude;
    }

    public void setTripOriginLongitude(String tripOriginLongitude) {
        this.tripOriginLongitude = tripOriginLongitude;
    }

    public String getTripDestination() {
        return tripDestination;
    }

    public void setTripDestination(String tripDestination) {
        this.tripDestination = tripDestination;
    }

    public String getTripDestinationLatitude() {
        return tripDestinationLatitude;
    }

    public void setTripDestinationLatitude(String tripDestinationLatitude) {
        this.tripDestinationLatitude = tripDestinationLatitude;
    }

    public String getTripDestinationLongitude() {
        return tripDestinationLongitude;
    }

    public void setTripDestinationLongitude(String tripDestinationLongitude) {
        this.tripDestinationLongitude = tripDestinationLongitude;
    }
}
