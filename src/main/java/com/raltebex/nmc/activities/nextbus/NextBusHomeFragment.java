/*
 * Shows a map of bus stops and buses near a location and leads the user to the other bus screens.
 * The search location comes from saved preferences, from locally broadcast GPS fixes, from the GPS
 * button, or from the map centre after the user pans. Each source moves the camera when needed and
 * calls getNearestBusStopAndBus, which posts an encrypted request and redraws every marker from
 * the reply. Shared flags tie these paths together: nearestBusApiAlreadyCall keeps the broadcast,
 * resume, map-ready and timer paths from starting a second request, searchStatus stops a camera
 * move made by the code from fetching again, and gpsLocation decides whether new fixes still steer
 * the search. The info window and its click handlers find a marker's list entry from the marker's
 * id number, and onCreateView must run initUI before the map and timer code use its views.
 */
package com.raltebex.nmc.activities.nextbus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.raltebex.nmc.R;
import com.raltebex.nmc.activities.AlertDialogManager;
import com.raltebex.nmc.activities.OTPVerifyFragment;
import com.raltebex.nmc.activities.RegistrationFragment;
import com.raltebex.nmc.activities.home.AboutUsFragment;
import com.raltebex.nmc.adapter.AdapterBusStopRecycleView;
import com.raltebex.nmc.dto.RouteDetails;
import com.raltebex.nmc.dto.RouteStopDetails;
import com.raltebex.nmc.java.ApplicationClass;
import com.raltebex.nmc.services.GooglePlayServicesHelper;
import com.raltebex.nmc.util.AppConstant;
import com.raltebex.nmc.util.AppUtil;
import com.raltebex.nmc.util.AsyncRequest;
import com.raltebex.nmc.util.AsyncRequestCallBack;
import com.raltebex.nmc.util.LogManager;
import com.raltebex.nmc.util.UrlConfiguration;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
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
import com.google.android.material.navigation.NavigationView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as both the map-ready callback and the drawer menu listener. initUI registers it on the
 * navigation view, and onCreateView passes it to getMapAsync.
 */
public class NextBusHomeFragment extends Fragment implements OnMapReadyCallback, NavigationView.OnNavigationItemSelectedListener {

    /**
     * The layout's map fragment is reused when one is found; otherwise onCreateView creates a new
     * one.
     */
    SupportMapFragment mapFragment;
    /**
     * Sent to the analytics tracker on every onResume.
     */
    String screenName = "NextBus Home Screen";
    View rootView;
    private Tracker mTracker;
    TextView progressText;
    Button tripPlannerButton;
    ImageButton gpsButton;
    /**
     * Search centre held as decimal strings. Empty means no location is known yet, and the resume,
     * map-ready and timer paths check for that before fetching. It is set from preferences, GPS
     * broadcasts, the GPS button or the camera centre.
     */
    private String currentLat = "";
    private String currentLon = "";
    private BroadcastReceiver locRecieverBroadCast;
    AlertDialogManager alertDialogManager = new AlertDialogManager();
    AdapterBusStopRecycleView busStopAdapter;
    /**
     * The marker whose info window the click listener last opened, so that a second tap on it
     * closes the window instead of reopening it.
     */
    private Marker lastOpenned = null;
    private Marker userMarker = null;
    /**
     * Holds stops first, then buses, in the order their markers were added for the latest
     * successful response, so a marker's id number minus lastTotalMarker gives its index. Each
     * successful response replaces it with a new list.
     */
    private ArrayList<RouteDetails> vehicle_BusStopList;
    private ArrayList<RouteStopDetails> busStopDetailList;

    private Context myContext = null;
    /**
     * True while a nearby-entity request started by the broadcast, resume, map-ready or timer path
     * is running; the response clears it. Those paths skip fetching while it is set.
     */
    private boolean nearestBusApiAlreadyCall = false;
    /**
     * Stays true until the first request starts. Until then camera-idle events don't fetch, and
     * the broadcast receiver may make the one automatic first fetch.
     */
    private boolean firstTimeAPICall = true;
    /**
     * True while the search follows the device location. A camera-idle fetch sets it false, so
     * later GPS fixes no longer replace currentLat and currentLon; the GPS button sets it back.
     */
    private boolean gpsLocation = true;
    /**
     * Set before each camera move made by the code, so the idle event from that move doesn't start
     * another fetch. It is cleared 2000 ms after a response.
     */
    private boolean searchStatus = false;
    /**
     * False after onDestroyView until the next onCreateView or onResume. Response and timer code
     * check it before touching views or showing dialogs.
     */
    boolean fragmentActive = false;
    private GoogleMap mMap;
    AlertDialog gpsDialog;
    /**
     * Request code passed with the location-settings intent from the GPS dialog.
     */
    private static final int GPS_ENABLE_REQUEST = 0x1001;
    /**
     * Sum of the marker counts from all earlier responses on this map. It is subtracted from a
     * marker's id number to find that marker's list entry.
     */
    private int lastTotalMarker = 0;
    /**
     * Marker count of the latest successful response. When the next successful response arrives,
     * it is added to lastTotalMarker before the new markers are placed.
     */
    private int currentTotalMarker = 0;

    /**
     * Centre pin over the map. It is shown once a location is used for searching and hidden when
     * the camera shows the default location.
     */
    ImageView pinImage;

    /**
     * Empty public constructor, which the framework uses when it recreates the fragment.
     */
    public NextBusHomeFragment() {


    }

