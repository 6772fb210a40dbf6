/*
 * Holds four strings describing one leg of a trip (route coordinates text, route name, and the
 * hop's start and end) and lets Android pass it between components as a Parcelable. The values are
 * set once in a constructor and only read afterwards through the getters.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil;

import android.os.Parcel;
import android.os.Parcelable;

public class ViaPoint implements Parcelable {

    private String routeLatLon;
    private String routeName;
    private String hopSource;
    private String hopDestination;

    public ViaPoint(String routeLatLon, String routeName, String hopSource, String hopDestination) {
        this.routeLatLon = routeLatLon;
        this.routeName = routeName;
        this.hopSource = hopSource;
        this.hopDestination = hopDestination;
    }

    /**
     * Reads the four strings in exactly the order writeToParcel writes them. Reordering either
     * side alone would put each value into the wrong field.
     */
    protected ViaPoint(Parcel in) {
        this.routeLatLon = in.readString();
        this.routeName = in.readString();
        this.hopSource = in.readString();
        this.hopDestination = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(routeLatLon);
        dest.writeString(routeName);
        dest.writeString(hopSource);
        dest.writeString(hopDestination);
    }

    /**
     * Android uses this static CREATOR to rebuild single instances and arrays of them from a
     * Parcel.
     */
    public static final Parcelable.Creator<ViaPoint> CREATOR = new Parcelable.Creator<ViaPoint>() {
        public ViaPoint createFromParcel(Parcel in) {
            return new ViaPoint(in);
        }

        public ViaPoint[] newArray(int size) {
            return new ViaPoint[size];
        }
    };

    /**
     * @return the routeLatLon
     */
    public String getRouteLatLon() {
        return routeLatLon;
    }

    /**
     * @return the routeName
     */
    public String getRouteName() {
        return routeName;
    }

    /**
     * @return the hopSource
     */
    public String getHopSource() {
        return hopSource;
    }

    /**
     * @return the hopDestination
     */
    public String getHopDestination() {
        return hopDestination;
    }


}
