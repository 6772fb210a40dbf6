/*
 * A plain holder for one route's arrival data at a stop, with a getter and setter per field and no
 * validation or conversion. Every value, counts and times included, is a String stored as given
 * and null until its setter runs, so callers must parse before comparing. AllPossibleRoutesInfo
 * keeps a list of these for the first stop of a trip option.
 */
package com.raltebex.nmc.dto;

/**
 * Arrival information of one route at one stop, as the server sends it (ETA, timetable
 * (STA) and frequency per bus kind).
 */
public class ETAData {

    private String routeId;
    private String routeName;
    /**
     * The ETA is kept as text with no format enforced, so both a number and a sentence are
     * accepted.
     */
    private String eta;
    private String typeOfBuses;
    /**
     * This is a String rather than a boolean, so it is tested by comparing text, and an unset
     * value reads as null.
     */
    private String isTerminal;
    /**
     * occupancy and passengers are separate fields, and nothing here keeps them consistent.
     */
    private String occupancy;
    private String passengers;
    /**
     * busNo, busCurrentLocation and busDestination describe one bus and sit outside the three
     * per-kind groups below.
     */
    private String busNo;
    private String busCurrentLocation;
    private String busDestination;
    /**
     * These are the bus number, timetable and frequency for one bus kind; the green and dtc groups
     * have the same three-field shape, and each group can be set or left null independently of the
     * others.
     */
    private String redBusNo;
    private String redBusSta;
    private String redBusFreq;
    private String greenBusNo;
    private String greenBusSta;
    private String greenBusFreq;
    private String dtcData;
    private String dtcBusSta;
    private String dtcBusFreq;
    /**
     * This is the only schedule field with no number or frequency partner.
     */
    private String clusterBusSTA;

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

    public String getEta() {
        return eta;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public String getTypeOfBuses() {
        return typeOfBuses;
    }

    public void setTypeOfBuses(String typeOfBuses) {
        this.typeOfBuses = typeOfBuses;
    }

    public String getIsTerminal() {
        return isTerminal;
    }

    public void setIsTerminal(String isTerminal) {
        this.isTerminal = isTerminal;
    }

    public String getOccupancy() {
        return occupancy;
    }

    public void setOccupancy(String occupancy) {
        this.occupancy = occupancy;
    }

    public String getPassengers() {
        return passengers;
    }

    public void setPassengers(String passengers) {
        this.passengers = passengers;
    }

    public String getBusNo() {
        return busNo;
    }

    public void setBusNo(String busNo) {
        this.busNo = busNo;
    }

    public String getBusCurrentLocation() {
        return busCurrentLocation;
    }

    public void setBusCurrentLocation(String busCurrentLocation) {
        this.busCurrentLocation = busCurrentLocation;
    }

    public String getBusDestination() {
        return busDestination;
    }

    public void setBusDestination(String busDestination) {
        this.busDestination = busDestination;
    }

    public String getRedBusNo() {
        return redBusNo;
    }

    public void setRedBusNo(String redBusNo) {
        this.redBusNo = redBusNo;
    }

    public String getRedBusSta() {
        return redBusSta;
    }

    public void setRedBusSta(String redBusSta) {
        this.redBusSta = redBusSta;
    }

    public String getRedBusFreq() {
        return redBusFreq;
    }

    public void setRedBusFreq(String redBusFreq) {
        this.redBusFreq = redBusFreq;
    }

    public String getGreenBusNo() {
        return greenBusNo;
    }

    public void setGreenBusNo(String greenBusNo) {
        this.greenBusNo = greenBusNo;
    }

    public String getGreenBusSta() {
        return greenBusSta;
    }

    public void setGreenBusSta(String greenBusSta) {
        this.greenBusSta = greenBusSta;
    }

    public String getGreenBusFreq() {
        return greenBusFreq;
    }

    public void setGreenBusFreq(String greenBusFreq) {
        this.greenBusFreq = greenBusFreq;
    }

    public String getDtcData() {
        return dtcData;
    }

    public void setDtcData(String dtcData) {
        this.dtcData = dtcData;
    }

    public String getDtcBusSta() {
        return dtcBusSta;
    }

    public void setDtcBusSta(String dtcBusSta) {
        this.dtcBusSta = dtcBusSta;
    }

    public String getDtcBusFreq() {
        return dtcBusFreq;
    }

    public void setDtcBusFreq(String dtcBusFreq) {
        this.dtcBusFreq = dtcBusFreq;
    }

    public String getClusterBusSTA() {
        return clusterBusSTA;
    }

    public void setClusterBusSTA(String clusterBusSTA) {
        this.clusterBusSTA = clusterBusSTA;
    }
}
