/*
 * View contract for journey detail results; the tag tells which request the data answers.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner;

import com.raltebex.nmc.activities.nextbus.bestTripPlanner.base.MvpView;

/**
 * Mvp view for {@link JourneyDetailActivity}
 */
public interface JourneyDetailMvpView extends MvpView {
    void onSuccess(Object data, Integer tag);

}
