/*
 * Adds to MvpView the success callback that BasePresenter forwards results through.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.base;

public interface BaseMvpView extends MvpView {

    void onSuccess(Object object, Integer reqCode);

}
