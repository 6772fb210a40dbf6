/*
 * Defines a single callback that receives an integer request code.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.callbacks;

public interface ErrorCallback {

    void retryOnGettingNetwork(int requestCode);
}
