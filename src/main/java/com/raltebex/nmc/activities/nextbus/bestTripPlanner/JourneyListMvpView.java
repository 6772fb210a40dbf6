/*
 * View contract for journey list results; the tag identifies the request that produced them.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner;

import com.raltebex.nmc.activities.nextbus.bestTripPlanner.base.MvpView;

/**
 * Mvp view for {@link JourneyListActivity}
 */

public interface JourneyListMvpView extends MvpView {
    void onSuccess(Object result, Integer tag);
}
