/*
 * Lets the user pick a bus route in an autocomplete box, then loads that route's stops, ETAs and
 * live vehicles from the server and draws them on a Google map, with a bottom-sheet list of stops.
 * Suggestions come from autocompleteRoute, which runs on the filter's worker thread. A picked
 * suggestion, the direction button, a route saved in preferences (loaded in onMapReady) and the
 * repeating refreshTimer all call getRouteBusStop, whose callback rebuilds the markers, polylines,
 * list and shared route fields. Until a route has loaded, location broadcasts recentre the map on
 * the user. Info windows turn marker IDs into positions in vehicle_BusStopList through the running
 * counts lastTotalMarker and currentTotalMarker, so markers must be added in the same order as
 * that list.
 */
package com.raltebex.nmc.activities.nextbus;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltebex.nmc.R;
import com.raltebex.nmc.activities.AlertDialogManager;
import com.raltebex.nmc.adapter.AdapterRouteRecycleView;
import com.raltebex.nmc.database.DbHelper;
import com.raltebex.nmc.dto.FavoriteRouteData;
import com.raltebex.nmc.dto.RouteDetails;
import com.raltebex.nmc.dto.RouteStopDetails;
import com.raltebex.nmc.java.ApplicationClass;
import com.raltebex.nmc.services.GooglePlayServicesHelper;
import com.raltebex.nmc.util.AppConstant;
import com.raltebex.nmc.util.AppUtil;
import com.raltebex.nmc.util.AsyncRequest;
import com.raltebex.nmc.util.AsyncRequestCallBack;
import com.raltebex.nmc.util.HttpClient;
import com.raltebex.nmc.util.LogManager;
import com.raltebex.nmc.util.UrlConfiguration;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own OnMapReadyCallback: onCreateView passes this to getMapAsync, so onMapReady runs
 * once the map exists, which may be after the first location broadcasts have arrived. The star
 * button adds or removes the current route in the favourites table through DbHelper.
 */
