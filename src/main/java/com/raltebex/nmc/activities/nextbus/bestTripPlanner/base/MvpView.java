/*
 * Lists the callbacks a presenter drives on its view: progress, errors and network prompts.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.base;

public interface MvpView {

    void hideProgress();
    void onError(Object error, Integer reqCode);
    void showProgress(String msg);
    void showNetworkDialog(int reqCode);

}
