package com.raltebex.nmc.activities.nextbus;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.raltebex.nmc.R;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.PlanJourneyFragment;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.base.BaseActivity;
import com.raltebex.nmc.java.ApplicationClass;

/**
 * Main Activity class for showing fragment in base activity of best trip.
 */

public class TripPlanFragmentBaseActivity extends BaseActivity {

    /**
     * The first fragment goes on the back stack like every later one, so the back press that pops
     * it empties the stack and onBackPressed then finishes the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_next_bus_main);
        ApplicationClass.getInstance().setCurrentActivity(this);

        // First time show plan journey fragment; on re-creation the fragment manager restores
        // the screens and their back stack.
        if (savedInstanceState == null) {
            showFragment(new PlanJourneyFragment());
        }
    }

    /**
     * Transact Fragment
     *
     * @param fragment -Fragment
     */
    public void showFragment(Fragment fragment) {
        // The tag is the simple class name, so two instances of the same fragment class share a
        // tag and findFragmentByTag returns the later one.
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.mainContainer, fragment, tag);
        transaction.addToBackStack(null);
        // Does not throw if called after the state is saved, but such a transaction is lost if the
        // activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Transact Fragment
     *
     * @param fragment -Fragment
     */
    public void addShowFragment(Fragment fragment) {
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // add keeps the previous fragment in the container, so both views stay stacked until back
        // pops this one.
        transaction.add(R.id.mainContainer, fragment, tag);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Transact Fragment and does not add to back stack
     *
     * @param fragment    -Fragment
     */
    public void showFragmentNotBack(Fragment fragment) {
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.mainContainer, fragment, tag);
        // Back does not undo this replace, and calling addToBackStack on this transaction would
        // now throw.
        transaction.disallowAddToBackStack();
        transaction.commitAllowingStateLoss();
    }

    /**
     * Removes the fragment currently shown in the main container
     */
    private void removeCurrentFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        // With an empty container an empty transaction is committed.
        if (fragment != null)
            transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApplicationClass.getInstance().setCurrentActivity(this);
    }

    //CHECKSTYLE:OFF

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super has already popped one entry, so zero means nothing is left to show and the
        // activity closes.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        }

    } //CHECKSTYLE:ON
}
