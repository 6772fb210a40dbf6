/*
 * Connects the plan-journey view to a PlanJourneyHandler: it forwards recent-journey reads and
 * writes and address lookups, and relays the handler's callbacks to the view while showing and
 * hiding progress. The handler is given this presenter as its callback only in attachView.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner;

import com.raltebex.nmc.activities.nextbus.bestTripPlanner.base.MvpPresenter;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.core.NetworkManager;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.handler.HandlerCallback;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.handler.PlanJourneyHandler;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.Journey;

/**
 * Presenter for {@link PlanJourneyMvpView}
 */
public class PlanJourneyPresenter extends MvpPresenter<PlanJourneyMvpView>
        implements HandlerCallback {

    private PlanJourneyHandler mPlanJourneyHandler;

    PlanJourneyPresenter() {
        mPlanJourneyHandler = new PlanJourneyHandler();
    }

    @Override
    public void attachView(PlanJourneyMvpView mvpView) {
        super.attachView(mvpView);
        mPlanJourneyHandler.setHandlerCallBack(this);
    }

    @Override
    public void onStart() {
        if (!isViewAttached()) {
            return;
        }
        mMvpView.showProgress(mProgressMessage);
    }

    public void getRecentJourneys() {
        // Sent whatever the network state, unlike getGeoAddress.
        mPlanJourneyHandler.fetchRecentJourney();
    }

    public void setRecentJourney(Journey journey) {
        mPlanJourneyHandler.insertSaveJourney(journey);
    }

    public void getGeoAddress(String lat, String lon, int requestCode) {
        if (NetworkManager.isConnectedToInternet()) {
            mPlanJourneyHandler.getGeoAddress(lat, lon, requestCode);
        } else {
            // The caller's requestCode doubles as the dialog tag, so the view can tell which
            // address lookup could not run.
            mMvpView.showNetworkDialog(requestCode);
        }
    }

    @Override
    public void onSuccess(Object result, Integer tag) {
        if (!isViewAttached()) {
            return;
        }
        mMvpView.hideProgress();
        mMvpView.onSuccess(result, tag);
    }

    @Override
    public void onError(Object error, Integer tag) {
        if (!isViewAttached()) {
            return;
        }
        mMvpView.hideProgress();
        mMvpView.onError(error, tag);
    }

}
