/*
 * Lists the saved bus routes that DbHelper returns in a ListView fed by AdapterCacheRouteList,
 * with a back button that pops the host's back stack. onCreateView applies the saved language to
 * the activity's resources, inflates the layout, gets the analytics tracker, creates the database
 * helper and then runs initUI, which fills the list. With no saved routes, a short toast appears
 * and the list is still bound to an empty adapter. onResume records a screen view each time the
 * fragment resumes.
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
import com.raltebex.nmc.adapter.AdapterCacheRouteList;
import com.raltebex.nmc.database.DbHelper;
import com.raltebex.nmc.dto.FavoriteRouteData;
import com.raltebex.nmc.java.ApplicationClass;
import com.raltebex.nmc.util.AppConstant;
import com.raltebex.nmc.util.AppUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Locale;

public class SavedRouteFragment extends Fragment
{
    /**
     * Created in onCreateView before initUI, because showTripPopupCacheList reads routes through
     * it.
     */
    private DbHelper dbHelper;
    /**
     * Looked up in initUI from list_rout_favorites and filled by showTripPopupCacheList.
     */
    ListView routeList;
    View rootView;
    private Tracker mTracker;
    String screenName = "NextBus Saved Route Screen";
    AlertDialogManager alertDialogManager = new AlertDialogManager();
    /**
     * Host activity set in onCreateView and used as the toast context.
     */
    private Context myContext = null;
    
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {  
        myContext = getActivity();
        String language = AppUtil.getStringValueFromPrefrence( getActivity(), AppConstant.PREF_LANGUAGE );

        // Set before inflation so the layout text comes from the saved language; this also changes
        // the process default locale and the activity's resources.
        Locale locale = new Locale( language );
        Locale.setDefault( locale );
        Configuration config = new Configuration();
        config.locale = locale;
        getActivity().getResources().updateConfiguration( config, getActivity().getResources().getDisplayMetrics() );
        
        rootView = inflater.inflate( R.layout.fragment_saved_routes, container, false );
        ApplicationClass application = (ApplicationClass)getActivity().getApplicationContext();
        mTracker = application.getDefaultTracker();
        // A new helper is created each time the view is created.
        dbHelper = new DbHelper( getActivity() );
        initUI();
        return rootView;
    }

    private void initUI()
    {
        routeList = rootView.findViewById( R.id.list_rout_favorites );
        ImageButton btnBack = rootView.findViewById( R.id.btn_back );
        btnBack.setOnClickListener( new View.OnClickListener()
        {

            @Override
            public void onClick( View v )
            {
                // Pops the host's newest back-stack entry; with an empty stack nothing is popped.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        } );
        // The list is filled immediately, so this call needs rootView, dbHelper and myContext
        // already set.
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
     * Builds a new list of route copies from the database and binds it through a new adapter; it
     * is public, and calling it again rebuilds the list from current data.
     */
    public void showTripPopupCacheList() 
    {
        ArrayList<FavoriteRouteData> savedRouteList = new ArrayList<FavoriteRouteData>();
        ArrayList<FavoriteRouteData> favoriteList = dbHelper.getFavoriteRouteList();
        for (int i = 0; i < favoriteList.size(); i++) 
        {
            // Five fields are copied: id, name, route id, origin and destination; any other field
            // of FavoriteRouteData stays at a new instance's default. Two stored routes give two
            // copies in the same order.
            FavoriteRouteData data = new FavoriteRouteData();
            data.setFavoriteId(favoriteList.get(i).getFavoriteId());
            data.setRouteName(favoriteList.get(i).getRouteName());
            data.setRouteId(favoriteList.get(i).getRouteId());
            data.setRouteOrigin(favoriteList.get(i).getRouteOrigin());
            data.setRouteDestination(favoriteList.get(i).getRouteDestination());
            savedRouteList.add(data);
        }
        // An empty result shows the toast but does not return, so the empty list is still bound
        // below.
        if (favoriteList.size() == 0) 
        {
            Toast.makeText( myContext, getString( R.string.text_no_favorites ), Toast.LENGTH_SHORT ).show();
        }
        AdapterCacheRouteList cacheListAdapter = new AdapterCacheRouteList( getActivity(), savedRouteList );
        routeList.setAdapter( cacheListAdapter );
        // The list is made visible in every case, empty or not.
        routeList.setVisibility( View.VISIBLE );
    }
}