    /**
     * Applies the saved language, builds the views, records this module in preferences, seeds the
     * search centre from the last saved fix, registers the GPS receiver, requests the map and
     * starts the refresh timer. initUI must run before the location checks because they use
     * progressText.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        myContext = getActivity();
        fragmentActive = true;
        // The stored language code becomes the default Locale and the resource configuration, so
        // the getString calls here and in later screens return text in that language.
        String currentLanguage = AppUtil.getStringValueFromPrefrence(getActivity(), AppConstant.PREF_LANGUAGE);

        Locale locale = new Locale(currentLanguage);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getActivity().getResources().updateConfiguration(config, getActivity().getResources().getDisplayMetrics());

        rootView = inflater.inflate(R.layout.fragment_nextbus_home, container,
                false);

        // Plays the left-slide transition; onDestroy plays the right-slide one.
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

        // Obtain the shared Tracker instance.
        ApplicationClass application = (ApplicationClass) getActivity().getApplicationContext();
        // Used in onResume to send the screen view.
        mTracker = application.getDefaultTracker();
        initUI();

        hideKeyboard();
        // Records that the bus module is open and clears the PREF_SAVED_TRIP and
        // PREF_TOURIST_PLACES values.
        AppUtil.saveStringValueInPrefrence(myContext
                , "PERF_APP_MODULE", "nextBus");
        AppUtil.saveStringValueInPrefrence(myContext
                , "PREF_SAVED_TRIP", "");
        AppUtil.saveStringValueInPrefrence(myContext
                , "PREF_TOURIST_PLACES", "");

        // With no saved fix, a GPS status of "false" asks the user to enable location, and any
        // other status shows the location-not-found text until a broadcast arrives. With a saved
        // fix, the search starts from it.
        if (AppUtil.getStringValueFromPrefrence(myContext, AppConstant.PREF_CURRENT_LAT).equals("")
                || AppUtil.getStringValueFromPrefrence(myContext, AppConstant.PREF_CURRENT_LON).equals("")) {
            if (AppUtil.getStringValueFromPrefrence(myContext, AppConstant.PREF_GPS_STATUS).equals("false")) {
                showGPSDiabledDialog();
            }else {
                progressText.setVisibility(View.VISIBLE);
                progressText.setText(getString(R.string.text_location_not_found));
            }
        } else {
                currentLat = AppUtil.getStringValueFromPrefrence(myContext, AppConstant.PREF_CURRENT_LAT);
                currentLon = AppUtil.getStringValueFromPrefrence(myContext, AppConstant.PREF_CURRENT_LON);
            }


        // Receives location fixes broadcast under
        // GooglePlayServicesHelper.ACTION_LOCATION_BROADCAST. Every fix with a non-empty latitude
        // and a non-null longitude is saved to preferences, where the GPS button reads it later.
        locRecieverBroadCast = new BroadcastReceiver() {

            @Override
            public void onReceive(Context arg0, Intent intent) {

                String latitude = intent.getStringExtra("extra_latitude");
                String longitude = intent.getStringExtra("extra_longitude");
                if (latitude != null && !latitude.isEmpty() &&
                        longitude != null) {
                    AppUtil.saveStringValueInPrefrence(myContext, AppConstant.PREF_CURRENT_LAT, latitude);
                    AppUtil.saveStringValueInPrefrence(myContext, AppConstant.PREF_CURRENT_LON, longitude);
                }
                // A fix moves the search centre only while gpsLocation is true. After the user
                // pans, fixes are still saved but not used here.
                if (latitude != null && !latitude.isEmpty() &&
                        longitude != null && gpsLocation) {
                    currentLat = latitude;
                    currentLon = longitude;
                    LogManager.printLog("NextBus home Gps ", "\n Latitude : " +
                            latitude + "\n Longitude: " + longitude);
                    // The automatic search on a fix runs only before any request has started, only
                    // when none is running, and only while the trip planner button is visible.
                    // Example: the first fix at launch moves the camera and fetches. Later fixes
                    // skip this block because getNearestBusStopAndBus has set firstTimeAPICall to
                    // false.
                    if (firstTimeAPICall && !nearestBusApiAlreadyCall && tripPlannerButton.getVisibility() == View.VISIBLE) {
                        // mMap stays null until onMapReady. Without it the camera move is skipped,
                        // but the fetch still runs.
                        if(mMap!=null) {

                            // Marks the next move as made by the code, so its camera-idle event
                            // won't fetch again. Coordinates must be decimal strings, since
                            // Double.valueOf throws on anything else.
                            searchStatus = true;
                            CameraPosition cameraPosition = new CameraPosition.Builder()
                                    .target(new LatLng(Double.valueOf(latitude), Double.valueOf(longitude)))
                                    .zoom(AppConstant.SEACHMAPZOOM)
                                    .build();
                            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                            pinImage.setVisibility(View.VISIBLE);
                        }

                        if (AppUtil.isNetworkAvailable(myContext)) {
                            // Set before the call, so later broadcasts and lifecycle paths don't
                            // start a second request.
                            nearestBusApiAlreadyCall = true;
                            getNearestBusStopAndBus(currentLat, currentLon);
                        } else {
                            if (fragmentActive) {
                                alertDialogManager.showAlertInternetConnection(myContext);
                            }
                        }
                    }
                }

            }
        };

        // Register Location receiver
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(locRecieverBroadCast,
                new IntentFilter(GooglePlayServicesHelper.ACTION_LOCATION_BROADCAST));

        //initializing map
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // findFragmentById returns null when the layout holds no map fragment yet; a new one is
        // then placed in the map container.
        if (mapFragment == null) {
            FragmentTransaction fragmentTransaction =
                    getFragmentManager().beginTransaction();
            mapFragment = SupportMapFragment.newInstance();
            fragmentTransaction.replace(R.id.map, mapFragment).commit();
        }
        // This fragment's onMapReady runs once the map is available.
        mapFragment.getMapAsync(this);

        // busRefreshed is set at the timer's first tick and cleared in onDestroy when the timer is
        // cancelled.
        if (!busRefreshed) {
            busAndBusStopDataRefresh();
        }
        return rootView;
    }

    /**
     * Each drawer item shows a screen through the host activity, which must be a
     * BusHomeFragmentBaseActivity; the home item finishes the activity instead. For any item, the
     * drawer is then closed and true is returned.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            getActivity().finish();
        } else if (id == R.id.nav_saved_trip) {

            ((BusHomeFragmentBaseActivity) getActivity()).showFragment(new SavedTripsFragment());

        } else if (id == R.id.nav_saved_route) {

            ((BusHomeFragmentBaseActivity) getActivity()).showFragment(new SavedRouteFragment());

        } else if (id == R.id.nav_saved_bus_stop) {

            ((BusHomeFragmentBaseActivity) getActivity()).showFragment(new SavedBusStopsFragment());

        } else if (id == R.id.nav_report_issue) {

            // Report issue needs a registered user. With no PREF_APP_REG value, the user goes to
            // OTP verification when PREF_OTP_VERIFY is "1" and to registration otherwise. A
            // registered user gets the feedback screen.
            if (AppUtil.getStringValueFromPrefrence(getActivity(), "PREF_APP_REG").equalsIgnoreCase("")) {

                if (AppUtil.getStringValueFromPrefrence(getActivity(), "PREF_OTP_VERIFY").equalsIgnoreCase("1")) {

                    ((BusHomeFragmentBaseActivity) getActivity()).showFragment(new OTPVerifyFragment());

                } else {

                    ((BusHomeFragmentBaseActivity) getActivity()).showFragment(new RegistrationFragment());
                }

            } else {

                ((BusHomeFragmentBaseActivity) getActivity()).showFragment(new BusFeedBackFragment());
            }

        } else if (id == R.id.nav_information) {

            ((BusHomeFragmentBaseActivity) getActivity()).showFragment(new HelpLineFragment());

        } else if (id == R.id.nav_about_us) {
            // About us opens only with a network connection; otherwise the connection alert shows.
            if (AppUtil.isNetworkAvailable(myContext)) {

                ((BusHomeFragmentBaseActivity) getActivity()).showFragment(new AboutUsFragment());
            } else {
                alertDialogManager.showAlertInternetConnection(myContext);
            }
        }

        DrawerLayout drawer = rootView.findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }


    /**
     * Finds the views the other methods use and wires the drawer and the bottom buttons. The
     * drawer layout stays GONE except while it is open, so it doesn't cover the map. The toggle
     * listener and the navigation button keep its visibility in step with the drawer's state.
     */
    private void initUI() {
        final DrawerLayout drawerLayout = rootView.findViewById(R.id.drawer_layout);
        progressText = rootView.findViewById(R.id.text_please_wait);
        progressText.setVisibility(View.GONE);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerLayout.setVisibility(View.VISIBLE);

            }

        };
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        drawerLayout.setVisibility(View.GONE);
        NavigationView navigationView = rootView.findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        ImageButton navigationButton = rootView.findViewById(R.id.navigationBtn);

        navigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.LEFT);
                drawerLayout.setVisibility(View.VISIBLE);
            }
        });


        // Its visibility is checked before the automatic searches in the receiver, onResume and
        // onMapReady.
        tripPlannerButton = rootView.findViewById(R.id.btn_trip_planner);
        Button routeButton = rootView.findViewById(R.id.btn_bus_route);
        Button busStopButton = rootView.findViewById(R.id.btn_bus_stop);
        Button tripButton = rootView.findViewById(R.id.btn_trip);
        gpsButton = rootView.findViewById(R.id.btnGps);
        pinImage = rootView.findViewById(R.id.pin);

        tripPlannerButton.setBackgroundResource(R.drawable.round_yellow_btn);
        tripPlannerButton.setTextColor(getResources().getColor(R.color.white));


        // The trip planner and plan-my-trip buttons both open TripMapFragment.
        tripPlannerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BusHomeFragmentBaseActivity) getActivity()).showFragment(new TripMapFragment());
            }
        });
        //plan my trip
        tripButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BusHomeFragmentBaseActivity) getActivity()).showFragment(new TripMapFragment());

            }
        });
        //bus route button
        routeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the route id that an info-window click on a bus stores, so RouteFragment
                // opens from here without that stored route.
                AppUtil.saveStringValueInPrefrence(myContext, AppConstant.Perf_routeId, "");
                ((BusHomeFragmentBaseActivity) getActivity()).showFragment(new RouteFragment());
            }
        });

        busStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BusHomeFragmentBaseActivity) getActivity()).showFragment(new BusStopFragment());

            }
        });
    }

    /**
     * Sends a screen view and marks the fragment active. With a known location, no request running
     * and the trip planner button visible, it fetches again. Without a network, the connection
     * alert shows even when no fetch was due.
     */
    @Override
    public void onResume() {
        super.onResume();

        // [START screen_view_hit]
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // [END screen_view_hit]
        fragmentActive = true;

        if (AppUtil.isNetworkAvailable(myContext)) {
            if (!nearestBusApiAlreadyCall && !currentLat.isEmpty() && tripPlannerButton.getVisibility() == View.VISIBLE) {
                nearestBusApiAlreadyCall = true;
                getNearestBusStopAndBus(currentLat, currentLon);
            }
        } else {
            alertDialogManager.showAlertInternetConnection(myContext);
        }
        if (!busRefreshed) {
            busAndBusStopDataRefresh();
        }
    }

    /**
     * Stores the map, applies the raw style and positions the camera. It then installs the
     * camera-idle, GPS button, info window, marker click and info-window click handlers. The GPS
     * button gets its listener only here, so it does nothing until the map is ready.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;
        // A map made for a new view numbers its markers from m0 again.
        lastTotalMarker = currentTotalMarker = 0;

        // A style failure is only logged, and the map keeps its default look.
        try {
            // Customise the styling of the base map using a JSON object defined
            // in a raw resource file.

            boolean success = mMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                            myContext, R.raw.map_style));

            if (!success) {
                LogManager.printLog("Home Screen", "Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            LogManager.printLog("Home Screen", "Can't find style. Error: " + e);
        }

        // Three starting cases. A known search centre is shown at NEARESTBUSPZOOM and fetched. A
        // GPS status that is neither "false" nor empty shows the default location and waits for a
        // fix. Otherwise the default location is shown and the user is asked to enable GPS.
        if (currentLat != null && !currentLat.equalsIgnoreCase("")) {

            searchStatus = true;
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(Double.parseDouble(currentLat), Double.parseDouble(currentLon)))
                    .zoom(AppConstant.NEARESTBUSPZOOM)
                    .build();
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            if (AppUtil.isNetworkAvailable(myContext)) {
                // The pin appears only when this path starts the fetch.
                if (!nearestBusApiAlreadyCall && tripPlannerButton.getVisibility() == View.VISIBLE) {
                    pinImage.setVisibility(View.VISIBLE);
                    nearestBusApiAlreadyCall = true;
                    getNearestBusStopAndBus(currentLat, currentLon);
                }
            } else {
                alertDialogManager.showAlertInternetConnection(myContext);
            }
        } else if (!AppUtil.getStringValueFromPrefrence(myContext, AppConstant.PREF_GPS_STATUS).equals("false") &&
                !AppUtil.getStringValueFromPrefrence(myContext, AppConstant.PREF_GPS_STATUS).equals("")) {
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(Double.parseDouble(AppConstant.defaultLatitude), Double.parseDouble(AppConstant.defaultLongitude)))
                    .zoom(AppConstant.INITIALZOOM)
                    .build();
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            pinImage.setVisibility(View.GONE);
        } else {
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(Double.parseDouble(AppConstant.defaultLatitude), Double.parseDouble(AppConstant.defaultLongitude)))
                    .zoom(AppConstant.INITIALZOOM)
                    .build();
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            pinImage.setVisibility(View.GONE);
            showGPSDiabledDialog();

        }

        // Runs after every camera move, including moves the code makes. It fetches at the map
        // centre only after the first request and only while searchStatus is false, that is, after
        // the user pans. Example: the user drags the map to 12.5, 77.5; those values become
        // currentLat and currentLon as strings, and the nearby entities there are fetched.
        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                final CameraPosition cameraPosition = mMap.getCameraPosition();
                final double centerLat = cameraPosition.target.latitude;
                final double centerLong = cameraPosition.target.longitude;
                LogManager.printLog("centerLat 1", "" + centerLat);
                LogManager.printLog("centerLong 1", "" + centerLong);

                if (AppUtil.isNetworkAvailable(getActivity())) {
                    if (!firstTimeAPICall && !searchStatus) {
                        currentLat = "" + centerLat;
                        currentLon = "" + centerLong;
                        getNearestBusStopAndBus(String.valueOf(centerLat), String.valueOf(centerLong));
                        // From here on, GPS broadcasts no longer move the search centre until the
                        // GPS button is pressed.
                        gpsLocation = false;
                    }
                } else {
                    alertDialogManager.showAlertInternetConnection(myContext);
                }
            }
        });


        // Recentres on the last GPS fix saved by the receiver, fetches there and switches back to
        // following GPS. An empty saved latitude means no fix was stored, and a GPS message is
        // shown. Any path that doesn't return after fetching ends at the connection alert.
        gpsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String latitude = AppUtil.getStringValueFromPrefrence(myContext, AppConstant.PREF_CURRENT_LAT);
                String longitude = AppUtil.getStringValueFromPrefrence(myContext, AppConstant.PREF_CURRENT_LON);

                if (latitude != null && longitude != null && !latitude.equalsIgnoreCase("")) {
                    gpsLocation = true;
                    currentLat = latitude;
                    currentLon = longitude;
                    LogManager.printLog("Gps ", "\n Latitude : " + latitude + "\n Longitude: " + longitude);
                    if (gpsButton.getVisibility() == View.VISIBLE) {
                        if (AppUtil.isNetworkAvailable(myContext)) {
                            searchStatus = true;
                            CameraPosition cameraPosition = new CameraPosition.Builder()
                                    .target(new LatLng(Double.valueOf(latitude), Double.valueOf(longitude)))
                                    .zoom(AppConstant.NEARESTBUSPZOOM)
                                    .build();

                            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                            getNearestBusStopAndBus(latitude, longitude);
                            return;
                        }

                    }
                    alertDialogManager.showAlertInternetConnection(myContext);
                } else {
                    alertDialogManager.showAlertWithMessage(myContext, getString(R.string.gps_location));
                }
            }
        });

        // Returning null from getInfoWindow makes the map draw its default frame around the view
        // from getInfoContents.
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker arg0) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {

                // The marker id is read as the number after its first character, then offset by
                // lastTotalMarker to find the list entry. Example: a first response with 3 stops
                // and 2 buses creates m0 to m4 and sets currentTotalMarker to 5. The next response
                // raises lastTotalMarker to 5, so its first marker, m5, maps to index 0.
                String objectId = marker.getId();
                int objectIndex = Integer.parseInt(objectId.substring(1));
                View contentView = getLayoutInflater().inflate(R.layout.infowindow_route_direction, null);
                TextView busStopName = contentView.findViewById(R.id.tv_bus_stop_or_vehicle);
                TextView displayName = contentView.findViewById(R.id.tv_route_no);
                TextView busDestination = contentView.findViewById(R.id.tv_destination);
                TextView occupancyText = contentView.findViewById(R.id.text_occupancy);
                ImageView occupancyImage = contentView.findViewById(R.id.img_occpancy);
                String vehicleNo = vehicle_BusStopList.get(objectIndex-lastTotalMarker).getVehicleNo();

                // A non-empty vehicle number marks a bus entry. Stop entries fill only the stop
                // fields, so they show just the stop name.
                if (vehicleNo != null && !vehicleNo.equalsIgnoreCase("")) {
                    displayName.setVisibility(View.GONE);
                    busDestination.setVisibility(View.GONE);
                    occupancyImage.setVisibility(View.VISIBLE);
                    occupancyText.setVisibility(View.VISIBLE);
                    String routeNo = vehicle_BusStopList.get(objectIndex-lastTotalMarker).getDisplayName();
                    String destination = vehicle_BusStopList.get(objectIndex-lastTotalMarker).getBusDestination();

                    // The route and destination lines start hidden and are shown only when their
                    // text is non-empty.
                    if (!routeNo.isEmpty()) {
                        displayName.setText(getString(R.string.route_no) + " " + routeNo);
                        displayName.setVisibility(View.VISIBLE);
                    }
                    if (!destination.isEmpty()) {
                        busDestination.setText(getString(R.string.towards) + "  " + destination);
                        busDestination.setVisibility(View.VISIBLE);
                    }
                    busStopName.setText(vehicle_BusStopList.get(objectIndex-lastTotalMarker).getVehicleNo());
                    String occupncy = vehicle_BusStopList.get(objectIndex-lastTotalMarker).getOccupancy();
                    // The occupancy text is compared, ignoring case, with three values, each of
                    // which has its own icon. Any other value hides the icon and shows the
                    // occupancy_na text.
                    if (occupncy.equalsIgnoreCase("Seats available")) {
                        occupancyImage.setImageResource(R.mipmap.seated_g);
                        occupancyText.setText(getString(R.string.occupancy));
                    } else if (occupncy.equalsIgnoreCase("Standing Available")) {
                        occupancyImage.setImageResource(R.mipmap.standing_o);
                        occupancyText.setText(getString(R.string.occupancy));
                    } else if (occupncy.equalsIgnoreCase("Crowded")) {
                        occupancyImage.setImageResource(R.mipmap.crowded_r);
                        occupancyText.setText(getString(R.string.occupancy));
                    } else {
                        occupancyImage.setVisibility(View.GONE);
                        occupancyText.setText(getString(R.string.occupancy_na));
                    }
                } else {
                    busStopName.setText(vehicle_BusStopList.get(objectIndex-lastTotalMarker).getBusStopName());
                    displayName.setVisibility(View.GONE);
                    occupancyImage.setVisibility(View.GONE);
                    occupancyText.setVisibility(View.GONE);
                    busDestination.setVisibility(View.GONE);

                }
                return contentView;
            }
        });

        // Toggles info windows. Tapping the open marker again closes it; tapping another marker
        // closes the old window and opens the new one. Returning true also keeps the map from
        // moving the camera to the tapped marker.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                if (lastOpenned != null) {
                    // Close the info window
                    lastOpenned.hideInfoWindow();

                    // Is the marker the same marker that was already open
                    if (lastOpenned.equals(marker)) {
                        // Nullify the lastOpenned object
                        lastOpenned = null;
                        // Return so that the info window isn't opened again
                        return true;
                    }

                }

                // The window of userMarker is kept closed.
                if (userMarker != null && userMarker.equals(marker)) {

                    marker.hideInfoWindow();

                } else {
                    // Open the info window for the marker
                    marker.showInfoWindow();
                }
                // Re-assign the last openned such that we can close it later
                lastOpenned = marker;
                // Event was handled by our code do not launch default behaviour.
                return true;

            }
        });

        // Opens the detail screen for the tapped entry, online only. A bus stores the current
        // search centre plus its route id and display name, then opens RouteFragment. A stop
        // stores its name and position with the PREF_SAVED_BUS_STOP flag, then opens
        // BusStopFragment. myContext must be a BusHomeFragmentBaseActivity.
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                String objectId = marker.getId();
                // Uses the same id-to-index rule as getInfoContents.
                int objectIndex = Integer.parseInt(objectId.substring(1));
                if (AppUtil.isNetworkAvailable(myContext)) {
                    String vehicleNo = vehicle_BusStopList.get(objectIndex-lastTotalMarker).getVehicleNo();
                    if (vehicleNo != null && !vehicleNo.equalsIgnoreCase("")) {
                        AppUtil.saveStringValueInPrefrence(myContext
                                , AppConstant.PREF_USER_SEARCH_LAT, currentLat);
                        AppUtil.saveStringValueInPrefrence(myContext
                                , AppConstant.PREF_USER_SEARCH_LON, currentLon);
                        AppUtil.saveStringValueInPrefrence(myContext, AppConstant.Perf_routeId, vehicle_BusStopList.get(objectIndex-lastTotalMarker).getRouteId());
                        AppUtil.saveStringValueInPrefrence(myContext, AppConstant.PERF_ROUTENAME, vehicle_BusStopList.get(objectIndex-lastTotalMarker).getDisplayName());
                        ((BusHomeFragmentBaseActivity) myContext).showFragment(new RouteFragment());

                    } else {
                        AppUtil.saveStringValueInPrefrence(myContext, "PREF_SAVED_BUS_STOP", "savedBusStop");
                        AppUtil.saveStringValueInPrefrence(myContext, "PREF_BUS_STOP_TEXT", vehicle_BusStopList.get(objectIndex-lastTotalMarker).getBusStopName());
                        AppUtil.saveStringValueInPrefrence(myContext, "PREF_BUS_STOP_LAT", vehicle_BusStopList.get(objectIndex-lastTotalMarker).getLatitude());
                        AppUtil.saveStringValueInPrefrence(myContext, "PREF_BUS_STOP_LON", vehicle_BusStopList.get(objectIndex-lastTotalMarker).getLongitude());
                        ((BusHomeFragmentBaseActivity) myContext).showFragment(new BusStopFragment());
                    }
                }else {
                    alertDialogManager.showAlertInternetConnection(myContext);
                }
            }
        });
    }


    /**
     * One timer per fragment instance. Once onDestroy cancels it, scheduling on it throws
     * IllegalStateException.
     */
    Timer refreshTimer = new Timer();
    /**
     * True once the refresh task has run at least once, which stops onCreateView and onResume from
     * scheduling another task.
     */
    boolean busRefreshed = false;

    /**
     * Schedules a repeating search that starts after AppConstant.TIMERDELAY milliseconds and
     * repeats every AppConstant.TIMERREPEAT milliseconds. Each tick moves to the UI thread,
     * because the map and views may only be touched there. It searches the current centre again
     * when one is known, no request is running and the fragment is active.
     */
    public void busAndBusStopDataRefresh() {

        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        LogManager.printLog("Timer running.. ", "");
                        busRefreshed = true;
                        if (AppUtil.isNetworkAvailable(myContext)) {
                            // Each tick recentres the camera at SEACHMAPZOOM before fetching, with
                            // searchStatus set so the move itself doesn't fetch.
                            if (currentLat != null && !currentLat.isEmpty() && !currentLon.isEmpty() && !nearestBusApiAlreadyCall && fragmentActive) {
                                nearestBusApiAlreadyCall = true;
                                searchStatus = true;
                                CameraPosition cameraPosition = new CameraPosition.Builder()
                                        .target(new LatLng(Double.valueOf(currentLat), Double.valueOf(currentLon)))
                                        .zoom(AppConstant.SEACHMAPZOOM)
                                        .build();
                                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                                getNearestBusStopAndBus(currentLat, currentLon);

                            }
                        } else {
                            if (fragmentActive) {
                                alertDialogManager.showAlertInternetConnection(myContext);
                            }
                        }
                    }
                });
            }
        }, AppConstant.TIMERDELAY, AppConstant.TIMERREPEAT);
    }

    /**
     * Starts the nearby stops-and-buses request for the given coordinates and shows the progress
     * text. The JSON holds one parameter object (device id, latitude, longitude) and the method
     * name getNearByEntity. It is encrypted with AppUtil.getEncription, URL-encoded as UTF-8 and
     * posted under JN_REQSTR. The callback rebuilds the markers and vehicle_BusStopList and clears
     * nearestBusApiAlreadyCall, which callers set where they need it.
     */
    public void getNearestBusStopAndBus(String lat, String lon) {
        HashMap<String, String> reqParameters = new HashMap<String, String>();
        // Clearing this on the first call lets camera-idle events fetch and ends the receiver's
        // one-time automatic search.
        firstTimeAPICall = false;
        progressText.setText(getString(R.string.text_progress_bar));
        progressText.setVisibility(View.VISIBLE);

        try {
            JSONArray reqParameterValue = new JSONArray();
            JSONObject reqParameterValueObject = new JSONObject();

            reqParameterValueObject.put(AppConstant.JN_DEVICE_ID, AppUtil.getDeviceId(myContext));
            reqParameterValueObject.put(AppConstant.JN_LATITUDE, lat);
            reqParameterValueObject.put(AppConstant.JN_LONGITUDE, lon);

            reqParameterValue.put(reqParameterValueObject);


            // Now add reqparamter object to request object
            JSONObject requestStringObj = new JSONObject();
            requestStringObj.put(AppConstant.JN_PARAMETER, reqParameterValue);
            requestStringObj.put(AppConstant.JN_METHOD_NAME, "getNearByEntity");

            String jsonStr = requestStringObj.toString();
            String enc = new AppUtil().getEncription(jsonStr);
            reqParameters.put(AppConstant.JN_REQSTR, URLEncoder.encode(enc, "UTF-8"));
            LogManager.printLog("Nearest Bus and Bus Stop Request:- ", "" + jsonStr);

            AsyncRequest nearestBusAndBusStopAsycn = new AsyncRequest(getActivity(), "POST", reqParameters, false, new AsyncRequestCallBack() {

                @Override
                public void asyncResponse(String output, String exception) {

                    // The response is decrypted before parsing; an empty result shows the
                    // server-failure alert.
                    String resp = new AppUtil().getDecryption(output);
                    LogManager.printLog("", "======Nearest Bus and Bus Stop Response======>" + resp);

                    // Cleared even when the fragment is no longer active, so a new view can search
                    // again.
                    nearestBusApiAlreadyCall = false;
                    if (fragmentActive) {
                        progressText.setVisibility(View.GONE);
                        // searchStatus stays true for 2000 ms after the response, so camera-idle
                        // events in that window don't fetch.
                        if (searchStatus) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    searchStatus = false;
                                }
                            }, 2000);
                        }

                        if (!AppUtil.isEmpty(resp)) {
                            try {

                                // Each parsed response replaces the list and clears every marker,
                                // so the list and the map hold only this response's entries.
                                vehicle_BusStopList = new ArrayList<>();
                                busStopDetailList = new ArrayList<>();
                                if(mMap!=null){
                                    mMap.clear();
                                }

                                JSONObject myJsonObject = new JSONObject(
                                        resp);
                                String error = myJsonObject.getString("errorDescription");


                                // org.json's getString turns a JSON null into the text "null",
                                // which marks success here. Any other description is shown to the
                                // user, and the map stays cleared.
                                if (error.equalsIgnoreCase("null")) {
                                    pinImage.setVisibility(View.VISIBLE);
                                    // Adds the previous response's count to the offset before the
                                    // new markers are placed, which keeps the id-to-index rule of
                                    // getInfoContents true.
                                    lastTotalMarker += currentTotalMarker;
                                    Double destLat = 0.0;
                                    Double destLon = 0.0;
                                    try {
                                        JSONArray busStops = myJsonObject.getJSONArray(AppConstant.JN_ALLBUS_STOPS);
                                        // Stop markers carry travel time and distance in their
                                        // snippet as "time;distance".
                                        for (int i = 0; i < busStops.length(); i++) {
                                            JSONObject busStopJsonObject = busStops.getJSONObject(i);
                                            RouteDetails busStop = new RouteDetails();
                                            busStop.setBusStopId(busStopJsonObject.getString(AppConstant.JN_ID));
                                            busStop.setBusStopName(busStopJsonObject.getString(AppConstant.JN_NAME));
                                            busStop.setLatitude(busStopJsonObject.getString(AppConstant.JN_LATITUDE));
                                            busStop.setLongitude(busStopJsonObject.getString(AppConstant.JN_LONGITUDE));
                                            busStop.setDistance(busStopJsonObject.getString(AppConstant.JN_DISTANCE));
                                            busStop.setTravelTime(busStopJsonObject.getString(AppConstant.JN_TRAVELTIME));
                                            busStop.setIsTerminal(busStopJsonObject.getString(AppConstant.JN_ISTERMINAL));
                                            String snippet = busStopJsonObject.getString(AppConstant.JN_TRAVELTIME) + ";" + busStopJsonObject.getString(AppConstant.JN_DISTANCE);
                                            mMap.addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.parseDouble(busStopJsonObject.getString(AppConstant.JN_LATITUDE)), Double.parseDouble(busStopJsonObject.getString(AppConstant.JN_LONGITUDE))))
                                                    .title(busStopJsonObject.getString(AppConstant.JN_NAME)).snippet(snippet).icon(BitmapDescriptorFactory.fromResource(R.mipmap.bus_stop)));
                                            // Each stop is appended once its marker is on the map,
                                            // so an entry that fails to parse leaves neither.
                                            vehicle_BusStopList.add(busStop);

                                            // destLat and destLon hold the middle stop's
                                            // coordinates; with 5 stops that is index 2. Every
                                            // pass computes the same value.
                                            destLat = Double.valueOf(busStops.getJSONObject(busStops.length() / 2).getString(AppConstant.JN_LATITUDE));
                                            destLon = Double.valueOf(busStops.getJSONObject(busStops.length() / 2).getString(AppConstant.JN_LONGITUDE));
                                        }

                                    } catch (Exception e) {

                                    }
                                    // If a stop fails to parse, the stop loop ends there and
                                    // parsing goes on with the buses; entries added before the
                                    // failure keep their markers. The 50-pixel top padding moves
                                    // the map's controls and camera centre down from the top edge.
                                    mMap.setPadding(0, 50, 0, 0);
                                    try {
                                        // Bus markers carry "occupancy;busNo:bus" in their
                                        // snippet. busType picks the icon: green and red have
                                        // their own icons, while orange and any other value use
                                        // the default bus icon. A bus that fails to parse ends
                                        // this loop, and entries added before it stay paired with
                                        // their markers.
                                        JSONArray nearByBuses = myJsonObject.getJSONArray(AppConstant.JN_NEARBYBUSES);
                                        for (int i = 0; i < nearByBuses.length(); i++) {
                                            JSONObject busJsonObject = nearByBuses.getJSONObject(i);
                                            RouteDetails bus = new RouteDetails();
                                            bus.setVehicleNo(busJsonObject.getString(AppConstant.JN_BUS_NO));
                                            bus.setCurrentLocation(busJsonObject.getString(AppConstant.JN_BUS_LOCATION));
                                            bus.setBusOrigin(busJsonObject.getString(AppConstant.JN_ORIGIN_STOPNAME));
                                            bus.setBusDestination(busJsonObject.getString(AppConstant.JN_DESTINATION_STOPNAME));
                                            bus.setLatitude(busJsonObject.getString(AppConstant.JN_BUS_LATITUDE));
                                            bus.setLongitude(busJsonObject.getString(AppConstant.JN_BUS_LONGITUDE));
                                            bus.setOccupancy(busJsonObject.getString(AppConstant.JN_OCCUPANCY));
                                            bus.setRouteId(busJsonObject.getString(AppConstant.JN_ROUTENAME));
                                            bus.setDisplayName(busJsonObject.getString(AppConstant.JN_DISPLAYNAME));
                                            String busType = busJsonObject.getString(AppConstant.JN_BUSTYPE);
                                            bus.setBusType(busType);

                                            LogManager.printLog("busStopName " + i, busJsonObject.getString(AppConstant.JN_BUS_NO));
                                            String snippet = busJsonObject.getString(AppConstant.JN_OCCUPANCY) + ";" + busJsonObject.getString(AppConstant.JN_BUS_NO) + ":bus";
                                            if (busType.equalsIgnoreCase("orange")) {
                                                mMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(busJsonObject.getString(AppConstant.JN_BUS_LATITUDE)), Double.parseDouble(busJsonObject.getString(AppConstant.JN_BUS_LONGITUDE))))
                                                        .title(busJsonObject.getString(AppConstant.JN_BUS_LOCATION))
                                                        .snippet(snippet).icon(BitmapDescriptorFactory.fromResource(R.mipmap.bus)));
                                            } else if (busType.equalsIgnoreCase("green")) {
                                                mMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(busJsonObject.getString(AppConstant.JN_BUS_LATITUDE)), Double.parseDouble(busJsonObject.getString(AppConstant.JN_BUS_LONGITUDE))))
                                                        .title(busJsonObject.getString(AppConstant.JN_BUS_LOCATION))
                                                        .snippet(snippet).icon(BitmapDescriptorFactory.fromResource(R.mipmap.bus_green)));

                                            } else if (busType.equalsIgnoreCase("red")) {
                                                mMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(busJsonObject.getString(AppConstant.JN_BUS_LATITUDE)), Double.parseDouble(busJsonObject.getString(AppConstant.JN_BUS_LONGITUDE))))
                                                        .title(busJsonObject.getString(AppConstant.JN_BUS_LOCATION))
                                                        .snippet(snippet)
                                                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.bus_red)));

                                            } else {
                                                mMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(busJsonObject.getString(AppConstant.JN_BUS_LATITUDE)), Double.parseDouble(busJsonObject.getString(AppConstant.JN_BUS_LONGITUDE))))
                                                        .title(busJsonObject.getString(AppConstant.JN_BUS_LOCATION))
                                                        .snippet(snippet).icon(BitmapDescriptorFactory.fromResource(R.mipmap.bus)));

                                            }
                                            // Buses are appended after all stops, and each one
                                            // after its marker, which keeps the list in marker
                                            // order.
                                            vehicle_BusStopList.add(bus);
                                        }
                                    } catch (Exception e) {

                                    }

                                    // This counts every stop and bus marker just added.
                                    currentTotalMarker = vehicle_BusStopList.size();
                                } else {
                                    alertDialogManager.showAlertWithMessage(myContext, error);
                                }

                            } catch (Exception e) {
                                // A malformed response or a missing errorDescription ends here
                                // with the server-failure alert.
                                LogManager.printLog("Error", "Error in Route response parsing");
                                alertDialogManager.showAlertServerFailed(myContext);
                            }

                        } else {
                            alertDialogManager.showAlertServerFailed(myContext);
                        }
                        nearestBusApiAlreadyCall = false;
                    }

                }
            });
            // Posts to UrlConfiguration.BASE_URL; the reply comes back through asyncResponse
            // above.
            nearestBusAndBusStopAsycn.execute(UrlConfiguration.BASE_URL, "");
        } catch (Exception e) {

            // Failures while building or encoding the request show the server-failure alert and
            // clear the flag, but only while the fragment is active.
            if (fragmentActive) {
                alertDialogManager.showAlertServerFailed(myContext);
                nearestBusApiAlreadyCall = false;
            }
        }
    }


    /**
     * Marks the fragment inactive, so pending responses and timer ticks leave the views and
     * dialogs alone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        fragmentActive = false;
        // The receiver was registered in onCreateView; unregistering stops broadcasts reaching
        // this fragment; the next view registers a new one.
        if (locRecieverBroadCast != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(locRecieverBroadCast);
            locRecieverBroadCast = null;
        }
    }

    /**
     * Detaches the adapter listener, cancels the refresh timer and plays the right-slide exit
     * transition.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (busStopAdapter != null) {
            busStopAdapter.setListener(null);
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            busRefreshed = false;
        }

        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

    }

    //function to hide keyboard from the screen
    private void hideKeyboard() {
        // Hides the soft keyboard with the focused view's window token, falling back to a new View
        // when nothing has focus.
        InputMethodManager inputManager = (InputMethodManager) getActivity().getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getActivity().getCurrentFocus();
        if (v == null) {
            v = new View(getActivity());
        }
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Shows the GPS-disabled dialog unless one is already showing. The positive button opens the
     * system location settings with GPS_ENABLE_REQUEST. Both buttons clear gpsDialog, so the next
     * call builds a new dialog.
     */
    public void showGPSDiabledDialog() {
        if (gpsDialog == null || !gpsDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.gps_disabled));
            builder.setMessage(getString(R.string.gps_message));
            builder.setPositiveButton(getString(R.string.gps_enable),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent callGPSSettingIntent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(callGPSSettingIntent, GPS_ENABLE_REQUEST);
                            gpsDialog = null;
                        }
                    });
            builder.setNegativeButton(getString(R.string.no_just_exit),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            gpsDialog = null;
                        }
                    });
            gpsDialog = builder.create();
            gpsDialog.show();
        }
    }

}
