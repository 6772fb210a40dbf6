/*
 * A plain holder for one saved route: DbHelper.getFavoriteRouteList sets all five fields, and
 * insertFavoriteRouteList writes every field except favoriteId.
 */
package com.raltebex.nmc.dto;

/**
 * A saved route (row of TABLE_FAVORITE_ROUTE_LIST). favoriteId is the row's ID.
 */
public class FavoriteRouteData {

    /**
     * This is the database row key as text, such as "4", and it is assigned by SQLite rather than
     * by the caller.
     */
    private String favoriteId;
    /**
     * This is the route's own identifier, distinct from favoriteId, and the table does not require
     * it to be unique.
     */
    private String routeId;
    private String routeName;
    private String routeOrigin;
    private String routeDestination;

    public String getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(String favoriteId) {
        this.favoriteId = favoriteId;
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

    public String getRouteOrigin() {
        return routeOrigin;
    }

    public void setRouteOrigin(String routeOrigin) {
        this.routeOrigin = routeOrigin;
    }

    public String getRouteDestination() {
        return routeDestination;
    }

    public void setRouteDestination(String routeDestination) {
        this.routeDestination = routeDestination;
    }
}
