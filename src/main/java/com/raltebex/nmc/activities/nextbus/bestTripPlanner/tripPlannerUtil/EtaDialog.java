/*
 * Plain holder for the data an ETA dialog shows: the bus stop name, the destination name and the
 * list of ETA strings, each with a getter and setter.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil;

import java.util.List;

public class EtaDialog {

    private String busStopName, destinationName;
    /**
     * Stored as the caller's list, not a copy, so later changes to that list show through
     * getEtaList.
     */
    private List<String> etaList;

    public EtaDialog(String busStopName, String destinationName, List<String> etaList) {
        this.busStopName = busStopName;
        this.destinationName = destinationName;
        this.etaList = etaList;
    }

    /**
     * Leaves all three fields null until the setters run.
     */
    public EtaDialog() {
    }

    public List<String> getEtaList() {
        return etaList;
    }

    public void setEtaList(List<String> etaList) {
        this.etaList = etaList;
    }

    public String getBusStopName() {
        return busStopName;
    }

    public void setBusStopName(String busStopName) {
        this.busStopName = busStopName;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }
}
