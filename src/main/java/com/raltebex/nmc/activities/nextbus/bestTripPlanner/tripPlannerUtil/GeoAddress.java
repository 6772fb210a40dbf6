package com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil;

/**
 * One element of the "address" list in the reverse geocoding reply. The app reads no field of
 * it, so Gson skips every key the element carries.
 */
public class GeoAddress {

}
