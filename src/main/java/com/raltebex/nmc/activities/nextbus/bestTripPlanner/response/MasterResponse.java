package com.raltebex.nmc.activities.nextbus.bestTripPlanner.response;

/**
 * Base of every trip-planner reply envelope. Subclasses add the "responseData" payload; no other
 * envelope key is read by the app.
 */
public class MasterResponse {

}
