package com.raltebex.nmc.activities.nextbus.bestTripPlanner.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.raltebex.nmc.java.ApplicationClass;

public class NetworkManager {

    /**
     * Checks the active network through the application context, so it can be called from
     * presenters that hold no context. Returns false when no network is active or it is not yet
     * connected.
     */
    public static boolean isConnectedToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) ApplicationClass.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
