/*
 * Gives screens the list of locally stored tracked buses and a way to wipe stored preferences and
 * database rows. setHandlerCallBack sets both the listener and a DatabaseHelper built from the
 * current activity, so it must run before getTrackBusList. clearData builds its own helper and
 * needs neither.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.handler;

import com.raltebex.nmc.activities.nextbus.bestTripPlanner.database.DatabaseHelper;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.AppConstants;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.SharedPreferenceManager;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.TrackBus;
import com.raltebex.nmc.java.ApplicationClass;

import java.util.List;

public class BaseHandler {

    private HandlerCallback mHandlerCallBack;
    private DatabaseHelper helper;

    public BaseHandler() {

    }

    public void setHandlerCallBack(HandlerCallback callBack) {
        mHandlerCallBack = callBack;
        helper = new DatabaseHelper(ApplicationClass.getInstance().getCurrentActivity());
    }

    /**
     * Until setHandlerCallBack has run, this does nothing and makes no callback. After that it
     * reads on the calling thread and reports under TRACK_BUS.
     */
    public void getTrackBusList() {
        if(helper!=null && mHandlerCallBack != null) {
            List<TrackBus> trackBuses = helper.getTrackBuses();
            mHandlerCallBack.onSuccess(trackBuses, AppConstants.TrackConstants.TRACK_BUS);
        }
    }

    public void clearData() {
        SharedPreferenceManager.getInstance().clearSharedPrefData();
        DatabaseHelper helper = new DatabaseHelper(ApplicationClass.getInstance().getCurrentActivity());
        helper.clearDBData();
    }
}
