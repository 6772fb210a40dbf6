package com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil;

/**
 * A saved or recent place: its name, position in decimal degrees, and the type it was saved
 * under (AppConstants.FavouriteConstants.LIST_TYPE_*). Nickname and locality are filled only for
 * favourites.
 */
public class Place {

    private String placeName;
    private double placeLatitude;
    private double placeLongitude;
    private int placeType;
    private String nickname;
    private String locality;

    public Place() {

    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public double getPlaceLatitude() {
        return placeLatitude;
    }

    public void setPlaceLatitude(double placeLatitude) {
        this.placeLatitude = placeLatitude;
    }

    public double getPlaceLongitude() {
        return placeLongitude;
    }

    public void setPlaceLongitude(double placeLongitude) {
        this.placeLongitude = placeLongitude;
    }

    public void setPlaceType(int placeType) {
        this.placeType = placeType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }
}
