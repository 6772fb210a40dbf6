/*
 * Hosts the next-bus screens in one container and opens NextBusHomeFragment on first creation.
 * Screens are swapped through three helpers that differ in replace versus add and in back-stack
 * use. Each helper tags the fragment with its simple class name and commits allowing state loss.
 * Back presses pop the stack, and the activity closes once the stack is empty.
 */
package com.raltebex.nmc.activities.nextbus;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.raltebex.nmc.R;

public class BusHomeFragmentBaseActivity extends AppCompatActivity implements FragmentHost {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_next_bus_main);

        // On re-creation the fragment manager restores the screens and their back stack.
        if (savedInstanceState == null) {
            showFragment(new NextBusHomeFragment());
        }

    }

    /**
     * Replaces whatever is in the container and records the step with no name, so back returns to
     * the previous screen.
     */
    public void showFragment(Fragment fragment) {

        String backStateName = fragment.getClass().getSimpleName();

        FragmentManager manager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = manager
                .beginTransaction();

        fragmentTransaction.replace(R.id.mainContainer, fragment,
                backStateName);
        fragmentTransaction.addToBackStack(null);

        // Allowing state loss lets this commit run after the state is saved, but such a change may
        // be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Adds on top without removing the current fragment, so both sit in the container until back
     * removes the new one.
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
     * Replaces without a back-stack entry, so back cannot return to the screen it replaced.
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
     * Removes the fragment now in the container, if any; the transaction is committed even when it
     * is empty.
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
     * The first screen is also on the back stack, so with one screen left super pops it and leaves
     * an empty container. The count is then 0 and the activity finishes: count 1, back, count 0,
     * finish.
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
