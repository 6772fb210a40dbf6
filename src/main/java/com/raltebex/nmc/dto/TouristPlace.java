/*
 * Plain holder for one place: six String fields, each read and replaced directly by its getter and
 * setter, and null until set.
 */
package com.raltebex.nmc.dto;

/**
 * A popular place shown on the home screen: its name, page, picture and position.
 */
public class TouristPlace {

    private String id;
    private String placeName;
    /**
     * Both URLs are stored as given, with no check of their form.
     */
    private String htmlUrl;
    private String imageUrl;
    /**
     * Position is text, so placing a marker means parsing lat and lon; Double.parseDouble throws
     * for a null or non-numeric value.
     */
    private String lat;
    private String lon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
