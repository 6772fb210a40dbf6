/*
 * Mutable row holder: the no-argument constructor leaves every text field null and inTracking
 * false, and each setter stores its value as given with no parsing or checking, so fare, rating
 * and the time fields must be converted by whoever reads them.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil;

/**
 * One tracked bus, a row of the TRACK_BUS table. Every value is kept as text, as the table stores
 * it; inTracking marks the most recently stored bus, the one being tracked now.
 */
public class TrackBus {

    private String source;
    private String destination;
    /**
     * dateTime, date and time are three independent strings, and no setter derives one from
     * another, so a caller that changes one must keep the others in step.
     */
    private String dateTime;
    private String fare;
    private String rating;
    private String time;
    /**
     * routeId, routeName and routeDisplayName are also independent, as are the stop names and
     * their ids below; setting a name never updates its id.
     */
    private String routeId;
    private String routeName;
    private String busNo;
    private String sourceId;
    private String destinationId;
    private String routeDisplayName;
    private String date;
    /**
     * Being a primitive, it stays false on a new row until setInTracking(true) is called; only a
     * setter is declared for it.
     */
    private boolean inTracking;

    public TrackBus() {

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

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getFare() {
        return fare;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getBusNo() {
        return busNo;
    }

    public void setBusNo(String busNo) {
        this.busNo = busNo;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getDestinationId() {
        return destinationId;
    }

    public void setDestinationId(String destinationId) {
        this.destinationId = destinationId;
    }

    public String getRouteDisplayName() {
        return routeDisplayName;
    }

    public void setRouteDisplayName(String routeDisplayName) {
        this.routeDisplayName = routeDisplayName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setInTracking(boolean inTracking) {
        this.inTracking = inTracking;
    }
}
