/*
 * Gson-mapped response model that adds a bus number, an ETA and a stoppage id, all kept as
 * strings, to the fields inherited from ResponseDataMaster.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil;

import com.raltebex.nmc.activities.nextbus.bestTripPlanner.response.ResponseDataMaster;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BusRegNoResponse extends ResponseDataMaster {

    @SerializedName("busNo")
    @Expose
    private String busNo;


    @SerializedName("eta")
    @Expose
    private String eta;

    public String getSStoppageId() {
        return sStoppageId;
    }

    public void setSStoppageId(String sStoppageId) {
        this.sStoppageId = sStoppageId;
    }

    @SerializedName("sStoppageId")
    @Expose
    private String sStoppageId;
    public String getBusNo() {
        return busNo;
    }

    public void setBusNo(String busNo) {
        this.busNo = busNo;
    }

    public String getEta() {
        return eta;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }
}
