/*
 * Inflates the about-us layout, takes the analytics tracker held by the application object, and
 * wires the back button to the host activity's fragment back stack. Each time the fragment
 * resumes, it reports a screen view under screenName, so coming back to it from another screen
 * counts again.
 */
package com.raltebex.nmc.activities.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.raltebex.nmc.R;
import com.raltebex.nmc.java.ApplicationClass;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * About-us screen: a back button and the about text from the string resources.
 */
public class AboutUsFragment extends Fragment {

    View rootView;
    private Tracker mTracker;
    /**
     * The name analytics records for this screen on each resume.
     */
    String screenName = "NextBus About Us Screen";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_about_us, container, false);
        // The cast needs the application class to be ApplicationClass. onCreateView runs before
        // onResume, so mTracker is set by the time onResume uses it.
        ApplicationClass application = (ApplicationClass) getActivity().getApplicationContext();
        mTracker = application.getDefaultTracker();

        ImageButton btnBack = rootView.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops the host's fragment back stack instead of finishing the activity.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The name is set on the tracker before the hit is built, so the hit carries it.
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
