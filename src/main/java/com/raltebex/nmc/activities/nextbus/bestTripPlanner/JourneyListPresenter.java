/*
 * Connects the journey list view to a JourneyListHandler: route requests go to the handler, and
 * its callbacks return here to toggle progress and forward results or errors with their tag. The
 * callback is registered in attachView, so a view must be attached before results can reach it.
 * When offline, no route request is made.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner;

import com.raltebex.nmc.activities.nextbus.bestTripPlanner.base.MvpPresenter;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.core.NetworkManager;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.handler.HandlerCallback;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.handler.JourneyListHandler;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.AppConstants;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.Suggestion;

/**
 * Presenter for {@link JourneyListMvpView}
 */
public class JourneyListPresenter extends MvpPresenter<JourneyListMvpView>
        implements HandlerCallback {

    private JourneyListHandler journeyListHandler;

    JourneyListPresenter() {
        journeyListHandler = new JourneyListHandler();
    }

    @Override
    public void attachView(JourneyListMvpView mvpView) {
        super.attachView(mvpView);
        journeyListHandler.setHandlerCallBack(this);
    }

    @Override
    public void onStart() {
        if (!isViewAttached()) {
            return;
        }
        mMvpView.showProgress(mProgressMessage);
    }

    @Override
    public void onSuccess(Object result, Integer tag) {
        // Ignores results that arrive after the view has detached; otherwise it hides the progress
        // from onStart and forwards the result with its tag unchanged.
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

    public void getRouteList(Suggestion originSuggestion, Suggestion destinationSuggestion) {
        // When offline no request is sent, and GET_JOURNEY_LIST identifies this call to the view.
        if (NetworkManager.isConnectedToInternet()) {
            journeyListHandler.getRouteList(originSuggestion, destinationSuggestion);
        } else {
            mMvpView.showNetworkDialog(AppConstants.JourneyConstants.GET_JOURNEY_LIST);
        }
    }
}
