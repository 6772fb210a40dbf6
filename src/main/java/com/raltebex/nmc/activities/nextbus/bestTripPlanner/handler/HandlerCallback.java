package com.raltebex.nmc.activities.nextbus.bestTripPlanner.handler;

/**
 * Interface to pass response data from Handler class to corresponding activity.
 */
public interface HandlerCallback {

    /**
     * Handlers call this when an operation begins. onSuccess or onError follows, possibly later
     * after a network reply.
     */
    public void onStart();

    /**
     * Callback method for success operation
     *
     * @param data        success result
     * @param requestCode represent request type
     */
    public void onSuccess(Object data, Integer requestCode);

    /**
     * Callback method for error
     *
     * @param data        error detail
     * @param requestCode represent request type
     */
    public void onError(Object data, Integer requestCode);
}
