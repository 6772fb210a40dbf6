/*
 * Hosts BusFeedBackFragment in one container, adding it on first creation only. It carries the
 * same replace, add and no-back-stack helpers as the other next-bus hosts, each tagging fragments
 * with their simple class name and committing allowing state loss. The feedback fragment itself
 * finishes this activity from its back button and after a successful submission.
 */
package com.raltebex.nmc.activities.nextbus;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.raltebex.nmc.R;

public class FeedbackFragmentBaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_next_bus_main);

        // On re-creation the fragment manager restores the screens and their back stack.
        if (savedInstanceState == null) {
            showFragment(new BusFeedBackFragment());
        }

    }

    /**
     * Replaces the container's fragment and pushes an unnamed back-stack entry so back can reverse
     * the swap.
     */
    public void showFragment(Fragment fragment) {

        String backStateName = fragment.getClass().getSimpleName();

        FragmentManager manager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = manager
                .beginTransaction();

        fragmentTransaction.replace(R.id.mainContainer, fragment,
                backStateName);
        fragmentTransaction.addToBackStack(null);

        // Committing with state loss allowed avoids an error after the state is saved, but the
        // change may be dropped on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Adds over the current fragment rather than replacing it, leaving both in the container until
     * back pops the new one.
     */
    public void addShowFragment(Fragment fragment) {

        String backStateName = fragment.getClass().getSimpleName();

        FragmentManager manager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = manager
                .beginTransaction();

        fragmentTransaction.add(R.id.mainContainer, fragment,
                backStateName);
        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Replaces without recording a back-stack entry, so back cannot bring back the replaced
     * screen.
     */
    public void showFragmentNotBack(Fragment fragment) {

        String backStateName = fragment.getClass().getSimpleName();

        FragmentManager manager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = manager
                .beginTransaction();

        fragmentTransaction.replace(R.id.mainContainer, fragment,
                backStateName);
        fragmentTransaction.disallowAddToBackStack();

        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * Removes the container's current fragment if there is one; the transaction is committed
     * either way.
     */
    private void removeCurrentFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();

        Fragment fragment = getSupportFragmentManager().findFragmentById(
                R.id.mainContainer);

        if (fragment != null) {
            fragmentTransaction.remove(fragment);
        }

        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * The feedback fragment is the only entry after creation, so one back press pops it to count 0
     * and finish closes the empty activity.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();

        int backStackCount = getSupportFragmentManager()
                .getBackStackEntryCount();

        if (backStackCount == 0) {
            finish();

        }
    }
}
