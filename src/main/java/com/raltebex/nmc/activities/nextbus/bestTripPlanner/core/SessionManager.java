/*
 * Static access to the SharedPreferenceManager singleton for the bus-tracking on/off flag and the
 * selected language preference; each method fetches the singleton again before reading or writing.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.core;

import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.SharedPreferenceManager;

public class SessionManager {
/**
 * Every method reassigns this, so it only holds the most recently fetched instance and is never
 * read before being set.
 */
private static SharedPreferenceManager sharedPreferenceManager;

public static boolean isBusTrackingOn() {
    sharedPreferenceManager = SharedPreferenceManager.getInstance();
    return sharedPreferenceManager.getBusTrackingStatus();
}

public static void setIsBusTrackingOn(boolean status) {
    sharedPreferenceManager = SharedPreferenceManager.getInstance();
    sharedPreferenceManager.setBusTrackingStatus(status);
}

public static int getLanguageSelected() {
    sharedPreferenceManager = SharedPreferenceManager.getInstance();
    return sharedPreferenceManager.getLanguagePref();
}

}
