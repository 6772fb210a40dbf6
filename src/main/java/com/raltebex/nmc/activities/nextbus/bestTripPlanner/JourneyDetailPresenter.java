/*
 * Sits between the journey detail view and a JourneyDetailHandler: view calls are forwarded to the
 * handler, and the handler reports back through the HandlerCallback methods. Those methods show or
 * hide progress and pass results or errors on to the view. The handler gets this presenter as its
 * callback only in attachView, so results can reach a view only after one has been attached.
 * getJourneyDetail and getBusRegNo call the handler only when the device is online; otherwise the
 * view shows a network dialog tagged with that request.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner;

import com.raltebex.nmc.activities.nextbus.bestTripPlanner.base.MvpPresenter;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.core.NetworkManager;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.handler.HandlerCallback;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.handler.JourneyDetailHandler;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.Journey;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.TrackBus;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.ViaPoint;

import java.util.List;

import static com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.AppConstants.JourneyConstants.GET_BUS_REG_NO;
import static com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.AppConstants.JourneyConstants.GET_JOURNEY_DETAIL;

/**
 * Presenter for {@link JourneyDetailMvpView}
 */
public class JourneyDetailPresenter extends MvpPresenter<JourneyDetailMvpView>
        implements HandlerCallback {

    /**
     * Created once in the constructor and receives every request this presenter makes.
     */
    private JourneyDetailHandler journeyDetailHandler;

    JourneyDetailPresenter() {
        journeyDetailHandler = new JourneyDetailHandler();
    }

    @Override
    public void attachView(JourneyDetailMvpView mvpView) {
        super.attachView(mvpView);
        journeyDetailHandler.setHandlerCallBack(this);
    }

    @Override
    public void onStart() {
        // Returns quietly when no view is attached, so a request whose screen has gone shows no
        // progress.
        if (!isViewAttached()) {
            return;
        }
        mMvpView.showProgress(mProgressMessage);
    }

    @Override
    public void onSuccess(Object result, Integer tag) {
        // Hiding progress first means the spinner started in onStart is gone before the view gets
        // the result; the tag is passed through unchanged.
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

    public void removeFavourite(String origin, String destination) {
        journeyDetailHandler.removeJourneyFromFavourites(origin, destination);
    }

    public boolean isFavourite(String origin, String destination) {

        // A null origin or destination yields false without asking the handler.
        return origin != null && destination != null
                && journeyDetailHandler.isJourneyFavourite(origin, destination);
    }

    public void saveJourney(Journey journey) {
        journeyDetailHandler.saveJourney(journey);
    }

    public void setTrackBusData(TrackBus trackBusData) {
        journeyDetailHandler.setTrackBusData(trackBusData);
    }

    public void getJourneyDetail(double userLat, double userLon, String originLat, String originLon, String destinationLat, String destinationLon, List<ViaPoint> viaPointList) {
        // When offline no request is sent, and GET_JOURNEY_DETAIL tells the view which call failed.
        if (NetworkManager.isConnectedToInternet()) {
            journeyDetailHandler.getJourneyRouteDetail(userLat, userLon, originLat, originLon, destinationLat, destinationLon, viaPointList);
        } else {
            mMvpView.showNetworkDialog(GET_JOURNEY_DETAIL);
        }
    }

    public void getBusRegNo(String routeName, String stoppageId, String stoppageName) {
        // When offline no request is sent, and GET_BUS_REG_NO identifies this call to the view.
        if (NetworkManager.isConnectedToInternet()) {
            journeyDetailHandler.fetchBusRegNo(routeName, stoppageId, stoppageName);
        } else {
            mMvpView.showNetworkDialog(GET_BUS_REG_NO);
        }
    }
}
