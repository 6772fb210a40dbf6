package com.raltebex.nmc.activities.nextbus.bestTripPlanner.permissions;

/**
 * Receives the outcome of PermissionManager.requestAppPermissions. Only a full grant is reported
 * here; a denial opens PermissionManager's error dialog instead.
 */
public interface PermissionCallback {

    /**
     * Called when every permission of the request was granted.
     *
     * @param requestCode the code passed to requestAppPermissions
     */
    void onPermissionGranted(int requestCode);
}
