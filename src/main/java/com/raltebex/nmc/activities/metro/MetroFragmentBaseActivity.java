package com.raltebex.nmc.activities.metro;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.raltebex.nmc.R;

/**
 * Hosts the metro screens in mainContainer, starting with MetroHomeFragment.
 */
public class MetroFragmentBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_next_bus_main);

        // On re-creation the fragment manager restores the screens itself.
        if (savedInstanceState == null) {
            showFragment(new MetroHomeFragment());
        }
    }

    /**
     * Replaces the current screen and records a back-stack entry, so back returns to the previous
     * screen. The tag is the class simple name.
     */
    public void showFragment(Fragment fragment) {

        String backStateName = fragment.getClass().getSimpleName();

        FragmentManager manager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = manager
                .beginTransaction();

        fragmentTransaction.replace(R.id.mainContainer, fragment,
                backStateName);
        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * The first fragment is itself on the back stack, so back on it pops it and leaves the count at
     * zero. Finishing then avoids showing an empty container.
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
