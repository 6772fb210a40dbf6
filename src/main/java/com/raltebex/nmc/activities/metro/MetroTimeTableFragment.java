/*
 * Inflates the metro timetable layout, takes the analytics tracker held by the application object,
 * and wires the back button to the host activity's fragment back stack. MetroFragmentBaseActivity
 * adds each screen with a back-stack entry, so popping returns to the previous screen. Each resume
 * reports a screen view under screenName.
 */
package com.raltebex.nmc.activities.metro;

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
 * Metro first/last train timetable screen: a back button and the timetable image (a placeholder).
 */
public class MetroTimeTableFragment extends Fragment {

    View rootView;
    private Tracker mTracker;
    /**
     * The name analytics records for this screen on each resume.
     */
    String screenName = "Metro Time Table Screen";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_metro_timetable, container, false);
        // The cast needs the application class to be ApplicationClass. onCreateView runs before
        // onResume, so mTracker is set when onResume uses it.
        ApplicationClass application = (ApplicationClass) getActivity().getApplicationContext();
        mTracker = application.getDefaultTracker();

        ImageButton btnBack = rootView.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops the host's fragment back stack, returning to the metro home screen.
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
