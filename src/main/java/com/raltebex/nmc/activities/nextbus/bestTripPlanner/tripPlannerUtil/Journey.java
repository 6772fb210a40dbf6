/*
 * Plain mutable holder: both place names start null and all four coordinates start at 0.0, and
 * each setter stores its value as given with no range or null check, so callers must validate
 * coordinates themselves.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil;

import java.io.Serializable;

/**
 * A journey between two named places, as stored in the recent and favourite journey tables.
 * Coordinates are decimal degrees; 0.0 is what an unset coordinate reads as.
 */
public class Journey implements Serializable {

    private String source;
    private String destination;
    /**
     * Each end keeps latitude and longitude in separate fields, so a caller must set both of a
     * pair; setting only one leaves the other at 0.0.
     */
    private double sourceLatitude;
    private double sourceLongitude;
    private double destLatitude;
    private double destLongitude;

    /**
     * No serialVersionUID is declared, so the default one derived from the class shape is used,
     * and changing the fields stops older serialized copies from being read.
     */
    public Journey() {

    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public double getSourceLatitude() {
        return sourceLatitude;
    }

    public void setSourceLatitude(double sourceLatitude) {
        this.sourceLatitude = sourceLatitude;
    }

    public double getSourceLongitude() {
        return sourceLongitude;
    }

    public void setSourceLongitude(double sourceLongitude) {
        this.sourceLongitude = sourceLongitude;
    }

    public double getDestLatitude() {
        return destLatitude;
    }

    public void setDestLatitude(double destLatitude) {
        this.destLatitude = destLatitude;
    }

    public double getDestLongitude() {
        return destLongitude;
    }

    public void setDestLongitude(double destLongitude) {
        this.destLongitude = destLongitude;
    }
}
