/*
 * Holds one hop of a planned bus trip: the source stop's id, name and coordinates, the route taken
 * with its id, name, display name and alias, the destination stop's id, name and coordinates, and
 * the hop's distance, travel time and start time. Gson fills the fields from JSON keys of the same
 * names, and Parcelable lets a hop be passed between Android components. writeToParcel and the
 * Parcel constructor handle all fifteen fields in one fixed order, so a field added to one must be
 * added at the same position in the other. The copy constructor gives an object whose setters
 * leave the original unchanged.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BusRoute implements Parcelable {

    @Expose
    @SerializedName("hopSourceStoppageId")
    private String hopSourceStoppageId;

    @Expose
    @SerializedName("hopSourceStoppageName")
    private String hopSourceStoppageName;

    @Expose
    @SerializedName("viaRouteId")
    private String viaRouteId;

    @Expose
    @SerializedName("viaRouteName")
    private String viaRouteName;

    @Expose
    @SerializedName("viaRouteDisplayName")
    private String viaRouteDisplayName;

    @Expose
    @SerializedName("viaRouteNameAlias")
    private String viaRouteNameAlias;

    @Expose
    @SerializedName("hopDestinationStoppageId")
    private String hopDestinationStoppageId;

    @Expose
    @SerializedName("hopDestinationStoppageName")
    private String hopDestinationStoppageName;

    /**
     * Boxed, so Gson leaves it null when the JSON has no distance key, yet writeToParcel needs it
     * non-null.
     */
    @Expose
    @SerializedName("distance")
    private Double distance;

    @Expose
    @SerializedName("travelTime")
    private String travelTime;

    @Expose
    @SerializedName("startFromHopTime")
    private String startFromHopTime;

    /**
     * Like the other three coordinates, boxed and null when its key is missing from the JSON,
     * which writeToParcel cannot handle.
     */
    @Expose
    @SerializedName("hopSourceStoppageLat")
    private Double hopSourceStoppageLat;

    @Expose
    @SerializedName("hopSourceStoppageLong")
    private Double hopSourceStoppageLong;

    @Expose
    @SerializedName("hopDestinationStoppageLat")
    private Double hopDestinationStoppageLat;

    @Expose
    @SerializedName("hopDestinationStoppageLong")
    private Double hopDestinationStoppageLong;

    /**
     * Copies every field through the getters, so another must be non-null. Sharing the String and
     * Double references is enough because both types are immutable, so a setter on either object
     * never changes the other.
     */
    public BusRoute(BusRoute another){
        hopSourceStoppageId=another.getHopSourceStoppageId();
        hopSourceStoppageName=another.getHopSourceStoppageName();
        viaRouteId=another.getViaRouteId();
        viaRouteName=another.getViaRouteName();
        viaRouteDisplayName=another.getViaRouteDisplayName();
        viaRouteNameAlias=another.getViaRouteNameAlias();
        hopDestinationStoppageId=another.getHopDestinationStoppageId();
        hopDestinationStoppageName=another.getHopDestinationStoppageName();
        distance=another.getDistance();
        travelTime=another.getTravelTime();
        startFromHopTime=another.getStartFromHopTime();
        hopSourceStoppageLat=another.getHopSourceStoppageLat();
        hopSourceStoppageLong = another.getHopSourceStoppageLong();
        hopDestinationStoppageLat = another.getHopDestinationStoppageLat();
        hopDestinationStoppageLong=another.getHopDestinationStoppageLong();
    }

    /**
     * Reads in exactly the order writeToParcel writes; swapping two readString calls, for example,
     * would put the route name into viaRouteId and shift nothing else back.
     */
    protected BusRoute(Parcel in) {
        hopSourceStoppageId = in.readString();
        hopSourceStoppageName = in.readString();
        viaRouteId = in.readString();
        viaRouteName=in.readString();
        viaRouteDisplayName = in.readString();
        viaRouteNameAlias = in.readString();
        hopDestinationStoppageId = in.readString();
        hopDestinationStoppageName = in.readString();
        // readDouble returns a primitive that is boxed here, so after a parcel round trip the five
        // Double fields are never null.
        distance = in.readDouble();
        travelTime = in.readString();
        startFromHopTime = in.readString();
        hopSourceStoppageLat = in.readDouble();
        hopSourceStoppageLong = in.readDouble();
        hopDestinationStoppageLat = in.readDouble();
        hopDestinationStoppageLong = in.readDouble();
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild BusRoute objects and
     * arrays from a Parcel.
     */
    public static final Creator<BusRoute> CREATOR = new Creator<BusRoute>() {
        @Override
        public BusRoute createFromParcel(Parcel in) {
            return new BusRoute(in);
        }

        @Override
        public BusRoute[] newArray(int size) {
            return new BusRoute[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because nothing written holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hopSourceStoppageId);
        dest.writeString(hopSourceStoppageName);
        dest.writeString(viaRouteId);
        dest.writeString(viaRouteName);
        dest.writeString(viaRouteDisplayName);
        dest.writeString(viaRouteNameAlias);
        dest.writeString(hopDestinationStoppageId);
        dest.writeString(hopDestinationStoppageName);
        // writeDouble takes a primitive double, so a null distance or a null coordinate below is
        // unboxed and throws NullPointerException; these five fields must be set before
        // parcelling, while writeString accepts null Strings.
        dest.writeDouble(distance);
        dest.writeString(travelTime);
        dest.writeString(startFromHopTime);
        dest.writeDouble(hopSourceStoppageLat);
        dest.writeDouble(hopSourceStoppageLong);
        dest.writeDouble(hopDestinationStoppageLat);
        dest.writeDouble(hopDestinationStoppageLong);
    }

    public String getHopSourceStoppageId() {
        return hopSourceStoppageId;
    }

    public void setHopSourceStoppageId(String hopSourceStoppageId) {
        this.hopSourceStoppageId = hopSourceStoppageId;
    }

    public String getHopSourceStoppageName() {
        return hopSourceStoppageName;
    }

    public void setHopSourceStoppageName(String hopSourceStoppageName) {
        this.hopSourceStoppageName = hopSourceStoppageName;
    }

    public String getViaRouteId() {
        return viaRouteId;
    }

    public void setViaRouteId(String viaRouteId) {
        this.viaRouteId = viaRouteId;
    }

    public String getViaRouteDisplayName() {
        return viaRouteDisplayName;
    }

    public void setViaRouteDisplayName(String viaRouteDisplayName) {
        this.viaRouteDisplayName = viaRouteDisplayName;
    }

    public String getHopDestinationStoppageId() {
        return hopDestinationStoppageId;
    }

    public void setHopDestinationStoppageId(String hopDestinationStoppageId) {
        this.hopDestinationStoppageId = hopDestinationStoppageId;
    }

    public String getHopDestinationStoppageName() {
        return hopDestinationStoppageName;
    }

    public void setHopDestinationStoppageName(String hopDestinationStoppageName) {
        this.hopDestinationStoppageName = hopDestinationStoppageName;
    }

    /**
     * May return null for a hop parsed from JSON without a distance key.
     */
    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public String getTravelTime() {
        return travelTime;
    }

    public void setTravelTime(String travelTime) {
        this.travelTime = travelTime;
    }

    public String getStartFromHopTime() {
        return startFromHopTime;
    }

    public void setStartFromHopTime(String startFromHopTime) {
        this.startFromHopTime = startFromHopTime;
    }

    public Double getHopSourceStoppageLat() {
        return hopSourceStoppageLat;
    }

    public void setHopSourceStoppageLat(Double hopSourceStoppageLat) {
        this.hopSourceStoppageLat = hopSourceStoppageLat;
    }

    public Double getHopSourceStoppageLong() {
        return hopSourceStoppageLong;
    }

    public void setHopSourceStoppageLong(Double hopSourceStoppageLong) {
        this.hopSourceStoppageLong = hopSourceStoppageLong;
    }

    public Double getHopDestinationStoppageLat() {
        return hopDestinationStoppageLat;
    }

    public void setHopDestinationStoppageLat(Double hopDestinationStoppageLat) {
        this.hopDestinationStoppageLat = hopDestinationStoppageLat;
    }

    public Double getHopDestinationStoppageLong() {
        return hopDestinationStoppageLong;
    }

    public void setHopDestinationStoppageLong(Double hopDestinationStoppageLong) {
        this.hopDestinationStoppageLong = hopDestinationStoppageLong;
    }

    public String getViaRouteName() {
        return viaRouteName;
    }

    public void setViaRouteName(String viaRouteName) {
        this.viaRouteName = viaRouteName;
    }

    public String getViaRouteNameAlias() {
        return viaRouteNameAlias;
    }

    public void setViaRouteNameAlias(String viaRouteNameAlias) {
        this.viaRouteNameAlias = viaRouteNameAlias;
    }
}
