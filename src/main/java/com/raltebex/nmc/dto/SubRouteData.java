/*
 * Plain holder for one hop of a trip plan, with nine String fields and one boolean, each read and
 * replaced directly by its getter and setter. The Strings are null until set. walk is a primitive
 * and is false until set, so a newly built hop counts as a ride, not a walk.
 */
package com.raltebex.nmc.dto;

/**
 * One hop of a planned trip: the stop where it starts, the route ridden and the walks at
 * either end.
 */
public class SubRouteData {

    private String hopName;
    /**
     * Hop coordinates are text and must be parsed before use; a null value makes
     * Double.parseDouble throw.
     */
    private String hopLatitude;
    private String hopLongitude;
    private String hopSource;
    private String hopDestination;
    /**
     * viaRoute and viaRouteDisplayName are set separately, and nothing keeps the display name
     * matching the route.
     */
    private String viaRoute;
    private String viaRouteDisplayName;
    /**
     * Both walk times are text, with no unit fixed here. They are independent of walk, so a hop
     * can carry walk times whichever way that flag is set.
     */
    private String userToBusStopWalkTime;
    private String busStopToDestWalkTime;
    private boolean walk;

    public String getHopName() {
        return hopName;
    }

    public void setHopName(String hopName) {
        this.hopName = hopName;
    }

    public String getHopLatitude() {
        return hopLatitude;
    }

    public void setHopLatitude(String hopLatitude) {
        this.hopLatitude = hopLatitude;
    }

    public String getHopLongitude() {
        return hopLongitude;
    }

    public void setHopLongitude(String hopLongitude) {
        this.hopLongitude = hopLongitude;
    }

    public String getHopSource() {
        return hopSource;
    }

    public void setHopSource(String hopSource) {
        this.hopSource = hopSource;
    }

    public String getHopDestination() {
        return hopDestination;
    }

    public void setHopDestination(String hopDestination) {
        this.hopDestination = hopDestination;
    }

    public String getViaRoute() {
        return viaRoute;
    }

    public void setViaRoute(String viaRoute) {
        this.viaRoute = viaRoute;
    }

    public String getViaRouteDisplayName() {
        return viaRouteDisplayName;
    }

    public void setViaRouteDisplayName(String viaRouteDisplayName) {
        this.viaRouteDisplayName = viaRouteDisplayName;
    }

    public String getUserToBusStopWalkTime() {
        return userToBusStopWalkTime;
    }

    public void setUserToBusStopWalkTime(String userToBusStopWalkTime) {
        this.userToBusStopWalkTime = userToBusStopWalkTime;
    }

    public String getBusStopToDestWalkTime() {
        return busStopToDestWalkTime;
    }

    public void setBusStopToDestWalkTime(String busStopToDestWalkTime) {
        this.busStopToDestWalkTime = busStopToDestWalkTime;
    }

    public boolean isWalk() {
        return walk;
    }

    public void setWalk(boolean walk) {
        this.walk = walk;
    }
}
