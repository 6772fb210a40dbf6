/*
 * Links BaseActivity to BaseHandler. It owns one handler and registers itself as that handler's
 * callback in attachView. onStart, onSuccess and onError relay progress and results to the
 * attached view, and each does nothing once no view is attached. fetchTrackBusList and clearData
 * pass straight through to the handler.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.base;

import com.raltebex.nmc.activities.nextbus.bestTripPlanner.handler.BaseHandler;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.handler.HandlerCallback;

public class BasePresenter extends MvpPresenter<BaseMvpView> implements HandlerCallback {

    private BaseHandler baseHandler;

    /**
     * Package-private, so only code in this package can construct it.
     */
    BasePresenter() {
        baseHandler = new BaseHandler();
    }


    @Override
    public void attachView(BaseMvpView mvpView) {
        super.attachView(mvpView);
        // Until attachView runs, the handler has no callback from this presenter.
        baseHandler.setHandlerCallBack(this);
    }

    @Override
    public void onStart() {
        if (!isViewAttached()) return;
        // mProgressMessage defaults to "Loading..." in MvpPresenter.
        mMvpView.showProgress(mProgressMessage);

    }

    @Override
    public void onSuccess(Object object, Integer reqCode) {
        if (!isViewAttached()) return;
        // Progress is hidden before the result is forwarded, so the view handles it with the
        // spinner already closed.
        mMvpView.hideProgress();
        mMvpView.onSuccess(object, reqCode);
    }

    @Override
    public void onError(Object error, Integer reqCode) {
        if (!isViewAttached()) return;
        mMvpView.hideProgress();
        mMvpView.onError(error, reqCode);
    }


    public void fetchTrackBusList() {
        baseHandler.getTrackBusList();
    }

    public void clearData() {
        baseHandler.clearData();
    }
}
