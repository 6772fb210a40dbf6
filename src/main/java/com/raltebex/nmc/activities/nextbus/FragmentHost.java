package com.raltebex.nmc.activities.nextbus;

import androidx.fragment.app.Fragment;

/**
 * An activity that shows the next-bus screens in its mainContainer. BusStopFragment and the saved
 * lists are shown by both BusHomeFragmentBaseActivity and BusStopFragmentBaseActivity.
 */
public interface FragmentHost {

    void showFragment(Fragment fragment);

    void showFragmentNotBack(Fragment fragment);
}
