/*
 * Holds a single view reference. attachView sets it, detachView clears it and isViewAttached
 * reports whether one is set.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.base;

public class MvpPresenter<T extends MvpView> {

    public T mMvpView;
    public String mProgressMessage = "Loading...";

    public void attachView(T mvpView) {
        this.mMvpView = mvpView;
    }

    public void detachView(T mvpView) {
        // The argument is not compared, so any call clears the current view.
        this.mMvpView = null;
    }

    public boolean isViewAttached() {
        return mMvpView != null;
    }

    public T getType() {
        return mMvpView;
    }
}
