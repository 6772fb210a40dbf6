/*
 * Defines a callback that hands one Android Location to its implementer.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.callbacks;

import android.location.Location;

public interface LocationCallback<T> {

    void onGettingLocation(Location location);
}
