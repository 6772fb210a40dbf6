/*
 * A plain holder for one saved bus stop: DbHelper.getFavoriteLocationList fills every field from a
 * row, and insertFavoriteListData writes the name and coordinates.
 */
package com.raltebex.nmc.dto;

/**
 * A saved bus stop (row of TABLE_FAVORITE_LIST). favoriteId is the row's ID.
 */
public class FavoriteData {

    /**
     * This is set only when reading, because inserts leave it out and SQLite assigns the ID.
     */
    private String favoriteId;
    private String favoriteName;
    private String latitude;
    private String longitude;

    public String getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(String favoriteId) {
        this.favoriteId = favoriteId;
    }

    public String getFavoriteName() {
        return favoriteName;
    }

    public void setFavoriteName(String favoriteName) {
        this.favoriteName = favoriteName;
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
