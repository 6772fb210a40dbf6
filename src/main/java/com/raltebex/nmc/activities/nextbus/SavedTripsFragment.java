/*
 * Lists the saved trips that DbHelper returns in a ListView fed by AdapterCacheTripList, with a
 * back button that pops the host's back stack. onCreateView applies the language saved in
 * preferences, inflates the layout, gets the analytics tracker, creates the database helper and
 * then calls initUI, which fills the list. When nothing is saved, a short toast is shown and an
 * empty adapter is still set. onResume sends a screen-view hit under screenName on every resume.
 */
package com.raltebex.nmc.activities.nextbus;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.raltebex.nmc.R;
import com.raltebex.nmc.activities.AlertDialogManager;
import com.raltebex.nmc.adapter.AdapterCacheTripList;
import com.raltebex.nmc.database.DbHelper;
import com.raltebex.nmc.dto.FavoriteTripData;
import com.raltebex.nmc.java.ApplicationClass;
import com.raltebex.nmc.util.AppConstant;
import com.raltebex.nmc.util.AppUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Locale;

public class SavedTripsFragment extends Fragment
{
    /**
     * Created in onCreateView ahead of initUI, which reads the saved trips through it.
     */
    private DbHelper dbHelper;
    /**
     * Looked up in initUI from list_trip_favorites and filled by showTripPopupCacheList.
     */
    ListView tripList;
    View rootView;
    private Tracker mTracker;
    String screenName = "NextBus Saved Trips Screen";
    AlertDialogManager alertDialogManager = new AlertDialogManager();
    /**
     * Host activity assigned in onCreateView and used as the context of the empty-list toast.
     */
    private Context myContext = null;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {

        myContext = getActivity();
        String language = AppUtil.getStringValueFromPrefrence( getActivity(), AppConstant.PREF_LANGUAGE );

        // Applied before inflation so strings in the layout resolve in the saved language;
        // Locale.setDefault and updateConfiguration also affect the process and the activity.
        Locale locale = new Locale( language );
        Locale.setDefault( locale );
        Configuration config = new Configuration();
        config.locale = locale;
        getActivity().getResources().updateConfiguration( config, getActivity().getResources().getDisplayMetrics() );


        rootView = inflater.inflate( R.layout.fragment_saved_trips, container, false );
        ApplicationClass application = (ApplicationClass)getActivity().getApplicationContext();
        mTracker = application.getDefaultTracker();
        // A new helper is created each time the view is created.
        dbHelper = new DbHelper( getActivity() );
        initUI();
        return rootView;
    }

    private void initUI()
    {
        tripList = rootView.findViewById( R.id.list_trip_favorites );
        ImageButton btnBack = rootView.findViewById( R.id.btn_back );
        btnBack.setOnClickListener( new View.OnClickListener()
        {

            @Override
            public void onClick( View v )
            {
                // Pops the newest entry of the host's back stack; an empty stack is left
                // unchanged.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        } );
        // The list is filled here, so rootView, dbHelper and myContext must be set before initUI
        // is called.
        showTripPopupCacheList();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        mTracker.setScreenName( screenName );
        mTracker.send( new HitBuilders.ScreenViewBuilder().build() );
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Copies every stored trip into a new list and binds it through a new adapter; it is public,
     * and another call rebuilds the list from the database as it is then.
     */
    public void showTripPopupCacheList()
    {
        ArrayList<FavoriteTripData> savedTripList = new ArrayList<FavoriteTripData>();
        ArrayList<FavoriteTripData> favoriteList = dbHelper.getFavoriteTripList();
        for (int i = 0; i < favoriteList.size(); i++)
        {
            // Seven fields are copied: id, origin and destination names, and both coordinate
            // pairs; any other field of FavoriteTripData keeps a new instance's default. Four
            // stored trips yield four copies in the same order.
            FavoriteTripData data = new FavoriteTripData();
            data.setTripOrigin( favoriteList.get( i ).getTripOrigin() );
            data.setTripId( favoriteList.get( i ).getTripId() );
            data.setTripOriginLatitude( favoriteList.get( i ).getTripOriginLatitude() );
            data.setTripOriginLongitude( favoriteList.get( i ).getTripOriginLongitude() );
            data.setTripDestination( favoriteList.get( i ).getTripDestination() );
            data.setTripDestinationLatitude( favoriteList.get( i ).getTripDestinationLatitude() );
            data.setTripDestinationLongitude( favoriteList.get( i ).getTripDestinationLongitude() );
            savedTripList.add( data );
        }
        // An empty result shows the toast without returning, so the empty adapter is still set
        // below.
        if (favoriteList.size() == 0)
        {
            Toast.makeText( myContext, getString( R.string.text_no_favorites ), Toast.LENGTH_SHORT ).show();
        }
        AdapterCacheTripList cacheListAdapter = new AdapterCacheTripList( getActivity(), savedTripList );
        tripList.setAdapter( cacheListAdapter );
        // Made visible whether or not any trips were found.
        tripList.setVisibility( View.VISIBLE );
    }
}