public class RouteFragment extends Fragment implements AdapterRouteRecycleView.ItemListener,
        OnMapReadyCallback {

    /**
     * Analytics tracker taken from the ApplicationClass. A screen view is sent in onResume and a
     * favourites event on each star tap.
     */
    private Tracker mTracker;
    SupportMapFragment mapFragment;
    /**
     * Stays null until onMapReady. The location receiver checks it before moving the camera, and
     * the response callback checks it before clearing the map.
     */
    private GoogleMap mMap;
    BottomSheetBehavior bottomSheetBehavior;
    LinearLayout bottomSheetLayout;
    AdapterRouteRecycleView routeAdapter;
    /**
     * The search box. Both the timer refresh and the star button check that its text is non-empty,
     * alongside routeId, before acting.
     */
    private AutoCompleteTextView AutoTextRoute;
    TextView toText, fromText;
    ImageButton btnListUp, btnListDown, btnFavorites, btnDirectionChange;
    private DbHelper dbHelper;


    private String routeName;
    /**
     * An empty string means no route is selected. It is filled from preferences, from a picked
     * suggestion or from the route ID echoed in each successful response, and it is cleared
     * whenever the search box is touched.
     */
    private String routeId = "";
    String screenName = "NextBus Route Screen";

    /**
     * Peek height of the stop list in pixels, read from a dimension. Once a route draws, the map's
     * bottom padding is set to the same value.
     */
    int   bottomListHeight;
    View  rootView, bottomSheetView;
    /**
     * Centre pin shown while the map follows the user's position with no route drawn. It is hidden
     * once a route loads or when the map falls back to the default location.
     */
    ImageView pinImage;

    /**
     * Replaced in publishResults together with the adapter's resultList, so position i in both
     * lists refers to the same route. getView and the item click read it by position.
     */
    private ArrayList<SuggestionRoute> allSuggestionsRoute;
    /**
     * vehicle_BusStopList holds every stop and then every vehicle, in the order their markers are
     * added. The info window adapter finds a marker's entry by its position in this list.
     */
    private ArrayList<RouteDetails> RouteBusStopList, vehicle_BusStopList;
    /**
     * Rows for the bottom-sheet list, one per stop in response order. Each row carries the
     * formatted ETA text and a colour word.
     */
    private ArrayList<RouteStopDetails> busStopDetailList;
    private BroadcastReceiver locRecieverBroadCast;

    /**
     * Origin and destination of the current route, stored with a favourite. Empty values become
     * N/A only in the branch that first evicts an old favourite.
     */
    private String routeOrigin = "", routeDest = "";
    /**
     * Position sent with each route request and used for the user marker, kept as strings. An
     * empty latitude means no position: the request then sends 0.0 for both coordinates and no
     * user marker is added.
     */
    private String currentLat = "", currentLon = "";
    AlertDialogManager alertDialogManager = new AlertDialogManager();

    /**
     * Request code passed when the system location settings screen is opened from the GPS dialog.
     */
    private static final int GPS_ENABLE_REQUEST = 0x1001;
    /**
     * currentTotalMarker is the number of markers the last successful load added: its stops, its
     * vehicles and the user marker if there was one. Each successful load first adds it into
     * lastTotalMarker, which the info window subtracts from a marker's numeric ID. After loads of
     * 14 and then 12 markers, lastTotalMarker is 14 while the second set is on the map.
     */
    private int lastTotalMarker = 0, currentTotalMarker = 0;

    private Marker lastOpenned = null, userMarker = null;
    /**
     * searchStatus gates server lookups in performFiltering and is cleared whenever the text is
     * set from code. refreshStatus marks a timer-driven load, which does not move the camera.
     * useCurrentLoc says whether the live GPS preferences feed currentLat and currentLon; when it
     * is false, the saved search position is used instead.
     */
    private boolean searchStatus = true, refreshStatus = false, useCurrentLoc = true;
    private SuggestionRoute webSuggestionRoute;
    /**
     * Becomes true after the first successful route response and is not reset anywhere in this
     * class. From then on, location broadcasts no longer move the camera or show the pin.
     */
    private boolean routeApiAlreadyCall = false;
    private Context myContext = null;
    /**
     * True from onCreateView until onDestroyView. Asynchronous callbacks check it before they
     * touch views or show dialogs.
     */
    boolean viewActive = false;
    /**
     * One timer per fragment instance. routeDataRefresh schedules the repeating refresh on it, and
     * onDestroy cancels it.
     */
    Timer refreshTimer = new Timer();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept as the context for preferences, dialogs and adapters. It is set before initUI,
        // which passes it to the suggestion adapter.
        myContext = getActivity();
        viewActive = true;
        // Applies the language saved in preferences to the default locale and to the activity's
        // resources before the layout is inflated, so the layout strings and later getString calls
        // resolve in that language.
        String lang = AppUtil.getStringValueFromPrefrence(getActivity(),
                AppConstant.PREF_LANGUAGE);
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getActivity().getResources().updateConfiguration(config,
                getActivity().getResources().getDisplayMetrics());
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_search_route, container,
                false);
        // Root of the bottom sheet. The response callback reads the RecyclerView and the
        // BottomSheetBehavior from it on every load.
        bottomSheetView = rootView.findViewById(R.id.bottom_sheet);

        // Obtain the shared Tracker instance.
        ApplicationClass application = (ApplicationClass) getActivity().getApplicationContext();
        mTracker = application.getDefaultTracker();

        // Pairs with the right-slide animations that onDestroy sets when the screen closes.
        getActivity().overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_left);
        // Must exist before the favourite check below and before any tap on the star listener that
        // initUI installs.
        dbHelper = new DbHelper(getActivity());
        // Looks up btnFavorites and AutoTextRoute, which the favourite check just below needs.
        initUI();
        // A route ID saved in preferences means a route should be reopened. Here it only sets the
        // star; onMapReady does the loading once the map exists.
        routeId = AppUtil.getStringValueFromPrefrence(myContext,
                AppConstant.Perf_routeId);
        if (!routeId.equals("")) {
            boolean flag = isFavoriteExist(routeId);
            if (flag) {
                btnFavorites.setImageResource(R.mipmap.golden_star);
            } else {
                btnFavorites.setImageResource(R.mipmap.grey_star);
            }
        }

        // These views are looked up after initUI but before the listeners below that use them are
        // installed.
        btnListUp = rootView.findViewById(R.id.btnListUp);
        btnListDown = rootView.findViewById(R.id.btnListdown);
        btnDirectionChange = rootView.findViewById(R.id.btn_direction_change);
        fromText = rootView.findViewById(R.id.tv_from);
        toText = rootView.findViewById(R.id.tv_to);
        pinImage = rootView.findViewById(R.id.pin);
        // Both list buttons stay hidden until a route loads; the response callback then shows the
        // down button.
        btnListDown.setVisibility(View.GONE);
        btnListUp.setVisibility(View.GONE);
        bottomListHeight = getResources().getDimensionPixelSize(R.dimen.bottom_list_height);

        // Handles location broadcasts from GooglePlayServicesHelper. It acts only while
        // useCurrentLoc is set, no route ID is saved in preferences and no route response has
        // succeeded yet.
        locRecieverBroadCast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String latitude = intent.getStringExtra("extra_latitude");
                String longitude = intent.getStringExtra("extra_longitude");

                LogManager.printLog("Route Gps ",
                        "\n Latitude : " + latitude + "\n Longitude: "
                                + longitude);

                // The broadcast extras are only checked for presence. The camera target is read
                // from the PREF_CURRENT_LAT and PREF_CURRENT_LON preferences instead.
                if (latitude != null && longitude != null && !latitude.isEmpty() && useCurrentLoc
                        && AppUtil.getStringValueFromPrefrence(myContext, AppConstant.Perf_routeId).isEmpty() && !routeApiAlreadyCall) {
                    currentLat = AppUtil
                            .getStringValueFromPrefrence(
                                    myContext,
                                    AppConstant.PREF_CURRENT_LAT);
                    currentLon = AppUtil
                            .getStringValueFromPrefrence(
                                    myContext,
                                    AppConstant.PREF_CURRENT_LON);
                    CameraUpdate cameraUpdate = CameraUpdateFactory
                            .newCameraPosition(new CameraPosition.Builder()
                                    .target(new LatLng(Double
                                            .parseDouble(currentLat), Double
                                            .parseDouble(currentLon)))
                                    .zoom(AppConstant.SEACHMAPZOOM).build());

                    // Before onMapReady there is no map yet; onMapReady centres it on the same
                    // saved position.
                    if (mMap != null) {
                        mMap.moveCamera(cameraUpdate);
                    }
                    pinImage.setVisibility(View.VISIBLE);
                }
            }
        };
        // Registered with LocalBroadcastManager here and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(locRecieverBroadCast,
                new IntentFilter(GooglePlayServicesHelper.ACTION_LOCATION_BROADCAST));

        // Reloads the current route with the reverse flag set to "1". The checks run in order: no
        // route gives a toast, no position gives the GPS alert, and no network gives the
        // connection alert.
        btnDirectionChange.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With useCurrentLoc the latest GPS preferences are taken. Otherwise the saved
                // search position that onMapReady loaded is kept.
                if (useCurrentLoc) {
                    currentLat = AppUtil
                            .getStringValueFromPrefrence(
                                    myContext,
                                    AppConstant.PREF_CURRENT_LAT);
                    currentLon = AppUtil
                            .getStringValueFromPrefrence(
                                    myContext,
                                    AppConstant.PREF_CURRENT_LON);
                }
                if (routeId.equals("")) {
                    AppUtil.makeToast(getActivity(),
                            getString(R.string.text_error_saved_route), false);
                } else if (currentLat.equals("")) {
                    alertDialogManager.showAlertWithMessage(
                            myContext, getString(R.string.gps_location));
                } else if (AppUtil.isNetworkAvailable(myContext)) {
                    // Clearing refreshStatus makes this a user load: AsyncRequest gets true as its
                    // fourth argument, and the camera moves to the nearest stop.
                    refreshStatus = false;
                    getRouteBusStop(routeId, currentLat, currentLon, "1");
                } else {
                    alertDialogManager.showAlertInternetConnection(myContext);
                }
            }
        });


        // Shows the list at its normal peek height and swaps to the down button. The down button
        // sets a peek height of 0 while collapsed, so the two buttons undo each other.
        btnListUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btnListDown.setVisibility(View.VISIBLE);
                btnListUp.setVisibility(View.GONE);
                bottomSheetBehavior.setPeekHeight(bottomListHeight);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        btnListDown.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btnListUp.setVisibility(View.VISIBLE);
                btnListDown.setVisibility(View.GONE);
                bottomSheetBehavior.setPeekHeight(0);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        // Assigned after the click listeners are installed but before any click can run. The
        // response callback later reads the behaviour again from the same view.
        bottomSheetBehavior = BottomSheetBehavior.from(rootView.findViewById(R.id.bottom_sheet));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // If the layout holds no map fragment under R.id.map, a new SupportMapFragment is created
        // and put in that container.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if (mapFragment == null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            mapFragment = SupportMapFragment.newInstance();
            ft.replace(R.id.map, mapFragment).commit();
        }
        // onMapReady runs once the map is ready; it sets up the starting view and loads any saved
        // route.
        mapFragment.getMapAsync(this);

        // Starts the repeating refresh now, but each run does nothing until both a route name and
        // routeId are set.
        routeDataRefresh();

        return rootView;
    }

    /**
     * Schedules a task that first runs after AppConstant.TIMERDELAY ms and then every
     * AppConstant.TIMERREPEAT ms. The Timer thread cannot touch views, so each run posts its body
     * to the UI thread.
     */
    public void routeDataRefresh() {
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        LogManager.printLog("Timer running.. ", "");
                        String route = AutoTextRoute.getText().toString();
                        // Uses whatever currentLat and currentLon already hold, so a refresh
                        // repeats the last position sent rather than reading new preferences.
                        // Setting refreshStatus to true keeps the camera still and passes false to
                        // AsyncRequest.
                        if (route != null && !route.isEmpty() && !routeId.isEmpty()) {
                            refreshStatus = true;
                            getRouteBusStop(routeId, currentLat, currentLon, "0");
                        }
                    }
                });
            }
        }, AppConstant.TIMERDELAY, AppConstant.TIMERREPEAT);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once this is false, route responses and suggestion results that arrive later are dropped
        // before they touch any view.
        viewActive =  false;
    }

    /**
     * Looks up the top-bar views and wires the back button, the star button and the search box
     * handlers. The bottom sheet starts hidden until a route loads.
     */
    private void initUI() {

        ImageButton btnBack = rootView.findViewById(R.id.btn_back);
        btnFavorites = rootView.findViewById(R.id.btn_favorites);
        AutoTextRoute = rootView.findViewById(R.id.auto_complete_route_no);
        bottomSheetLayout = rootView.findViewById(R.id.bottom_sheet);
        bottomSheetLayout.setVisibility(View.GONE);

        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the hosting activity, not just this fragment.
                getActivity().finish();
            }
        });

        btnFavorites.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A favourite needs a route name in the box. With an empty box, only the error
                // toast and the analytics event happen.
                if (!AppUtil.isEmpty(AutoTextRoute.getText().toString())) {
                    FavoriteRouteData favoriteData;
                    // Above AppConstant.MAX_FAVORITE_COUNT rows, the row with the lowest ID is
                    // deleted before a route is added; a removal deletes this route alone.
                    if (dbHelper.getFavoriteRouteList().size() > AppConstant.MAX_FAVORITE_COUNT) {

                        if (!isFavoriteExist(routeId)) {
                            String sql_route = "TABLE_FAVORITE_ROUTE_LIST";
                            String sql_whereClaues = "ID =(SELECT MIN(ID) FROM TABLE_FAVORITE_ROUTE_LIST)";
                            dbHelper.deleteTableRowData(sql_route, sql_whereClaues);
                            favoriteData = new FavoriteRouteData();
                            favoriteData.setRouteId(routeId);
                            favoriteData.setRouteName(AutoTextRoute.getText().toString());
                            // Only this branch replaces an empty origin or destination with N/A;
                            // the under-limit branch below stores them as they are.
                            if (routeOrigin.equals(""))
                                favoriteData.setRouteOrigin("N/A");
                            else
                                favoriteData.setRouteOrigin(routeOrigin);
                            if (routeDest.equals(""))
                                favoriteData.setRouteDestination("N/A");
                            else
                                favoriteData.setRouteDestination(routeDest);
                            dbHelper.insertFavoriteRouteList(favoriteData);
                            AppUtil.makeToast(
                                    getActivity(),
                                    getString(R.string.saved_route_favorites), false);
                            btnFavorites.setBackgroundColor(0x00000000);
                            btnFavorites.setImageResource(
                                    R.mipmap.golden_star);
                        } else {
                            removeFavoriteData();
                            btnFavorites.setImageResource(
                                    R.mipmap.grey_star);
                            AppUtil.makeToast(
                                    getActivity(),
                                    getString(R.string.remove_route_favorites), false);
                        }

                    } else if (!isFavoriteExist(routeId)) {
                        // Under the limit, a route that is not yet saved is inserted with no
                        // eviction, and the star turns golden.
                        favoriteData = new FavoriteRouteData();
                        favoriteData.setRouteName(AutoTextRoute.getText().toString());
                        favoriteData.setRouteId(routeId);
                        favoriteData.setRouteOrigin(routeOrigin);
                        favoriteData.setRouteDestination(routeDest);
                        dbHelper.insertFavoriteRouteList(favoriteData);
                        AppUtil.makeToast(
                                getActivity(),
                                getString(R.string.saved_route_favorites), false);
                        btnFavorites.setBackgroundColor(0x00000000);
                        btnFavorites.setImageResource(
                                R.mipmap.golden_star);
                    } else {
                        // The route is already saved, so this tap removes its row and greys the
                        // star; the star works as a toggle.
                        removeFavoriteData();
                        btnFavorites.setImageResource(
                                R.mipmap.grey_star);
                        AppUtil.makeToast(
                                getActivity(),
                                getString(R.string.remove_route_favorites), false);
                    }
                } else {
                    AppUtil.makeToast(
                            getActivity(),
                            getString(R.string.text_error_saved_route), false);
                }

                // Sent on every tap, whether the route was saved, removed or rejected for an empty
                // box.
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("Save Route as Favorites")
                        .build());
            }
        });

        // Any touch on the box clears the text and every route field, so the user starts a fresh
        // search. Returning false lets the view still handle the touch normally.
        AutoTextRoute.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AutoTextRoute.setText("");
                routeId = "";
                routeName = "";
                routeOrigin = "";
                routeDest = "";
                btnFavorites.setImageResource(R.mipmap.grey_star);
                // Turns back on the server lookups that were switched off when the text was set
                // from code.
                searchStatus = true;
                AutoTextRoute.setError(null);
                return false;
            }
        });

        AutoTextRoute.setAdapter(new PlacesAutoCompleteRouteAdapter(myContext, R.layout.list_item));
        // Suggestions are requested from the first typed character.
        AutoTextRoute.setThreshold(1);
        AutoTextRoute.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only an Enter key event closes the keyboard and reports the action as handled.
                // Actions that arrive with no KeyEvent return false and are left to the default
                // handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(AutoTextRoute.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    handled = true;
                }
                return handled;
            }
        });

        AutoTextRoute.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // position indexes allSuggestionsRoute, which publishResults replaced together
                    // with the adapter's resultList, so it matches the clicked row. Any exception
                    // in this handler is swallowed.
                    webSuggestionRoute = allSuggestionsRoute
                            .get(position);

                    LogManager.printLog("Suggestion Route ",
                            webSuggestionRoute.m_display_name + ", "
                                    + webSuggestionRoute.m_id + ", "
                                    + webSuggestionRoute.m_origin + ", "
                            + webSuggestionRoute.m_destination);
                    routeName = webSuggestionRoute.m_display_name;
                    routeId = webSuggestionRoute.m_id;
                    routeOrigin = webSuggestionRoute.m_origin;
                    routeDest = webSuggestionRoute.m_destination;

                // Like the direction button, this takes fresh GPS preferences only while
                // useCurrentLoc is set.
                if (useCurrentLoc) {
                	currentLat = AppUtil
                			.getStringValueFromPrefrence(
                					myContext,
                					AppConstant.PREF_CURRENT_LAT);
                	currentLon = AppUtil
                			.getStringValueFromPrefrence(
                					myContext,
                					AppConstant.PREF_CURRENT_LON);
                }
                if (AppUtil.isNetworkAvailable(myContext)) {
                    hideKeyboard();
                    refreshStatus = false;
                    // Requests the route by the suggestion's ID as a user load. routeId was
                    // already set above, so the star check below runs even when there is no
                    // network.
                    getRouteBusStop(webSuggestionRoute.m_id, currentLat, currentLon, "0");

                } else {
                    alertDialogManager.showAlertInternetConnection(myContext);
                }

                    if (!routeId.equals("")) {
                        boolean flag = isFavoriteExist(routeId);
                        if (flag) {
                            btnFavorites.setImageResource(R.mipmap.golden_star);
                        } else {
                            btnFavorites.setImageResource(R.mipmap.grey_star);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to analytics each time the fragment resumes.
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


    /**
     * Picks the starting view from preferences. A saved route reopens at the saved search position
     * and is loaded. Otherwise a known current position centres the map with the pin. Otherwise
     * the map shows the default location, and if GPS status is saved as "false" the user is asked
     * to enable it. The info window adapter is then installed.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setIndoorEnabled(false);

        try {
            // Applies the raw map_style resource. A parse failure or a missing resource is only
            // logged, and the default style stays.
            boolean success = mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(myContext, R.raw.map_style));
            if (!success) {
                LogManager.printLog("Home Screen", "Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            LogManager.printLog("Home Screen", "Can't find style. Error: " + e);
        }

        // Read again because the preference may have changed since onCreateView.
        routeId = AppUtil.getStringValueFromPrefrence(myContext, AppConstant.Perf_routeId);
        if (!routeId.equals("")) {
            // A saved route uses the position stored with that search, not the live GPS
            // preferences, along with the origin and destination stored with it.
            currentLat = AppUtil.getStringValueFromPrefrence(myContext, AppConstant.PREF_USER_SEARCH_LAT);
            currentLon = AppUtil.getStringValueFromPrefrence(myContext, AppConstant.PREF_USER_SEARCH_LON);
            routeOrigin = AppUtil.getStringValueFromPrefrence(myContext, AppConstant.PREF_ORIGIN);
            routeDest = AppUtil.getStringValueFromPrefrence(myContext, AppConstant.PREF_DESTINATION);

            // With no saved search position the route is not loaded: the user is asked for a
            // location, and the map sits at the default point with the pin hidden.
            if (currentLat.equals("")) {
                alertDialogManager.showAlertWithMessage(myContext, getString(R.string.gps_location));
                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                        .target(new LatLng(Double.parseDouble(AppConstant.defaultLatitude),
                                Double.parseDouble(AppConstant.defaultLongitude)))
                        .zoom(AppConstant.INITIALZOOM)
                        .build());
                mMap.moveCamera(cameraUpdate);
                pinImage.setVisibility(View.GONE);
            } else {
                if (!AppUtil.isNetworkAvailable(myContext)) {
                    alertDialogManager.showAlertInternetConnection(myContext);
                } else {
                    CameraUpdate cameraUpdate = CameraUpdateFactory
                            .newCameraPosition(new CameraPosition.Builder()
                                    .target(new LatLng(
                                            Double.parseDouble(currentLat),
                                            Double.parseDouble(currentLon)))
                                    .zoom(AppConstant.ROUTEMAPZOOM)
                                    .build());
                    mMap.moveCamera(cameraUpdate);
                    pinImage.setVisibility(View.GONE);
                    // searchStatus is cleared before the text is set from code, so
                    // performFiltering, which checks it, sends no suggestion request for this
                    // text.
                    searchStatus = false;
                    String routeName = AppUtil
                            .getStringValueFromPrefrence(
                                    myContext,
                                    AppConstant.PERF_ROUTENAME);
                    AutoTextRoute.setText(routeName);
                    refreshStatus = false;

                    getRouteBusStop(routeId, currentLat, currentLon, "0");
                }
            }
            // Later item clicks and direction changes keep this saved position instead of reading
            // GPS preferences, and the location receiver ignores broadcasts.
            useCurrentLoc = false;
        } else if (!AppUtil.getStringValueFromPrefrence(myContext, AppConstant.PREF_CURRENT_LAT).isEmpty()) {
            currentLat = AppUtil.getStringValueFromPrefrence(myContext, AppConstant.PREF_CURRENT_LAT);
            currentLon = AppUtil.getStringValueFromPrefrence(myContext, AppConstant.PREF_CURRENT_LON);
            CameraUpdate cameraUpdate = CameraUpdateFactory
                    .newCameraPosition(new CameraPosition.Builder()
                            .target(new LatLng(
                                    Double.parseDouble(currentLat),
                                    Double.parseDouble(currentLon)))
                            .zoom(AppConstant.SEACHMAPZOOM)
                            .build());
            mMap.moveCamera(cameraUpdate);
            pinImage.setVisibility(View.VISIBLE);
            useCurrentLoc = true;
        } else {
            /** Check GPS status, if diabled then open GPS dialog. */
            if (AppUtil.getStringValueFromPrefrence(myContext,
                    AppConstant.PREF_GPS_STATUS).equals("false")) {
                CameraUpdate cameraUpdate = CameraUpdateFactory
                        .newCameraPosition(new CameraPosition.Builder()
                                .target(new LatLng(
                                        Double.parseDouble(AppConstant.defaultLatitude),
                                        Double.parseDouble(AppConstant.defaultLongitude)))
                                .zoom(AppConstant.INITIALZOOM)
                                .build());
                mMap.moveCamera(cameraUpdate);
                pinImage.setVisibility(View.GONE);
                showGPSDiabledDialog();
            } else {
                CameraUpdate cameraUpdate = CameraUpdateFactory
                        .newCameraPosition(new CameraPosition.Builder()
                                .target(new LatLng(
                                        Double.parseDouble(AppConstant.defaultLatitude),
                                        Double.parseDouble(AppConstant.defaultLongitude)))
                                .zoom(AppConstant.INITIALZOOM)
                                .build());
                mMap.moveCamera(cameraUpdate);
                pinImage.setVisibility(View.GONE);
            }
            useCurrentLoc = true;
        }

        // getInfoWindow returns null, so the map keeps its default window frame and only the
        // contents come from getInfoContents.
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {

                // Drops the first character of the marker ID and parses the rest as an integer,
                // then subtracts lastTotalMarker to get a position in vehicle_BusStopList. For
                // example, if an ID parses to 16 after one earlier load of 14 markers, the
                // position is 2, which is the third stop of the current load.
                final int index = Integer.parseInt(marker.getId().substring(1));
                View view = getLayoutInflater().inflate(
                        R.layout.infowindow_route, null);

                TextView tvTitle = view.findViewById(R.id.tv_bus_stop_or_vehicle);
                TextView tvSnippet = view.findViewById(R.id.tv_eta_or_location);
                // The snippet view starts hidden and is made visible only in the stop branch, so
                // vehicle windows set snippet text but do not show it.
                tvSnippet.setVisibility(View.GONE);
                TextView tvOccupancy = view.findViewById(R.id.text_occupancy);
                ImageView imgOccupancy = view.findViewById(R.id.img_occpancy);

                try {

                    // An entry with a non-empty vehicle number is a vehicle marker. Any other
                    // entry is a stop, and its window shows the stop name and the formatted ETA.
                    if (vehicle_BusStopList.get(index - lastTotalMarker).getVehicleNo() != null
                            && !vehicle_BusStopList.get(index - lastTotalMarker).getVehicleNo().equalsIgnoreCase("")) {
                        tvTitle.setText(vehicle_BusStopList.get(index - lastTotalMarker)
                                .getVehicleNo());
                        tvSnippet.setText(vehicle_BusStopList.get(index - lastTotalMarker)
                                .getCurrentLocation());
                        imgOccupancy.setVisibility(View.VISIBLE);
                        tvOccupancy.setVisibility(View.VISIBLE);
                        String occupancy = vehicle_BusStopList.get(index - lastTotalMarker).getOccupancy();

                        // The occupancy text is matched case-insensitively to three icons. Any
                        // other value hides the icon and shows the occupancy-not-available text.
                        if (occupancy.equalsIgnoreCase("Seats available")) {
                            imgOccupancy.setImageResource(R.mipmap.seated_g);
                            tvOccupancy.setText(getString(R.string.occupancy));
                        } else if (occupancy.equalsIgnoreCase("Standing Available")) {
                            imgOccupancy
                                    .setImageResource(R.mipmap.standing_o);
                            tvOccupancy.setText(getString(R.string.occupancy));
                        } else if (occupancy.equalsIgnoreCase("Crowded")) {
                            imgOccupancy.setImageResource(R.mipmap.crowded_r);
                            tvOccupancy.setText(getString(R.string.occupancy));
                        } else {
                            imgOccupancy.setVisibility(View.GONE);
                            tvOccupancy.setText(getString(R.string.occupancy_na));
                        }

                    } else {
                        tvTitle.setText(vehicle_BusStopList.get(index - lastTotalMarker)
                        .getBusStopName());
                        tvSnippet.setText(vehicle_BusStopList.get(index - lastTotalMarker)
                        .getEta());
                        imgOccupancy.setVisibility(View.GONE);
                        tvOccupancy.setVisibility(View.GONE);
                        tvSnippet.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    // Any failure falls back to the generic popup text. This includes a marker
                    // with no list entry, such as the user marker, which is added after every list
                    // entry.
                    imgOccupancy.setVisibility(View.GONE);
                    tvOccupancy.setVisibility(View.GONE);
                    tvTitle.setText(getString(R.string.text_map_popoup_window_text));
                }
                return view;
            }

        });

        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

            @Override
            public void onInfoWindowClick(Marker arg0) {
            }
        });

    }

    /**
     * Fetches route suggestions matching input through a blocking POST, so it must run off the UI
     * thread; performFiltering calls it on the filter's worker thread. It returns null when the
     * server reports an error or anything throws, and an empty list when no routes match.
     */
    private ArrayList<SuggestionRoute> autocompleteRoute(String input) {
        ArrayList<SuggestionRoute> resultList = null;

        try {

            // The request body is one form field, JN_REQSTR. It holds a JSON object with a
            // one-element parameter array (device ID and typed route number) and the method name,
            // passed through AppUtil.getEncription and then URL-encoded as UTF-8.
            HashMap<String, String> params = new HashMap<String, String>();
            JSONArray parametersArray = new JSONArray();
            JSONObject parameterSubObject = new JSONObject();
            parameterSubObject.put(AppConstant.JN_DEVICE_ID, AppUtil.getDeviceId(myContext));
            parameterSubObject.put(AppConstant.JN_RTNO, input);

            parametersArray.put(parameterSubObject);

            JSONObject requestObject = new JSONObject();
            requestObject.put(AppConstant.JN_PARAMETER, parametersArray);
            requestObject.put(AppConstant.JN_METHOD_NAME, "getRouteStrtPts");

            String requestJson = requestObject.toString();

            String requestString = new AppUtil().getEncription(requestJson);
            params.put(AppConstant.JN_REQSTR, URLEncoder.encode(requestString, "UTF-8"));
            LogManager.printLog("Get route Suggestion Request:- ", "" + requestJson);
            String url = UrlConfiguration.BASE_URL + "/GetRequestString";
            String jsonResponse = HttpClient.handleJsonPOSTRequest(url, params, null, null);
            // The response goes back through AppUtil.getDecryption before parsing. A decode or
            // JSON failure lands in the catch, and the method returns null.
            jsonResponse = new AppUtil().getDecryption(jsonResponse);
            LogManager.printLog("Get Route Suggestion Response:- ", "" + jsonResponse);

            JSONObject jsonObj = new JSONObject(jsonResponse);
            final String errorDescription = jsonObj.getString(AppConstant.JN_ERRORDESCRIPTION);
            // org.json's getString turns a JSON null into the text "null", so this check treats
            // both a null and that literal string as success. Any other text is shown to the user
            // as a toast.
            if (errorDescription.equalsIgnoreCase("null")) {
                JSONArray jsonArry = jsonObj.getJSONArray(AppConstant.JN_ALLROUTES);
                // Extract the route suggestions from the results
                resultList = new ArrayList<SuggestionRoute>(
                        jsonArry.length());

                for (int i = 0; i < jsonArry.length(); i++) {

                    SuggestionRoute r = new SuggestionRoute();
                    r.m_id = jsonArry.getJSONObject(i).getString(AppConstant.JN_ID);
                    r.m_display_name = jsonArry.getJSONObject(i).getString("displayName");
                    r.m_origin = jsonArry.getJSONObject(i).getString(AppConstant.JN_ORIGIN);
                    r.m_destination = jsonArry.getJSONObject(i).getString(AppConstant.JN_DESTINATION);
                    resultList.add(r);
                }
            } else {
                // The toast is posted to the UI thread because this method runs on the filter's
                // worker thread.
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        AppUtil.makeToast(myContext, errorDescription, false);
                    }
                });
            }

        } catch (Exception e) {
            LogManager.printLog("NextBUs", "Cannot process JSON results" + e);

        }
        return resultList;
    }

    /**
     * Sends one route request, and in the asynchronous callback replaces everything drawn for the
     * previous route. reverse is sent as the reverse flag: "1" from the direction button and "0"
     * from every other caller. Callers set refreshStatus first, true for timer refreshes and false
     * for user actions, because the callback reads it to decide whether to move the camera.
     */
    public void getRouteBusStop(String selectedRouteId, String lat, String lon, String reverse) {

        HashMap<String, String> params = new HashMap<String, String>();

        try {
            JSONArray parametersArray = new JSONArray();
            JSONObject parameterSubObject = new JSONObject();
            parameterSubObject.put(AppConstant.JN_DEVICE_ID, AppUtil.getDeviceId(myContext));
            parameterSubObject.put(AppConstant.JN_ROUTEID, selectedRouteId);
            // With no position known, 0.0 is sent for both coordinates, and lon is not read.
            if (lat.equals("")) {
                parameterSubObject.put(AppConstant.JN_USER_LAT, "0.0");
                parameterSubObject.put(AppConstant.JN_USER_LON, "0.0");
            } else {
                parameterSubObject.put(AppConstant.JN_USER_LAT, lat);
                parameterSubObject.put(AppConstant.JN_USER_LON, lon);
            }
            parameterSubObject.put(AppConstant.JN_ISREVERSERT, reverse);

            parametersArray.put(parameterSubObject);

            JSONObject requestObject = new JSONObject();
            requestObject.put(AppConstant.JN_PARAMETER, parametersArray);
            requestObject.put(AppConstant.JN_METHOD_NAME, "etaNOccupacyByRoute");

            String requestJson = requestObject.toString();

            String requestString = new AppUtil().getEncription(requestJson);
            params.put(AppConstant.JN_REQSTR, URLEncoder.encode(requestString, "UTF-8"));
            LogManager.printLog("Route_Bus_Stop Request:- ", "" + requestJson);

            // !refreshStatus is read when the request is built, so a user load passes true and a
            // timer refresh passes false as the fourth argument.
            AsyncRequest async = new AsyncRequest(getActivity(), "POST", params, !refreshStatus, new AsyncRequestCallBack() {

                @Override
                public void asyncResponse(String response, String result) {

                    response = new AppUtil().getDecryption(response);
                    LogManager.printLog("", "======Route_Bus_Stop Response======>" +response);

                    // All work is skipped once the view is destroyed, since every branch below
                    // touches views or shows dialogs.
                    if (viewActive) {
                        if (!AppUtil.isEmpty(response)) {

                            try {
                                // The three lists are recreated and the map is cleared before the
                                // error check, so an error response also leaves an empty map and
                                // an empty stop list.
                                RouteBusStopList = new ArrayList<RouteDetails>();
                                vehicle_BusStopList = new ArrayList<RouteDetails>();
                                busStopDetailList = new ArrayList<RouteStopDetails>();

                                if (mMap != null) {
                                    mMap.clear();
                                }
                                final JSONObject jobjRouteStops = new JSONObject(response);

                                String error_Description = jobjRouteStops.getString("errorDescription");
                                if (error_Description.equalsIgnoreCase("null")) {

                                    pinImage.setVisibility(View.GONE);
                                    routeApiAlreadyCall = true;
                                    // Adds the previous load's marker count before this load adds
                                    // any markers; the info window adapter subtracts the total
                                    // from marker IDs.
                                    lastTotalMarker += currentTotalMarker;
                                    searchStatus = false;
                                    String busStopsStart = jobjRouteStops.getString("origin");
                                    String busStopsDest = jobjRouteStops.getString("destination");
                                    // routeId and the display name come from the response, so the
                                    // box shows the server's name even when the request started
                                    // from a saved preference.
                                    routeId = jobjRouteStops.getString(AppConstant.JN_ROUTEID);
                                    routeName = jobjRouteStops.getString("displayName");

                                    fromText.setText(busStopsStart);
                                    toText.setText("To " + busStopsDest);
                                    routeOrigin = busStopsStart;
                                    routeDest = busStopsDest;
                                    AutoTextRoute.setText(routeName);

                                    JSONArray busStops = jobjRouteStops.getJSONArray(AppConstant.JN_ALLBUSSTOPSWITHETA);
                                    JSONArray vehicles = jobjRouteStops.getJSONArray(AppConstant.JN_ALLVEHICLELIST);

                                    // The nearest-stop coordinates default to 0.0 and are set only
                                    // for a stop flagged nearest. If several stops are flagged,
                                    // the last one wins, as it does for selectedIndex.
                                    Double nearestStopLat = 0.0, nearestStopLon = 0.0;
                                    int routeLineSize = getResources().getDimensionPixelSize(R.dimen.route_line_size);
                                    int innerLineSize = getResources().getDimensionPixelSize(R.dimen.route_inner_line_size);
                                    // Two polylines run through the same stop points. The wider
                                    // one, in the outer line colour, is added first, and the
                                    // narrower one in the route colour after it.
                                    PolylineOptions options = new PolylineOptions().width(routeLineSize).color(ContextCompat.getColor(myContext, R.color.map_outer_route_line_color));
                                    PolylineOptions innerPolyLine = new PolylineOptions().width(innerLineSize).color(ContextCompat.getColor(myContext,R.color.map_route_color));
                                    int selectedIndex = 0;
                                    for (int i = 0; i < busStops.length(); i++) {
                                        JSONObject busStop = busStops.getJSONObject(i);

                                        /** Add All bus stop details in bus stop object **/
                                        RouteDetails routeStop = new RouteDetails();
                                        String busStopId = busStop.getString(AppConstant.JN_BUSSTOPID);
                                        routeStop.setBusStopId(busStopId);
                                        String busStopName = busStop.getString(AppConstant.JN_NAME);
                                        routeStop.setBusStopName(busStopName);
                                        String latitude = busStop.getString(AppConstant.JN_LATITUDE);
                                        routeStop.setLatitude(latitude);
                                        String longitude = busStop.getString(AppConstant.JN_LONGITUDE);
                                        routeStop.setLongitude(longitude);
                                        String distance = busStop.getString(AppConstant.JN_DISTANCE);
                                        routeStop.setDistance(distance);
                                        routeStop.setTravelTime(busStop.getString(AppConstant.JN_TRAVELTIME));
                                        String eta = busStop.getString(AppConstant.JN_ETA);

                                        // selectedIndex is the row the list scrolls to once it is
                                        // rebuilt; it stays 0 when no stop is flagged nearest.
                                        String isNearest = busStop.getString(AppConstant.JN_ISNEAREST);
                                        routeStop.setIsNearest(isNearest);
                                        if (isNearest.equalsIgnoreCase("1"))
                                            selectedIndex = i;
                                        String redBusFreq = busStop.getString(AppConstant.JN_REDBUSFREQ);
                                        routeStop.setRedBusFreq(redBusFreq);
                                        String greenBusFreq = busStop.getString(AppConstant.JN_GREENBUSFREQ);
                                        routeStop.setGreenBusFreq(greenBusFreq);
                                        String redBusSta = busStop.getString(AppConstant.JN_REDBUSSTA);
                                        routeStop.setRedBusSta(redBusSta);
                                        String greenBusSta = busStop.getString(AppConstant.JN_GREENBUSSTA);
                                        routeStop.setGreenBusSta(greenBusSta);
                                        routeStop.setTypeOfBuses(busStop.getString(AppConstant.JN_TYPEOFBUSES));
                                        String dtcData = busStop.getString(AppConstant.JN_DTCDATA);
                                        routeStop.setDtcData(dtcData);
                                        String isTeminal = busStop.getString(AppConstant.JN_ISTERMINAL);
                                        routeStop.setIsTerminal(isTeminal);

                                        String clusterBusSta = busStop.getString(AppConstant.JN_CLUSTERBUSSTA);
                                        routeStop.setClusterBusSTA(clusterBusSta);

                                        // Each stop goes into vehicle_BusStopList before any
                                        // vehicle, in the same order as its marker is added below,
                                        // which keeps info window positions aligned.
                                        RouteBusStopList.add(routeStop);
                                        vehicle_BusStopList.add(routeStop);

                                        // ETA parts are ';'-separated; parts 1 to 3 are shown
                                        String busStopEta = "", data = "", source = "", arrivaltime = "";
                                        String colorString = "";

                                        // For an eta of "a;12;b;c", data is "12", source is ", b"
                                        // and arrivaltime is ", c". The text is then the ETA
                                        // label, "12, b, c" and the minutes label, coloured
                                        // orange.
                                        if (eta != null && !eta.trim().equals("")) {
                                            String parts[] = eta.trim().split(";");
                                            for (int iIndex = 0; iIndex < parts.length
                                                    && iIndex <= 3; iIndex++) {
                                                if (iIndex == 1)
                                                    data = parts[iIndex];
                                                else if (iIndex == 2)
                                                    source = ", " + parts[iIndex];
                                                else if (iIndex == 3)
                                                    arrivaltime = ", " + parts[iIndex];
                                            }

                                            busStopEta = getString(R.string.eta) + " " + data + source + arrivaltime
                                                    + " " + getString(R.string.e_min);
                                            colorString = "orange";

                                        } else if (isTeminal.equalsIgnoreCase("1")) {
                                            if (!clusterBusSta.isEmpty()) {
                                                busStopEta = getString(R.string.sta) + " " + clusterBusSta;
                                                colorString = "orange";
                                            } else {
                                                busStopEta = getString(R.string.sta) + " " + getString(R.string.not_available);
                                                colorString = "orange";
                                            }
                                        } else if (dtcData != null && dtcData.trim().equalsIgnoreCase("FREQUENCY")) {
                                            String freqData = "";
                                            if (greenBusFreq != null && !greenBusFreq.trim().equals("")) {
                                                freqData = greenBusFreq;
                                                busStopEta = getString(R.string.frequency) + " " + freqData + " " + getString(R.string.e_min);
                                                colorString = "green";
                                            } else if (redBusFreq != null && !redBusFreq.trim().equals("")) {
                                                freqData = redBusFreq;
                                                busStopEta = getString(R.string.frequency) + " " + freqData + " " + getString(R.string.e_min);
                                                colorString = "green";
                                            }
                                        } else if (dtcData != null && dtcData.trim().equalsIgnoreCase("STA")) {
                                            String staTime = "";
                                            if (greenBusSta != null && !greenBusSta.trim().equals("")) {
                                                staTime = greenBusSta;
                                                busStopEta = getString(R.string.sta) + " " + staTime;
                                                colorString = "red";
                                            } else if (redBusSta != null && !redBusSta.trim().equals("")) {
                                                staTime = redBusSta;
                                                busStopEta = getString(R.string.sta) + " " + staTime;
                                                colorString = "red";
                                            }
                                        } else {
                                            busStopEta = getString(R.string.na);
                                            colorString = "gray";
                                        }

                                        routeStop.setEta(busStopEta);

                                        // Each row carries the position sent in the request, the
                                        // colour word chosen above and the nearest flag, for the
                                        // adapter to use.
                                        busStopDetailList.add(new RouteStopDetails(busStopName, busStopEta, distance, latitude, longitude, busStopId, currentLat, currentLon, colorString, isNearest));

                                        LogManager.printLog("busStopName " + i,
                                                busStop.getString(AppConstant.JN_NAME));
                                        // Marker snippets hold travel time and distance joined by
                                        // ';'. The info window adapter takes its text from
                                        // vehicle_BusStopList, not from the marker title or
                                        // snippet.
                                        String snippetString = busStop
                                                .getString(AppConstant.JN_TRAVELTIME)
                                                + ";"
                                                + busStop
                                                .getString(AppConstant.JN_DISTANCE);
                                        // The first stop gets the origin icon, the last stop the
                                        // destination icon, and the rest the bus stop icon; a
                                        // one-stop route takes the first branch. A stop flagged
                                        // nearest opens its info window right away.
                                        if (i == 0) {

                                            Marker marker = mMap.addMarker(new MarkerOptions()
                                                    .position(new LatLng(
                                                            Double.parseDouble(busStop
                                                                    .getString(AppConstant.JN_LATITUDE)),
                                                            Double.parseDouble(busStop
                                                                    .getString(AppConstant.JN_LONGITUDE))))
                                                    .title(busStop.getString(AppConstant.JN_NAME))
                                                    .snippet(snippetString)
                                                    .icon(BitmapDescriptorFactory
                                                            .fromResource(R.mipmap.origin)));
                                            if (isNearest.equals("1")) {
                                                marker.showInfoWindow();
                                                nearestStopLat = Double.parseDouble(busStop.getString(AppConstant.JN_LATITUDE));
                                                nearestStopLon = Double.parseDouble(busStop.getString(AppConstant.JN_LONGITUDE));
                                            }
                                        } else if (i == busStops.length() - 1) {

                                            Marker marker = mMap.addMarker(new MarkerOptions()
                                                    .position(new LatLng(
                                                            Double.parseDouble(busStop
                                                                    .getString(AppConstant.JN_LATITUDE)),
                                                            Double.parseDouble(busStop
                                                                    .getString(AppConstant.JN_LONGITUDE))))
                                                    .title(busStop.getString(AppConstant.JN_NAME))
                                                    .snippet(snippetString)
                                                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.destination)));
                                            if (isNearest.equals("1")) {
                                                marker.showInfoWindow();
                                                nearestStopLat = Double.parseDouble(busStop.getString(AppConstant.JN_LATITUDE));
                                                nearestStopLon = Double.parseDouble(busStop.getString(AppConstant.JN_LONGITUDE));
                                            }

                                        } else {
                                            Marker marker = mMap.addMarker(new MarkerOptions()
                                                    .position(new LatLng(
                                                            Double.parseDouble(busStop
                                                                    .getString(AppConstant.JN_LATITUDE)),
                                                            Double.parseDouble(busStop.getString(AppConstant.JN_LONGITUDE))))
                                                    .title(busStop.getString(AppConstant.JN_NAME))
                                                    .snippet(snippetString)
                                                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.bus_stop)));
                                            if (isNearest.equals("1")) {
                                                marker.showInfoWindow();
                                                nearestStopLat = Double.parseDouble(busStop.getString(AppConstant.JN_LATITUDE));
                                                nearestStopLon = Double.parseDouble(busStop.getString(AppConstant.JN_LONGITUDE));

                                            }

                                        }

                                        options.add(new LatLng(
                                                Double.parseDouble(busStop
                                                        .getString(AppConstant.JN_LATITUDE)),
                                                Double.parseDouble(busStop
                                                        .getString(AppConstant.JN_LONGITUDE))));
                                        innerPolyLine.add(new LatLng(
                                                Double.parseDouble(busStop
                                                        .getString(AppConstant.JN_LATITUDE)),
                                                Double.parseDouble(busStop
                                                        .getString(AppConstant.JN_LONGITUDE))));
                                    }
                                    // The polylines are added after all stop markers, and the
                                    // bottom padding keeps map controls and camera moves clear of
                                    // the sheet's peek height.
                                    mMap.addPolyline(options);
                                    mMap.addPolyline(innerPolyLine);
                                    mMap.setPadding(0,0,0,bottomListHeight);

                                    // Vehicle markers follow the stop markers, and each vehicle is
                                    // appended to vehicle_BusStopList in the same order.
                                    for (int i = 0; i < vehicles.length(); i++) {
                                        JSONObject vehicle = vehicles.getJSONObject(i);

                                        /** Add all vehicle details in route details object **/
                                        RouteDetails routeStop = new RouteDetails();
                                        routeStop.setVehicleNo(vehicle.getString(AppConstant.JN_VEHICLENO));
                                        routeStop.setCurrentLocation(vehicle.getString(AppConstant.JN_CURRENTLOCATION));
                                        routeStop.setLatitude(vehicle.getString(AppConstant.JN_LATITUDE));
                                        routeStop.setLongitude(vehicle.getString(AppConstant.JN_LONGITUDE));
                                        routeStop.setOccupancy(vehicle.getString(AppConstant.JN_OCCUPANCY));
                                        String busType = vehicle.getString(AppConstant.JN_BUSTYPE);
                                        routeStop.setBusType(busType);

                                        vehicle_BusStopList.add(routeStop);

                                        LogManager.printLog("busStopName " + i, vehicle.getString(AppConstant.JN_VEHICLENO));
                                        // The vehicle snippet is occupancy and vehicle number
                                        // joined by ';' with a ":bus" suffix; the info window does
                                        // not read it.
                                        String snippetString = vehicle.getString(AppConstant.JN_OCCUPANCY)
                                                + ";" + vehicle.getString(AppConstant.JN_VEHICLENO) + ":bus";

                                        // Bus type picks the icon case-insensitively. An orange
                                        // type and any unknown type use the same bus icon.
                                        if (busType.equalsIgnoreCase("orange")) {
                                            mMap.addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.parseDouble(vehicle.getString(AppConstant.JN_LATITUDE)),
                                                            Double.parseDouble(vehicle.getString(AppConstant.JN_LONGITUDE))))
                                                    .title(vehicle.getString(AppConstant.JN_CURRENTLOCATION))
                                                    .snippet(snippetString)
                                                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.bus)));
                                        } else if (busType.equalsIgnoreCase("green")) {
                                            mMap.addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.parseDouble(vehicle.getString(AppConstant.JN_LATITUDE)),
                                                            Double.parseDouble(vehicle.getString(AppConstant.JN_LONGITUDE))))
                                                    .title(vehicle.getString(AppConstant.JN_CURRENTLOCATION))
                                                    .snippet(snippetString)
                                                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.bus_green)));
                                        } else if (busType.equalsIgnoreCase("red")) {
                                            mMap.addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.parseDouble(vehicle.getString(AppConstant.JN_LATITUDE)),
                                                            Double.parseDouble(vehicle.getString(AppConstant.JN_LONGITUDE))))
                                                    .title(vehicle.getString(AppConstant.JN_CURRENTLOCATION))
                                                    .snippet(snippetString)
                                                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.bus_red)));
                                        } else {
                                            mMap.addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.parseDouble(vehicle.getString(AppConstant.JN_LATITUDE)),
                                                            Double.parseDouble(vehicle.getString(AppConstant.JN_LONGITUDE))))
                                                    .title(vehicle.getString(AppConstant.JN_CURRENTLOCATION))
                                                    .snippet(snippetString)
                                                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.bus)));
                                        }

                                    }

                                    // The user marker is added last and counted only when a
                                    // position is known; it has no entry in vehicle_BusStopList.
                                    // With 10 stops, 3 vehicles and a known position,
                                    // currentTotalMarker is 14.
                                    if (currentLat.equals(""))
                                        currentTotalMarker = vehicle_BusStopList.size();
                                    else {
                                        userMarker = (mMap
                                                .addMarker(new MarkerOptions()
                                                        .position(new LatLng(Double.parseDouble(currentLat),
                                                                Double.parseDouble(currentLon)))
                                                        .icon(BitmapDescriptorFactory
                                                                .fromResource(R.mipmap.user_location))));

                                        currentTotalMarker = vehicle_BusStopList.size() + 1;
                                    }
                                    // Only user-started loads move the camera, so a timer refresh
                                    // does not pull the map away from where the user has panned.
                                    // nearestStopLat and nearestStopLon stay at 0.0 unless a stop is
                                    // flagged nearest.
                                    if (!refreshStatus) {
                                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(nearestStopLat, nearestStopLon), AppConstant.ROUTEMAPZOOM));
                                        refreshStatus = false;
                                    }

                                    // The list adapter is rebuilt from the new rows on every
                                    // successful load, including timer refreshes, and the list
                                    // scrolls to the nearest stop's row.
                                    bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
                                    RecyclerView recyclerView = bottomSheetView.findViewById(R.id.recyclerView);
                                    recyclerView.setHasFixedSize(true);
                                    LinearLayoutManager lm = new LinearLayoutManager(myContext);
                                    recyclerView.setLayoutManager(lm);
                                    lm.scrollToPosition(selectedIndex);
                                    recyclerView.setAdapter(new AdapterRouteRecycleView(busStopDetailList, myContext, new AdapterRouteRecycleView.ItemListener() {
                                        @Override
                                        public void onItemClick(RouteStopDetails item) {

                                        }
                                    }));

                                    // Leaves the sheet in the same state the up button produces:
                                    // shown at its peek height with the down button offered.
                                    btnListDown.setVisibility(View.VISIBLE);
                                    btnListUp.setVisibility(View.INVISIBLE);
                                    bottomSheetLayout.setVisibility(View.VISIBLE);
                                    bottomSheetBehavior.setPeekHeight(bottomListHeight);

                                } else { // Show error dialog box
                                    // The server's error text is shown in a dialog and the sheet
                                    // is hidden. The adapter is still replaced with the newly
                                    // emptied stop list.
                                    alertDialogManager.showAlertWithMessage(myContext, error_Description);
                                    bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
                                    bottomSheetLayout.setVisibility(View.INVISIBLE);
                                    RecyclerView recyclerView = bottomSheetView.findViewById(R.id.recyclerView);
                                    recyclerView.setHasFixedSize(true);
                                    LinearLayoutManager lm = new LinearLayoutManager(myContext);
                                    recyclerView.setLayoutManager(lm);
                                    recyclerView.setAdapter(new AdapterRouteRecycleView(busStopDetailList, myContext, new AdapterRouteRecycleView.ItemListener() {
                                        @Override
                                        public void onItemClick(RouteStopDetails item) {

                                        }
                                    }));
                                }
                            } catch (Exception e) {
                                // A parse failure partway through leaves any markers already drawn
                                // on the map. The sheet is hidden, and the server-failure dialog
                                // is shown.
                                e.printStackTrace();
                                LogManager.printLog("Error", "Error in Route response parsing");
                                // Show error dialog box
                                alertDialogManager.showAlertServerFailed(myContext);
                                bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
                                bottomSheetLayout.setVisibility(View.INVISIBLE);
                                RecyclerView recyclerView = bottomSheetView.findViewById(R.id.recyclerView);
                                recyclerView.setHasFixedSize(true);
                                LinearLayoutManager lm = new LinearLayoutManager(myContext);
                                recyclerView.setLayoutManager(lm);
                                recyclerView.setAdapter(new AdapterRouteRecycleView(busStopDetailList, myContext, new AdapterRouteRecycleView.ItemListener() {
                                    @Override
                                    public void onItemClick(RouteStopDetails item) {

                                    }
                                }));
                            }

                        } else { // Show error dialog box
                            // An empty decrypted response is treated as a server failure, and the
                            // sheet is hidden.
                            alertDialogManager.showAlertServerFailed(myContext);
                            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
                            bottomSheetLayout.setVisibility(View.INVISIBLE);

                            RecyclerView recyclerView = bottomSheetView.findViewById(R.id.recyclerView);
                            recyclerView.setHasFixedSize(true);
                            LinearLayoutManager lm = new LinearLayoutManager(myContext);
                            recyclerView.setLayoutManager(lm);
                            recyclerView.setAdapter(new AdapterRouteRecycleView(busStopDetailList, myContext, new AdapterRouteRecycleView.ItemListener() {
                                @Override
                                public void onItemClick(RouteStopDetails item) {

                                }
                            }));
                        }
                    }

                }

            });
            // Posts to the same GetRequestString endpoint as the suggestion lookup.
            async.execute(UrlConfiguration.BASE_URL + "/GetRequestString", "");
        } catch (Exception e) {
            // Failures while building the request, such as from JSON or URL encoding, show the
            // server-failure dialog, but only while the view still exists.
            if(viewActive)
                alertDialogManager.showAlertServerFailed(myContext);
        }

    }


    @Override
    public void onItemClick(RouteStopDetails item) {

    }

    /**
     * One suggestion from the getRouteStrtPts response: display name, route ID, destination and
     * origin, filled in autocompleteRoute.
     */
    private class SuggestionRoute {
        public String m_display_name;
        public String m_id;
        public String m_destination;
        public String m_origin;

    }

    /**
     * Backs the search box with server suggestions. resultList supplies the count and item
     * strings, while getView draws each row from allSuggestionsRoute at the same position, so both
     * lists must be replaced together, as publishResults does.
     */
    private class PlacesAutoCompleteRouteAdapter extends ArrayAdapter<String> implements Filterable {

        private ArrayList<String> resultList;

        public PlacesAutoCompleteRouteAdapter(Context context,
                                              int textViewResourceId) {
            super(context, textViewResourceId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = LayoutInflater.from(getContext()).inflate(R.layout.list_route_item, parent, false);
            TextView tvRouteName = view.findViewById(R.id.text_route_id);
            TextView tvOrigin = view.findViewById(R.id.text_route_origin);
            TextView tvDesti = view.findViewById(R.id.text_route_destination);
            // Any failure, such as an out-of-range position, is swallowed, and the row is returned
            // with empty text views.
            try {
                // The origin line is the origin in gray followed by the localised "to" text in
                // bold black; the destination has its own view.
                SpannableStringBuilder builder = new SpannableStringBuilder();
                String from = allSuggestionsRoute.get(position).m_origin;
                SpannableString spannableFrom = new SpannableString(allSuggestionsRoute.get(position).m_origin);
                spannableFrom.setSpan(new ForegroundColorSpan(Color.parseColor("#808080")), 0, from.length(), 0);
                builder.append(spannableFrom);
                String to = getString(R.string.to);
                SpannableString spannableTo = new SpannableString(to);
                spannableTo.setSpan(new ForegroundColorSpan(Color.BLACK), 0, to.length(), 0);
                spannableTo.setSpan(new StyleSpan(Typeface.BOLD), 0, to.length(), 0);
                builder.append(spannableTo);

                tvRouteName.setText(allSuggestionsRoute.get(position).m_display_name);
                tvOrigin.setText(builder, TextView.BufferType.SPANNABLE);
                tvDesti.setText(allSuggestionsRoute.get(position).m_destination);
            } catch (Exception e) {
            }

            return view;
        }

        @Override
        public int getCount() {
            // Zero until the first suggestions arrive, which keeps the dropdown empty.
            return resultList != null ? resultList.size() : 0;
        }

        @Override
        public String getItem(int position) {
            return resultList.get(position);
        }

        @Override
        public Filter getFilter() {
            // A new Filter is returned on each call. performFiltering runs on a background thread,
            // where the blocking server call is made, and publishResults runs on the UI thread.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    final FilterResults filterResults = new FilterResults();
                    // A null constraint or a cleared searchStatus gives empty results with no
                    // server call.
                    if (constraint != null) {

                        if (searchStatus) {
                            ArrayList<SuggestionRoute> suggestions = autocompleteRoute(constraint.toString());

                            // Both lists are built together so their positions stay aligned;
                            // publishResults hands them to resultList and allSuggestionsRoute on
                            // the UI thread. A null from autocompleteRoute leaves the results
                            // empty.
                            if (suggestions != null) {
                                ArrayList<String> names = new ArrayList<String>(suggestions.size());
                                for (int i = 0; i < suggestions.size(); i++) {
                                    names.add(suggestions.get(i).m_display_name);
                                }
                                // The pair travels in values as an Object array, suggestions first
                                // and names second, and publishResults unpacks it by those same
                                // positions.
                                filterResults.values = new Object[]{suggestions, names};
                                filterResults.count = names.size();
                            }
                        }
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, final FilterResults filterResults) {

                    // Empty results leave the previous lists in place. A count of 0 then makes the
                    // adapter invalidate its data rather than refresh it.
                    if (filterResults != null && filterResults.values != null) {
                        allSuggestionsRoute = (ArrayList<SuggestionRoute>) ((Object[]) filterResults.values)[0];
                        resultList = (ArrayList<String>) ((Object[]) filterResults.values)[1];
                    }
                    // The viewActive check comes before getActivity, which the post to the UI
                    // thread needs.
                    if (viewActive) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (filterResults != null && filterResults.count > 0) {
                                    notifyDataSetChanged();
                                } else {
                                    notifyDataSetInvalidated();
                                }
                            }
                        });
                    }
                }
            };
        }
    }

    /**
     * Cancels the timer so no refresh is posted after the fragment is gone, sets the reverse slide
     * animation, and unregisters the location receiver registered in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(routeAdapter != null){
            routeAdapter.setListener(null);
        }
        if (refreshTimer != null){
            refreshTimer.cancel(); // Terminates this timer,discarding any currently scheduled tasks.
        }

        getActivity().overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_right);
        if (locRecieverBroadCast != null){
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(locRecieverBroadCast);
            // Setting the field to null makes the unregister run at most once.
            locRecieverBroadCast= null;
        }
    }

    private void showKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().getApplication()
                        .getSystemService(Application.INPUT_METHOD_SERVICE);

        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Hides the soft keyboard using the window token of the focused view, or of a new View when
     * nothing has focus. It is called after a suggestion is picked.
     */
    private void hideKeyboard() {
        // Check if no view has focus:
        InputMethodManager inputManager =
                (InputMethodManager) getActivity().getApplication()
                        .getSystemService(Application.INPUT_METHOD_SERVICE);

        View v = getActivity().getCurrentFocus();
        if (v == null)
            v = new View(getActivity());
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Offers to open the system location settings and is called from onMapReady when GPS status is
     * saved as "false". The positive button starts the settings screen with GPS_ENABLE_REQUEST as
     * the request code.
     */
    public void showGPSDiabledDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.gps_disabled));
        builder.setMessage(getString(R.string.gps_message));
        builder.setPositiveButton(getString(R.string.gps_enable),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent gpsOptionsIntent = new Intent(
                                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(gpsOptionsIntent, GPS_ENABLE_REQUEST);
                    }
                });
        builder.setNegativeButton(getString(R.string.no_just_exit),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.create().show();
    }

    /**
     * Builds a lookup on ROUTE_ID with each single quote doubled, so the ID stays inside the SQL
     * literal; "A'1" becomes 'A''1'. The row test itself is done by dbHelper.isExist.
     */
    private boolean isFavoriteExist(String id) {
        String sql_exist_route = "SELECT * FROM TABLE_FAVORITE_ROUTE_LIST WHERE ROUTE_ID= '"
                + id.replace("'", "''")
                + "'";
        return dbHelper.isExist(sql_exist_route);
    }

    /**
     * Deletes the favourite row for the current routeId. It first looks up that row's ID with
     * getFovoriteData and then deletes by ID, and it acts only when the search box has text.
     */
    private void removeFavoriteData() {
        String busStopSearchVal = AutoTextRoute.getText().toString();
        if (!busStopSearchVal.equals("")) {
            String sql_exist_route = "SELECT * FROM TABLE_FAVORITE_ROUTE_LIST WHERE ROUTE_ID= '"
                    + routeId.replace("'", "''")
                    + "'";
            String sql_route = "TABLE_FAVORITE_ROUTE_LIST";
            String sql_whereClaues = "ID = " + dbHelper.getFovoriteData(sql_exist_route);
            dbHelper.deleteTableRowData(sql_route, sql_whereClaues);
        }
    }
}
