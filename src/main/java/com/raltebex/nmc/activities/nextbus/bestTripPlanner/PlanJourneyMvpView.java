/*
 * View contract for plan-journey results, each tagged with the request it answers.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner;

import com.raltebex.nmc.activities.nextbus.bestTripPlanner.base.MvpView;

/**
 * Mvp view for {@link PlanJourneyFragment}
 */

public interface PlanJourneyMvpView extends MvpView {
    void onSuccess(Object data, Integer tag);
}
