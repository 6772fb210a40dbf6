/*
 * Hosts the bus-stop screens in one container and opens BusStopFragment on first creation. The
 * helpers below replace or add fragments, with or without a back-stack entry, tagging each
 * fragment with its simple class name. Back presses unwind the stack, and the activity closes when
 * the stack runs out.
 */
package com.raltebex.nmc.activities.nextbus;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.raltebex.nmc.R;

public class BusStopFragmentBaseActivity extends AppCompatActivity implements FragmentHost {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_next_bus_main);

        // On re-creation the fragment manager restores the screens and their back stack.
        if (savedInstanceState == null) {
            showFragment(new BusStopFragment());
        }

    }

    /**
     * Replaces the current screen and pushes an unnamed back-stack entry, so back restores the
     * earlier one.
     */
    public void showFragment(Fragment fragment) {

        String backStateName = fragment.getClass().getSimpleName();

        FragmentManager manager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = manager.beginTransaction();

        fragmentTransaction.replace(R.id.mainContainer, fragment, backStateName);
        fragmentTransaction.addToBackStack(null);

        // This commit is permitted after the state is saved, though the change may then be lost on
        // restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Layers the new fragment over the current one instead of removing it; back takes the new one
     * off.
     */
    public void addShowFragment(Fragment fragment) {

        String backStateName = fragment.getClass().getSimpleName();

        FragmentManager manager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = manager.beginTransaction();

        fragmentTransaction.add(R.id.mainContainer, fragment, backStateName);
        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Swaps the screen with no back-stack record, so back skips the replaced screen.
     */
    public void showFragmentNotBack(Fragment fragment) {

        String backStateName = fragment.getClass().getSimpleName();

        FragmentManager manager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = manager.beginTransaction();

        fragmentTransaction.replace(R.id.mainContainer, fragment, backStateName);
        fragmentTransaction.disallowAddToBackStack();

        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * Finds the fragment in the container and removes it when present; an empty transaction is
     * still committed.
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
     * The opening fragment sits on the back stack too, so the last back press pops it to count 0
     * and the explicit finish closes the screen instead of leaving it blank.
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
