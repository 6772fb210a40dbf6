/*
 * Holds one list of trip options, null until setRouteList runs. The getter returns the same list
 * object the setter stored, not a copy.
 */
package com.raltebex.nmc.dto;

import java.util.ArrayList;

/**
 * The trip options of one trip-planner search.
 */
public class TripPlannerDto {

    private ArrayList<AllPossibleRoutesInfo> routeList;

    public ArrayList<AllPossibleRoutesInfo> getRouteList() {
        return routeList;
    }

    public void setRouteList(ArrayList<AllPossibleRoutesInfo> routeList) {
        this.routeList = routeList;
    }
}
