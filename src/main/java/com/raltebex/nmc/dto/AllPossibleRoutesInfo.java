/*
 * Holds one trip option as plain fields, each with a getter and setter and no checks, so every
 * value is exactly the String or list reference last set, and null until then.
 * TripPlannerListAdapter reads the source stop name, time, distance, fare and hop list from it to
 * build a row.
 */
package com.raltebex.nmc.dto;

import java.util.ArrayList;

/**
 * One trip option of the trip planner, with its hops and the arrivals at its first stop.
 */
public class AllPossibleRoutesInfo {

    private String routeId;
    private String sourceBusStopName;
    private String destinationBusStopName;
    private String sourceLatitude;
    private String sourceLongitude;
    private String destinationLatitude;
    private String destinationLongitude;
    /**
     * hopCount is separate text and is not computed from subRoutesList, so the two can disagree.
     */
    private String hopCount;
    /**
     * The adapter passes this through withUnit: a bare number such as "25" gets the minutes string
     * appended, "25 mins" is shown as sent, and null or "null" drops the part from the summary.
     */
    private String travelTime;
    /**
     * This is handled like travelTime but with the km string, so "3.4" gets the unit while "3.4
     * km" stays as it is.
     */
    private String travelDistance;
    /**
     * A non-empty fare is shown as the Rs string, a space and the value, for example "15", and it
     * never gets a unit appended.
     */
    private String travelFare;
    private String travelDuration;
    private String serviceType;
    /**
     * These are the arrivals at the option's first stop; a null list stays null and is not
     * replaced by an empty one.
     */
    private ArrayList<ETAData> etaDataList;
    /**
     * The hops are in travel order; the adapter names each hop that has a non-empty via route,
     * merges a name repeated by the next hop, and shows the walk text when the list is null or has
     * no bus hop.
     */
    private ArrayList<SubRouteData> subRoutesList;

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getSourceBusStopName() {
        return sourceBusStopName;
    }

    public void setSourceBusStopName(String sourceBusStopName) {
        this.sourceBusStopName = sourceBusStopName;
    }

    public String getDestinationBusStopName() {
        return destinationBusStopName;
    }

    public void setDestinationBusStopName(String destinationBusStopName) {
        this.destinationBusStopName = destinationBusStopName;
    }

    public String getSourceLatitude() {
        return sourceLatitude;
    }

    public void setSourceLatitude(String sourceLatitude) {
        this.sourceLatitude = sourceLatitude;
    }

    public String getSourceLongitude() {
        return sourceLongitude;
    }

    public void setSourceLongitude(String sourceLongitude) {
        this.sourceLongitude = sourceLongitude;
    }

    public String getDestinationLatitude() {
        return destinationLatitude;
    }

    public void setDestinationLatitude(String destinationLatitude) {
        this.destinationLatitude = destinationLatitude;
    }

    public String getDestinationLongitude() {
        return destinationLongitude;
    }

    public void setDestinationLongitude(String destinationLongitude) {
        this.destinationLongitude = destinationLongitude;
    }

    public String getHopCount() {
        return hopCount;
    }

    public void setHopCount(String hopCount) {
        this.hopCount = hopCount;
    }

    public String getTravelTime() {
        return travelTime;
    }

    public void setTravelTime(String travelTime) {
        this.travelTime = travelTime;
    }

    public String getTravelDistance() {
        return travelDistance;
    }

    public void setTravelDistance(String travelDistance) {
        this.travelDistance = travelDistance;
    }

    public String getTravelFare() {
        return travelFare;
    }

    public void setTravelFare(String travelFare) {
        this.travelFare = travelFare;
    }

    public String getTravelDuration() {
        return travelDuration;
    }

    public void setTravelDuration(String travelDuration) {
        this.travelDuration = travelDuration;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public ArrayList<ETAData> getEtaDataList() {
        return etaDataList;
    }

    public void setEtaDataList(ArrayList<ETAData> etaDataList) {
        this.etaDataList = etaDataList;
    }

    public ArrayList<SubRouteData> getSubRoutesList() {
        return subRoutesList;
    }

    public void setSubRoutesList(ArrayList<SubRouteData> subRoutesList) {
        this.subRoutesList = subRoutesList;
    }
}
