/*
 * Lists the saved bus stops that DbHelper returns in a ListView fed by AdapterCacheSearchList,
 * with a back button that pops the host's back stack. onCreateView applies the saved language,
 * inflates the layout, gets the analytics tracker, creates the database helper and then calls
 * initUI, which fills the list. An empty result still binds an empty adapter and also shows a
 * short toast. onResume sends a screen view each time the fragment resumes.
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
import com.raltebex.nmc.adapter.AdapterCacheSearchList;
import com.raltebex.nmc.database.DbHelper;
import com.raltebex.nmc.dto.FavoriteData;
import com.raltebex.nmc.java.ApplicationClass;
import com.raltebex.nmc.util.AppConstant;
import com.raltebex.nmc.util.AppUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Locale;

public class SavedBusStopsFragment extends Fragment
{
    /**
     * Created in onCreateView just before initUI, which reads the favorites through it, so it must
     * exist first.
     */
    private DbHelper dbHelper;
    /**
     * List view looked up in initUI and filled by showPopupCacheList.
     */
    ListView busStopList;
    View rootView;
    private Tracker mTracker;
    String screenName = "NextBus Saved Bus Stop";
    AlertDialogManager alertDialogManager = new AlertDialogManager();
    /**
     * Host activity set in onCreateView; it is the context of the empty-list toast.
     */
    private Context myContext = null;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        myContext = getActivity();
        String language = AppUtil.getStringValueFromPrefrence( getActivity(), AppConstant.PREF_LANGUAGE );

        // Applied before inflation so the layout's strings resolve in the saved language; the
        // activity's resources and the process default change too.
        Locale locale = new Locale( language );
        Locale.setDefault( locale );
        Configuration config = new Configuration();
        config.locale = locale;
        getActivity().getResources().updateConfiguration( config, getActivity().getResources().getDisplayMetrics() );

        rootView = inflater.inflate( R.layout.fragment_saved_bus_stops, container, false );
        ApplicationClass application = (ApplicationClass)getActivity().getApplicationContext();
        mTracker = application.getDefaultTracker();
        // A new helper is created each time the view is created.
        dbHelper = new DbHelper( getActivity() );
        initUI();
        return rootView;
    }

    private void initUI()
    {
        busStopList = rootView.findViewById( R.id.list_cache );
        ImageButton btnBack = rootView.findViewById( R.id.btn_back );
        btnBack.setOnClickListener( new View.OnClickListener()
        {

            @Override
            public void onClick( View v )
            {
                // Pops the newest back-stack entry of the host activity; nothing happens if the
                // stack is empty.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        } );
        // The list is filled right after lookup, so rootView, dbHelper and myContext must all be
        // set before initUI is called.
        showPopupCacheList();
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
     * Copies the stored favorites into a new list and binds it through a new adapter; it is
     * public, and calling it again rebuilds the list from the current database contents.
     */
    public void showPopupCacheList()
    {
        ArrayList<FavoriteData> savedBusStopList = new ArrayList<FavoriteData>();
        ArrayList<FavoriteData> favoriteList = dbHelper.getFavoriteLocationList();
        for (int i = 0; i < favoriteList.size(); i++)
        {
            // Only name, latitude, longitude and id are copied; any other field of FavoriteData
            // keeps a new instance's default. Three stored stops give three copies in the same
            // order.
            FavoriteData data = new FavoriteData();
            data.setFavoriteName( favoriteList.get( i ).getFavoriteName() );
            data.setLatitude( favoriteList.get( i ).getLatitude() );
            data.setLongitude( favoriteList.get( i ).getLongitude() );
            data.setFavoriteId( favoriteList.get( i ).getFavoriteId() );
            savedBusStopList.add( data );
        }
        // An empty result shows the toast but does not return, so the steps below still bind an
        // empty adapter.
        if (favoriteList.size() == 0) 
        {
            Toast.makeText( myContext, getString( R.string.text_no_favorites ), Toast.LENGTH_SHORT ).show();
        }

        AdapterCacheSearchList cacheListAdapter = new AdapterCacheSearchList( getActivity(), savedBusStopList );

        busStopList.setAdapter( cacheListAdapter );
        // The list is made visible even when it is empty.
        busStopList.setVisibility( View.VISIBLE );
    }
}
