/*
 * Parcelable model for one row in a trip's route details: a layout type, a time, a travel time, a
 * bus number and a bus occupancy. All fields are set in the constructor and exposed only through
 * getters, so a row never changes after creation. writeToParcel and the private Parcel constructor
 * handle the five fields in the same order.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil;

import android.os.Parcel;
import android.os.Parcelable;

public class RouteDetail implements Parcelable {

    /**
     * Read through getLayoutType; the value is passed in by the caller and not checked against any
     * range here.
     */
    private int layout_type;

    private String time;

    private String travelTime;

    private String busNo;

    private int busOccupancy;

    public RouteDetail(int layoutType, String time, String travelTime, String busNo, int busOccupancy) {
        this.layout_type=layoutType;
        this.time=time;
        this.travelTime=travelTime;
        this.busNo=busNo;
        this.busOccupancy=busOccupancy;
    }

    /**
     * Private, so rows are rebuilt from a Parcel only through CREATOR; the read order must match
     * writeToParcel, two ints around three strings.
     */
    private RouteDetail(Parcel in) {
        layout_type=in.readInt();
        time=in.readString();
        travelTime=in.readString();
        busNo=in.readString();
        busOccupancy=in.readInt();
    }

    public static final Creator<RouteDetail> CREATOR = new Creator<RouteDetail>() {
        @Override
        public RouteDetail createFromParcel(Parcel in) {
            return new RouteDetail(in);
        }

        @Override
        public RouteDetail[] newArray(int size) {
            return new RouteDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order without changing the Parcel constructor would put each value into
        // the wrong field when read back.
        dest.writeInt(layout_type);
        dest.writeString(time);
        dest.writeString(travelTime);
        dest.writeString(busNo);
        dest.writeInt(busOccupancy);
    }

    public int getLayoutType() {
        return layout_type;
    }

    public String getTime() {
        return time;
    }

    public String getTravelTime() {
        return travelTime;
    }

    public String getBusNo() {
        return busNo;
    }

    public int getBusOccupancy() {
        return busOccupancy;
    }
}
