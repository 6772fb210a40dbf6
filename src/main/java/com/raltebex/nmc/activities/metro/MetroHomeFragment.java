/*
 * Shows metro stations near the user on a map and plans metro trips between two stations chosen in
 * autocomplete fields. A location from preferences or from a local broadcast starts
 * getNearMetroStop, which replaces the station markers, refills stationsByStopId and
 * markerStationIds for the info windows, and copies the nearest station into the origin field.
 * Later pans by the user search around the map center. Choosing both ends calls getTripPlan, whose
 * response fills the fare and time texts and an expandable route list. The flags firstTimeAPICall,
 * cameraMovedByCode, nearestStationCallRunning and mapFollowsGps decide which events may start a
 * search.
 */
package com.raltebex.nmc.activities.metro;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.raltebex.nmc.R;
import com.raltebex.nmc.activities.AlertDialogManager;
import com.raltebex.nmc.adapter.AdapterBusStopRecycleView;
import com.raltebex.nmc.adapter.AdapterMetroRouteExpendableList;
import com.raltebex.nmc.dto.MetroLineDetails;
import com.raltebex.nmc.dto.MetroStationDetails;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class MetroHomeFragment extends Fragment implements OnMapReadyCallback, NavigationView.OnNavigationItemSelectedListener {
    /**
     * Screen name that onResume sends to the analytics tracker as a screen view on every resume.
     */
    String screenName = "Metro Home Screen";
    SupportMapFragment mapFragment;
    private GoogleMap mMap;
    /**
     * Location the next search uses, kept as strings. An empty currentLat means none is known yet,
     * which onResume and onMapReady test before searching. It is filled from preferences, from GPS
     * broadcasts, from the GPS button and, after a user pan, from the map center.
     */
    private String currentLat = "", currentLon = "";
    TextView waitText;
    AlertDialogManager alertDialogManager = new AlertDialogManager();
    /**
     * Marker whose info window onMarkerClick showed last. A second tap on the same marker closes
     * the window and clears this field.
     */
    private Marker lastOpenned = null, userMarker = null;
    private Context myContext = null;
    /**
     * Keeps nearest-station requests from the broadcast receiver, onResume and onMapReady from
     * overlapping; these are the only places that test and set it. The response callback clears
     * it, and so does a failure while building the request if the view is still active.
     * Camera-idle searches and the GPS button neither test nor set it.
     */
    private boolean nearestStationCallRunning = false;
    /**
     * True until getNearMetroStop or getTripPlan first runs. While it is true, a GPS broadcast may
     * start the first search and camera-idle events start none, so the map's first camera settling
     * cannot trigger a search at the default position.
     */
    private boolean firstTimeAPICall = true;
    /**
     * Cleared when the user pans the map and set again by the GPS button. While it is false,
     * broadcast fixes are still saved to preferences, but they neither replace
     * currentLat/currentLon nor move the map.
     */
    private boolean mapFollowsGps = true;
    /**
     * Set just before each camera move made by code and cleared 2000 ms after the next
     * nearest-station response. This way camera-idle events caused by that move are not taken as a
     * user pan.
     */
    private boolean cameraMovedByCode = false;
    private Tracker mTracker;
    View rootView;

    /**
     * True from onCreateView, and again from onResume, until onDestroyView. Request callbacks test
     * it before touching views or showing dialogs, because a response can arrive after the view is
     * gone.
     */
    boolean isViewActive = false;
    /**
     * Request code passed to startActivityForResult when the GPS dialog opens the system location
     * settings.
     */
    private static final int GPS_ENABLE_REQUEST = 0x1001;

    private AutoCompleteTextView autoMetroOrigin, autoMetroDestination;
    private ImageButton gpsButton;
    Button lineButton;
    AdapterBusStopRecycleView busStopAdapter;
    TextView tokenFareText, smartCardFareText, offPeakFareText, travelTimeText;
    /**
     * Disclaimer text from the latest successful trip-plan response. The disclaimer text's click
     * handler shows it through showAlertDialog. It stays null until such a response arrives.
     */
    public String declaimer;
    /**
     * Running total of markers added to the current map by earlier responses. Together with currentTotalMarker it
     * maps a marker ID back to an index into markerStationIds.
     */
    private int lastTotalMarker = 0;
    /**
     * Number of distinct station IDs in the latest successful nearest-station response. The next
     * successful response adds it to lastTotalMarker before adding its own markers.
     */
    private int currentTotalMarker = 0;
    RelativeLayout routeContainer;
    ExpandableListView routeList;
    AdapterMetroRouteExpendableList routeAdapter;
    /**
     * Route list data rebuilt by each trip-plan response. tripLines holds one row for the start of
     * each hop plus a final destination row. tripViaStations maps the start stop name of each hop
     * to the intermediate stations listed under that row.
     */
    ArrayList<MetroLineDetails> tripLines;
    HashMap<String, ArrayList<MetroLineDetails>> tripViaStations;
    Timer refreshTimer = new Timer();
    boolean timerRunning = false;
    ImageView centerPin;
    /**
     * True after the user touches either field, false after a nearest-station response writes the
     * nearest station into the origin field. The origin filter queries the server only while it is
     * true, so that programmatic setText starts no suggestion lookup. The destination filter
     * ignores it.
     */
    private boolean isAutoSuggestion = false;
    /**
     * Both suggestion filters skip the server lookup while this is true.
     */
    private boolean favoritesList = false;
    /**
     * Latest nearest-station response, keyed by station ID. Each value holds one
     * MetroStationDetails per metro line entry returned for that station, and the info window
     * groups these into up to four rows.
     */
    HashMap<String, ArrayList<MetroStationDetails>> stationsByStopId;
    private ArrayList<MetroStationDetails> metroStationList;
    /**
     * Station IDs of the latest response, in the order their markers were added, so a marker's
     * position within the batch indexes this list.
     */
    private ArrayList<String> markerStationIds;
    /**
     * Suggestion objects from the last published origin and destination filters. Each is replaced
     * together with its adapter's display list, so a dropdown row position picks the matching
     * entry and its station ID.
     */
    private ArrayList<Suggestion> allSuggestions;
    private ArrayList<SuggestionDestination> allSuggestionsDestination;

    private Suggestion webSuggestion;
    private SuggestionDestination webSuggestionDestination;
    /**
     * Chosen origin name and station ID. Both come from an origin suggestion or from the nearest
     * station in a nearest-station response. Touching the origin field clears the ID and the text.
     */
    private String tripOrigin = "";
    private String originStationId = "";
    /**
     * Chosen destination name and ID, cleared whenever the destination field is touched. A trip
     * plan is requested only when both names are non-empty and the two station IDs differ,
     * compared case-insensitively.
     */
    public String tripDest = "";
    public String destStationId = "";
    /**
     * Non-null while the disclaimer dialog is open; showAlertDialog builds a new one only while
     * this is null.
     */
    Dialog declaimerDialog = null;
    private BroadcastReceiver locRecieverBroadCast;
    /**
     * GPS-disabled dialog last shown. showGPSDiabledDialog builds a new one only when this is null
     * or not showing, and either button resets it to null.
     */
    AlertDialog gpsDialog;
    boolean pendingFlag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // myContext is the hosting activity. Every later preference, network and dialog call in
        // this fragment uses it.
        myContext = getActivity();
        isViewActive = true;
        // apply the language saved in preferences
        String languageToLoad = AppUtil.getStringValueFromPrefrence(getActivity(), AppConstant.PREF_LANGUAGE);

        // The locale becomes the default and is applied to the activity's resources before the
        // layout is inflated. The inflated layout and later getString calls then load strings in
        // that language.
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getActivity().getResources().updateConfiguration(config, getActivity().getResources().getDisplayMetrics());

        // Inflated before initUI, which looks up every view through rootView.
        rootView = inflater.inflate(R.layout.fragment_metro_home, container, false);
        // Sets the slide-in animation here; onDestroy sets the matching slide-out one.
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        // Obtain the shared Tracker instance.
        ApplicationClass application = (ApplicationClass) getActivity().getApplicationContext();
        mTracker = application.getDefaultTracker();

        // initUI must run before the location check below and before the receiver is registered.
        // Both use waitText, lineButton and centerPin, which initUI looks up.
        initUI();
        hideKeyboard();

        // Records Metro as the selected module and empties the saved trip and tourist place
        // preference values.
        AppUtil.saveStringValueInPrefrence(myContext, "PERF_APP_MODULE", "Metro"); //app module selection
        AppUtil.saveStringValueInPrefrence(myContext, "PREF_SAVED_TRIP", ""); //Save Trip
        AppUtil.saveStringValueInPrefrence(myContext, "PREF_TOURIST_PLACES", ""); // Tourist Places

        // Picks the start-up state from saved preferences. With no saved coordinate and GPS status
        // "false", the GPS dialog opens. With no coordinate and GPS not reported off, a waiting
        // message shows. Otherwise the saved fix is copied into currentLat/currentLon so
        // onMapReady can center the map and search there.
        if ((AppUtil.getStringValueFromPrefrence(myContext, AppConstant.PREF_CURRENT_LAT).equals("") || AppUtil.getStringValueFromPrefrence(myContext, AppConstant.PREF_CURRENT_LON).equals(""))) {

            if (AppUtil.getStringValueFromPrefrence(myContext, AppConstant.PREF_GPS_STATUS).equals("false")) {

                // gps access is off !
                showGPSDiabledDialog();
            } else {
                //gps is active and waiting for the location
                waitText.setVisibility(View.VISIBLE);
                waitText.setText(getString(R.string.text_location_not_found));
            }
        } else {
            //gps is active and current location is available in prefrences
            currentLat = AppUtil.getStringValueFromPrefrence(myContext, AppConstant.PREF_CURRENT_LAT);
            currentLon = AppUtil.getStringValueFromPrefrence(myContext, AppConstant.PREF_CURRENT_LON);
        }

        // Receives location broadcasts from GooglePlayServicesHelper. Every fix with a non-empty
        // latitude and a non-null longitude is saved to preferences, which the GPS button reads
        // later, even while the map no longer follows GPS.
        locRecieverBroadCast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String latitude = intent.getStringExtra("extra_latitude");
                String longitude = intent.getStringExtra("extra_longitude");
                if (latitude != null && !latitude.isEmpty() && longitude != null) {
                    AppUtil.saveStringValueInPrefrence(myContext, AppConstant.PREF_CURRENT_LAT, latitude);
                    AppUtil.saveStringValueInPrefrence(myContext, AppConstant.PREF_CURRENT_LON, longitude);
                }

                if (latitude != null && !latitude.isEmpty() && longitude != null && mapFollowsGps) {
                    currentLat = latitude;
                    currentLon = longitude;
                    LogManager.printLog("NextBus home Gps ", "\n Latitude : " + latitude + "\n Longitude: " + longitude);

                    // Only the first fix starts a search, and only while lineButton is visible and
                    // the map is ready (else onMapReady starts it). Later fixes are stored but move nothing.
                    if (firstTimeAPICall && !nearestStationCallRunning && mMap != null && lineButton.getVisibility()==View.VISIBLE) {
                        if (mMap != null) {

                            // getNearMetroStop sets firstTimeAPICall to false right after this
                            // move, before the idle event from the move arrives. So this flag is
                            // what keeps that event from starting a second search.
                            cameraMovedByCode = true;
                            // Showing the current location in Google Map
                            CameraPosition cameraPosition = new CameraPosition.Builder()
                                    .target(new LatLng(Double.valueOf(latitude), Double.valueOf(longitude))).
                                            zoom(AppConstant.SEACHMAPZOOM).
                                            build();
                            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                            centerPin.setVisibility(View.VISIBLE);
                        }
                        //Find nearest metro stations from current location
                        if (AppUtil.isNetworkAvailable(myContext)) {
                            // Set before the call, so a broadcast, onResume or onMapReady arriving
                            // before the response sends no second request.
                            nearestStationCallRunning = true;
                            getNearMetroStop(currentLat, currentLon);
                        } else {
                            // When offline, firstTimeAPICall stays true and
                            // nearestStationCallRunning stays false, so the next fix or onResume
                            // may still start the first search.
                            if (isViewActive) {
                                alertDialogManager.showAlertInternetConnection(myContext);
                            }
                        }

                    }
                }
            }
        };
        // Unregistered in onDestroyView.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(locRecieverBroadCast,new IntentFilter(GooglePlayServicesHelper.ACTION_LOCATION_BROADCAST));
        // Reuses a map fragment already held in R.id.map; otherwise creates and commits a new one.
        FragmentManager fm = getChildFragmentManager();
        mapFragment = (SupportMapFragment) fm.findFragmentById(R.id.map);
        if (mapFragment == null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            mapFragment = SupportMapFragment.newInstance();
            ft.replace(R.id.map, mapFragment).commit();
        }
        // getMapAsync delivers the map later through onMapReady, so mMap stays null until then.
        // The receiver and onResume test it and leave the first search to onMapReady.
        mapFragment.getMapAsync(this);
        // The suggestion adapters set up here query the server only once the user types in a
        // field.
        initOriginAutoComplete();
        initDestinationAutoComplete();
        return rootView;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // The metro home item finishes the hosting activity. For every item the drawer closes and
        // true is returned, so the selection counts as handled.
        int id = item.getItemId();
        if (id == R.id.nav_metro_home) {
            getActivity().finish();
        }
        DrawerLayout drawer = rootView.findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Looks up the views the rest of the fragment uses and wires up the drawer, the buttons and
     * the route list. waitText starts hidden; onCreateView may show it again.
     */
    private void initUI() {
        waitText = rootView.findViewById(R.id.text_please_wait);
        waitText.setVisibility(View.GONE);
        ImageButton drawerBtn = rootView.findViewById(R.id.navigationBtn);
        final DrawerLayout drawer = rootView.findViewById(R.id.drawer_layout);
        // The drawer layout is GONE whenever closed and VISIBLE when opened. It starts GONE below,
        // and the menu button makes it visible as it opens it.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                getActivity(), drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                drawer.setVisibility(View.GONE);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawer.setVisibility(View.VISIBLE);
            }
        };
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        drawer.setVisibility(View.GONE);
        NavigationView navigationView = rootView.findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        drawerBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                drawer.openDrawer(Gravity.LEFT);
                drawer.setVisibility(View.VISIBLE);
            }
        });

        lineButton = rootView.findViewById(R.id.btn_line);
        Button timeTableButton = rootView.findViewById(R.id.btn_first_last_metro);
        Button metroNetworkButton = rootView.findViewById(R.id.btn_metro_network);
        gpsButton = rootView.findViewById(R.id.btnGps);
        centerPin = rootView.findViewById(R.id.pin);
        autoMetroOrigin = rootView.findViewById(R.id.auto_complete_source);
        autoMetroDestination = rootView.findViewById(R.id.auto_complete_destination);
        tokenFareText = rootView.findViewById(R.id.tv_token);
        smartCardFareText = rootView.findViewById(R.id.tv_smart_card);
        offPeakFareText = rootView.findViewById(R.id.tv_off_peak_hours);
        travelTimeText = rootView.findViewById(R.id.tv_travel_time);
        TextView decalimerTxt = rootView.findViewById(R.id.desclaimer_off_peak_hrs);
        decalimerTxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showAlertDialog(myContext, declaimer);

            }
        });
        // lineButton's visibility decides whether the broadcast receiver, onResume and onMapReady
        // may start searches; only its look is set here.
        lineButton.setBackgroundResource(R.drawable.round_yellow_btn);
        lineButton.setTextColor(getResources().getColor(R.color.white));

        // Both navigation buttons clear the two fields, then ask the host activity to show another
        // fragment. The host must be a MetroFragmentBaseActivity for the cast to succeed.
        timeTableButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                autoMetroOrigin.setText("");
                autoMetroDestination.setText("");
                ((MetroFragmentBaseActivity) getActivity()).showFragment(new MetroTimeTableFragment());
            }
        });

        metroNetworkButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                autoMetroOrigin.setText("");
                autoMetroDestination.setText("");
                ((MetroFragmentBaseActivity) getActivity()).showFragment(new MetroNetwork());
            }
        });

        routeList = rootView.findViewById(R.id.lvExp);
        routeContainer = rootView.findViewById(R.id.rel_list_view);
        routeContainer.setVisibility(View.GONE);

        // The group and child click listeners return false, which leaves expanding, collapsing and
        // selection to the ExpandableListView itself.
        routeList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return false;
            }
        });
        routeList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });
        routeList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });

        routeList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                return false;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Set screenName on the tracker.
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Set again here as well as in onCreateView, so a view resumed after a pause handles
        // responses again.
        isViewActive = true;

        // A search skipped earlier (for example while offline) is retried here if a location is
        // known, the map is ready (else onMapReady starts it) and none is in flight.
        if (AppUtil.isNetworkAvailable(myContext)) {
            //Find nearest metro stations from current location
            if (!nearestStationCallRunning && !currentLat.isEmpty() && mMap != null && lineButton.getVisibility()==View.VISIBLE) {
                nearestStationCallRunning = true;
                getNearMetroStop(currentLat, currentLon);
            }
        } else {
            // When offline, the internet alert shows on every resume, whether or not a search was
            // pending.
            alertDialogManager.showAlertInternetConnection(myContext);
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Runs once the map from getMapAsync is ready; from here on the receiver and onResume may
        // start searches themselves.
        mMap = googleMap;
        // A recreated view brings a new map whose marker IDs start again at 0.
        lastTotalMarker = currentTotalMarker = 0;
        // A style that fails to parse, or a missing raw resource, is only logged, and the map
        // keeps its default style.
        try {
            // Customise the styling of the base map using a JSON object defined
            // in a raw resource file.
            boolean success = mMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(myContext, R.raw.map_style));

            if (!success) {
                LogManager.printLog("Home Screen", "Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            LogManager.printLog("Home Screen", "Can't find style. Error: " + e);
        }
        //set default position on maps
        if (currentLat != null && !currentLat.equalsIgnoreCase("")) {
            cameraMovedByCode = true;
            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(Double.parseDouble(currentLat), Double.parseDouble(currentLon))).zoom(AppConstant.NEARESTBUSPZOOM).build();
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            // Unlike the receiver, this path does not test firstTimeAPICall, so a recreated map
            // searches again at the known location even after earlier searches.
            if (AppUtil.isNetworkAvailable(myContext)) {
                //Find nearest metro stations from current location
                if (!nearestStationCallRunning && lineButton.getVisibility()==View.VISIBLE) {
                    centerPin.setVisibility(View.VISIBLE);
                    nearestStationCallRunning = true;//set flag true
                    getNearMetroStop(currentLat, currentLon);
                }
            } else {
                alertDialogManager.showAlertInternetConnection(myContext);
            }

        } else if ((AppUtil.getStringValueFromPrefrence(myContext, AppConstant.PREF_GPS_STATUS).equals("false") || AppUtil.getStringValueFromPrefrence(myContext, AppConstant.PREF_GPS_STATUS).equals(""))) {
            // cameraMovedByCode is not set here. firstTimeAPICall is still true, so the idle event
            // from this move starts no search, and the hidden center pin shows again with the
            // first search.
            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(Double.parseDouble(AppConstant.defaultLatitude), Double.parseDouble(AppConstant.defaultLongitude))).zoom(AppConstant.INITIALZOOM).build();
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            centerPin.setVisibility(View.GONE);
            showGPSDiabledDialog();

        } else {
            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(Double.parseDouble(AppConstant.defaultLatitude), Double.parseDouble(AppConstant.defaultLongitude))).zoom(AppConstant.INITIALZOOM).build();
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            centerPin.setVisibility(View.GONE);
        }

        // Each time the camera settles, the center becomes the new search point, but only after a
        // first search has run and only when code did not make the move. Example: after the first
        // response the user drags the map; the next idle event stores the new center in
        // currentLat/currentLon, searches there and stops GPS following.
        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            public void onCameraIdle() {
                double centerlat = mMap.getCameraPosition().target.latitude;
                double centerlong = mMap.getCameraPosition().target.longitude;

                LogManager.printLog("centerLat 1", centerlat + "");
                LogManager.printLog("centerLong 1", centerlong + "");

                if (AppUtil.isNetworkAvailable(getActivity())) {
                    //Find nearest metro stations around the map center
                    if (!firstTimeAPICall && !cameraMovedByCode) {
                        currentLat = centerlat + "";
                        currentLon = centerlong + "";
                        // There is no nearestStationCallRunning check here, so each settled pan
                        // sends its own request.
                        getNearMetroStop(centerlat + "", centerlong + "");
                        // Once the user pans, GPS broadcasts stop moving the map or replacing
                        // currentLat/currentLon until the GPS button sets mapFollowsGps again.
                        mapFollowsGps = false;
                    }
                } else {
                    // When offline, every camera-idle event shows the internet alert.
                    alertDialogManager.showAlertInternetConnection(myContext);
                }
            }
        });
        //On click GPS button
        gpsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lat = AppUtil.getStringValueFromPrefrence(myContext, AppConstant.PREF_CURRENT_LAT);
                String lon = AppUtil.getStringValueFromPrefrence(myContext, AppConstant.PREF_CURRENT_LON);
                if (lat != null && lon != null && !lat.equalsIgnoreCase("")) {
                    mapFollowsGps = true;
                    currentLat = lat;
                    currentLon = lon;
                    LogManager.printLog("Gps ", "\n Latitude : " + lat + "\n Longitude: " + lon);
                    if (gpsButton.getVisibility() == View.VISIBLE) {
                        if (AppUtil.isNetworkAvailable(myContext)) {
                            // Set so the idle event from this recentering does not start a second
                            // search around the same center.
                            cameraMovedByCode = true;
                            // Showing the current location in Google Map
                            CameraPosition cameraPosition = new CameraPosition.Builder()
                                    .target(new LatLng(Double.valueOf(lat), Double.valueOf(lon))).
                                            zoom(AppConstant.NEARESTBUSPZOOM).
                                            build();
                            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                            getNearMetroStop(lat, lon);
                            // Returning here means the internet alert below is reached only when
                            // the button is hidden or the device is offline.
                            return;
                        }
                    }
                    alertDialogManager.showAlertInternetConnection(myContext);
                } else {
                    alertDialogManager.showAlertWithMessage(myContext, getString(R.string.gps_location));
                }
            }
        });

        //onMarkerclick custom Info window
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker arg0) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {

                // Inflated on every call, so the window reflects the current stationsByStopId each
                // time it opens.
                View view = getLayoutInflater().inflate(R.layout.infowindow_metro_station, null);

                // Drops the first character of the marker ID and parses the rest as the running
                // marker number used below.
                int position = Integer.parseInt(marker.getId().substring(1));

                TextView stationName = view.findViewById(R.id.tv_station_name);
                LinearLayout metroLaout1 = view.findViewById(R.id.rel_line_1);
                TextView metroText1 = view.findViewById(R.id.tv_metro_origin1);
                TextView directionText1 = view.findViewById(R.id.im_direction1);
                TextView metroDestText1 = view.findViewById(R.id.tv_metro_destination1);
                TextView originFirstTText1 = view.findViewById(R.id.orign_first_metro_time1);
                TextView originLastTText1 = view.findViewById(R.id.orign_last_metro_time1);
                TextView destFirstTText1 = view.findViewById(R.id.dest_first_metro_time1);
                TextView destLastTText1 = view.findViewById(R.id.dest_last_metro_time1);

                LinearLayout metroLaout2 = view.findViewById(R.id.rel_line_2);
                TextView metroText2 = view.findViewById(R.id.tv_metro_origin2);
                TextView directionText2 = view.findViewById(R.id.im_direction2);
                TextView metroDestText2 = view.findViewById(R.id.tv_metro_destination2);
                TextView originFirstTText2 = view.findViewById(R.id.orign_first_metro_time2);
                TextView originLastTText2 = view.findViewById(R.id.orign_last_metro_time2);
                TextView destFirstTText2 = view.findViewById(R.id.dest_first_metro_time2);
                TextView destLastTText2 = view.findViewById(R.id.dest_last_metro_time2);

                LinearLayout metroLaout3 = view.findViewById(R.id.rel_line_3);
                TextView metroText3 = view.findViewById(R.id.tv_metro_origin3);
                TextView directionText3 = view.findViewById(R.id.im_direction3);
                TextView metroDestText3 = view.findViewById(R.id.tv_metro_destination3);
                TextView originFirstTText3 = view.findViewById(R.id.orign_first_metro_time3);
                TextView originLastTText3 = view.findViewById(R.id.orign_last_metro_time3);
                TextView destFirstTText3 = view.findViewById(R.id.dest_first_metro_time3);
                TextView destLastTText3 = view.findViewById(R.id.dest_last_metro_time3);

                LinearLayout metroLaout4 = view.findViewById(R.id.rel_line_4);
                TextView metroText4 = view.findViewById(R.id.tv_metro_origin4);
                TextView directionText4 = view.findViewById(R.id.im_direction4);
                TextView metroDestText4 = view.findViewById(R.id.tv_metro_destination4);
                TextView originFirstTText4 = view.findViewById(R.id.orign_first_metro_time4);
                TextView originLastTText4 = view.findViewById(R.id.orign_last_metro_time4);
                TextView destFirstTText4 = view.findViewById(R.id.dest_first_metro_time4);
                TextView destLastTText4 = view.findViewById(R.id.dest_last_metro_time4);
                // All four line rows start hidden. A row is shown only when a line fills its
                // origin columns.
                metroLaout1.setVisibility(View.GONE);
                metroLaout2.setVisibility(View.GONE);
                metroLaout3.setVisibility(View.GONE);
                metroLaout4.setVisibility(View.GONE);

                // Subtracting lastTotalMarker turns the running marker number into an index into
                // the current batch. For example, a first response of 5 stations gives markers
                // 0..4. The next response sets lastTotalMarker to 5 and adds markers 5..9, so
                // tapping marker 7 reads markerStationIds.get(2). This only holds while every marker on
                // the map comes from the loop in getNearMetroStop and station IDs in one response
                // are distinct.
                ArrayList<MetroStationDetails> singleStationList = stationsByStopId.get(markerStationIds.get(position - lastTotalMarker));
                // Groups the station's line entries into up to four rows by line name, compared
                // case-insensitively. The first entry of a line fills that row's origin columns
                // and colour. A later entry with the same name fills the destination columns,
                // using that entry's line origin and times. Example: entries Blue(A), Red(X),
                // Blue(B) fill row 1 from Blue(A), row 2 from Red(X), then row 1's destination
                // side with B. Entries of a fifth distinct line are dropped. An empty list sets no
                // station name and leaves every row hidden.
                String previousLineName1 = "";
                String previousLineName2 = "";
                String previousLineName3 = "";
                String previousLineName4 = "";
                boolean isOrignFirst1 = false;
                boolean isOrignFirst2 = false;
                boolean isOrignFirst3 = false;
                boolean isOrignFirst4 = false;
                for (int i = 0; i < singleStationList.size(); i++) {
                    // Every entry carries the same station name, so the first entry's name is
                    // used; it is set again on each pass.
                    stationName.setText(singleStationList.get(0).getStationName());

                    String lineName = singleStationList.get(i).getMetroLineName();
                    if (!isOrignFirst1) {
                        previousLineName1 = singleStationList.get(i).getMetroLineName();
                        metroText1.setText(singleStationList.get(i).getMetroLineOrigin());
                        originFirstTText1.setText(singleStationList.get(i).getMetroLineFirstMetroTime());
                        originLastTText1.setText(singleStationList.get(i).getMetroLineLastMetroTime());
                        // Color.parseColor takes the colour code as the response gives it and
                        // throws IllegalArgumentException for a code it cannot parse.
                        directionText1.setTextColor(Color.parseColor(singleStationList.get(i).getMetroColorCode()));
                        metroLaout1.setVisibility(View.VISIBLE);
                        isOrignFirst1 = true;
                    } else if (previousLineName1.equalsIgnoreCase(lineName)) {
                        metroDestText1.setText(singleStationList.get(i).getMetroLineOrigin());
                        destFirstTText1.setText(singleStationList.get(i).getMetroLineFirstMetroTime());
                        destLastTText1.setText(singleStationList.get(i).getMetroLineLastMetroTime());
                    } else if (!previousLineName2.equalsIgnoreCase(lineName) && !isOrignFirst2) {
                        previousLineName2 = singleStationList.get(i).getMetroLineName();
                        metroText2.setText(singleStationList.get(i).getMetroLineOrigin());
                        originFirstTText2.setText(singleStationList.get(i).getMetroLineFirstMetroTime());
                        originLastTText2.setText(singleStationList.get(i).getMetroLineLastMetroTime());
                        directionText2.setTextColor(Color.parseColor(singleStationList.get(i).getMetroColorCode()));
                        metroLaout2.setVisibility(View.VISIBLE);
                        isOrignFirst2 = true;
                    } else if (previousLineName2.equalsIgnoreCase(lineName)) {
                        metroDestText2.setText(singleStationList.get(i).getMetroLineOrigin());
                        destFirstTText2.setText(singleStationList.get(i).getMetroLineFirstMetroTime());
                        destLastTText2.setText(singleStationList.get(i).getMetroLineLastMetroTime());
                    } else if (!previousLineName3.equalsIgnoreCase(lineName) && !isOrignFirst3) {
                        previousLineName3 = singleStationList.get(i).getMetroLineName();
                        metroText3.setText(singleStationList.get(i).getMetroLineOrigin());
                        originFirstTText3.setText(singleStationList.get(i).getMetroLineFirstMetroTime());
                        originLastTText3.setText(singleStationList.get(i).getMetroLineLastMetroTime());
                        directionText3.setTextColor(Color.parseColor(singleStationList.get(i).getMetroColorCode()));
                        metroLaout3.setVisibility(View.VISIBLE);
                        isOrignFirst3 = true;
                    } else if (previousLineName3.equalsIgnoreCase(lineName)) {
                        metroDestText3.setText(singleStationList.get(i).getMetroLineOrigin());
                        destFirstTText3.setText(singleStationList.get(i).getMetroLineFirstMetroTime());
                        destLastTText3.setText(singleStationList.get(i).getMetroLineLastMetroTime());
                    } else if (!previousLineName4.equalsIgnoreCase(lineName) && !isOrignFirst4) {
                        previousLineName4 = singleStationList.get(i).getMetroLineName();
                        metroText4.setText(singleStationList.get(i).getMetroLineOrigin());
                        originFirstTText4.setText(singleStationList.get(i).getMetroLineFirstMetroTime());
                        originLastTText4.setText(singleStationList.get(i).getMetroLineLastMetroTime());
                        directionText4.setTextColor(Color.parseColor(singleStationList.get(i).getMetroColorCode()));
                        metroLaout4.setVisibility(View.VISIBLE);
                        isOrignFirst4 = true;
                    } else if (previousLineName4.equalsIgnoreCase(lineName)) {
                        metroDestText4.setText(singleStationList.get(i).getMetroLineOrigin());
                        destFirstTText4.setText(singleStationList.get(i).getMetroLineFirstMetroTime());
                        destLastTText4.setText(singleStationList.get(i).getMetroLineLastMetroTime());
                    }
                }
                return view;
            }
        });
        // Returning true at the end consumes the tap, so the map skips its default marker
        // handling, such as centering the camera on the marker.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // Tapping the marker whose window is open closes that window and returns without
                // reopening it, so repeated taps toggle the window.
                if (lastOpenned != null) {
                    // Close the info window
                    lastOpenned.hideInfoWindow();

                    // Is the marker the same marker that was already open
                    if (lastOpenned.equals(marker)) {
                        // Nullify the lastOpenned object
                        lastOpenned = null;
                        // Return so that the info window isn't openned again
                        return true;
                    }
                }

                // userMarker's window is kept hidden; the window of any other marker opens.
                if (userMarker != null && userMarker.equals(marker)) {
                    marker.hideInfoWindow();
                } else {
                    marker.showInfoWindow();
                }
                // Re-assign the last openned such that we can close it later
                lastOpenned = marker;
                // Event was handled by our code do not launch default behaviour.
                return true;
            }
        });
    }

    private void initOriginAutoComplete() {

        // Each touch empties the field and originStationId, clears any error and turns suggestions
        // back on. Returning false lets the view still take focus and place the cursor. tripOrigin
        // is not cleared here, because the destination handler reads the origin text instead.
        autoMetroOrigin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                autoMetroOrigin.setText("");
                originStationId = "";
                isAutoSuggestion = true;
                autoMetroOrigin.setError(null);
                return false;
            }
        });

        autoMetroOrigin.setOnClickListener(new AdapterView.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });

        // The adapter supplies server suggestions, and a threshold of 1 starts filtering from the
        // first typed character.
        autoMetroOrigin.setAdapter(new PlacesAutoCompleteAdapter(getActivity(), R.layout.list_item));
        autoMetroOrigin.setThreshold(1);

        // Enter from a key event only hides the keyboard and reports the event handled. Editor
        // actions that arrive without a KeyEvent return false and get the default handling.
        autoMetroOrigin.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false;
                if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(autoMetroOrigin.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    handled = true;

                }
                return handled;
            }
        });
        // position indexes allSuggestions, which publishResults replaced together with the
        // displayed list, so the picked row and its station ID match. A trip plan is requested
        // only once a destination name is also set and the IDs differ. Choosing the same station
        // as the destination puts an error on the field instead.
        autoMetroOrigin.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                webSuggestion = allSuggestions.get(position);
                LogManager.printLog("Trip Origin Suggestion ", webSuggestion.m_origin_suggestion + " , " + webSuggestion.m_origin_stationId);
                tripOrigin = webSuggestion.m_origin_suggestion;
                originStationId = webSuggestion.m_origin_stationId;

                if (originStationId.equalsIgnoreCase(destStationId)) {
                    // origin and destination must not be same.
                    autoMetroOrigin.setError(getString(R.string.enter_origin_destination));
                } else {
                    if (!tripOrigin.isEmpty() && !tripDest.isEmpty()) {
                        getTripPlan(originStationId, destStationId);
                    }
                }
                // The keyboard is hidden after every selection, including one that set an error.
                hideKeyBoard();
            }
        });
    }

    private void initDestinationAutoComplete() {

        // Unlike the origin field, a touch here also clears tripDest, so no plan is requested
        // until a new destination is picked.
        autoMetroDestination.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                autoMetroDestination.setText("");
                tripDest = "";
                destStationId = "";
                isAutoSuggestion = true;
                autoMetroDestination.setError(null);
                return false;
            }
        });

        autoMetroDestination.setOnClickListener(new AdapterView.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });

        autoMetroDestination.setAdapter(new PlacesAutoCompleteDestinationAdapter(getActivity(), R.layout.list_item));

        autoMetroDestination.setThreshold(1);

        autoMetroDestination.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(autoMetroDestination.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    handled = true;
                }
                return handled;
            }
        });

        autoMetroDestination.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                webSuggestionDestination = allSuggestionsDestination.get(position);
                LogManager.printLog("Trip Destination Suggestion ", webSuggestionDestination.m_suggestion_destination + " , " + webSuggestionDestination.m_stationId_destination);
                // tripOrigin is read again from the origin field, so an origin filled in by a
                // nearest-station response counts as chosen; its originStationId was set at the
                // same time. Example: the nearest station fills the origin with ID 12, the user
                // picks destination ID 30, and getTripPlan(12, 30) runs. If the user touched the
                // origin field and left it empty, tripOrigin is empty and nothing is requested.
                tripOrigin = autoMetroOrigin.getText().toString();
                tripDest = webSuggestionDestination.m_suggestion_destination;
                destStationId = webSuggestionDestination.m_stationId_destination;

                if (originStationId.equalsIgnoreCase(destStationId)) {
                    // origin and destination must not be same.
                    autoMetroDestination.setError(getString(R.string.enter_origin_destination));
                } else {
                    if (!tripOrigin.isEmpty() && !tripDest.isEmpty()) {
                        getTripPlan(originStationId, destStationId);
                    }
                }

                hideKeyBoard();
            }
        });
    }

    /**
     * Holds the display text and the station ID of one origin suggestion, both read from one
     * prediction entry.
     */
    private class Suggestion {
        public String m_origin_suggestion;
        public String m_origin_stationId;
    }

    /**
     * The same pair for a destination suggestion.
     */
    private class SuggestionDestination {
        public String m_suggestion_destination;
        public String m_stationId_destination;
    }

    /**
     * Dropdown adapter for the origin field. Its ArrayAdapter storage stays empty; the count and
     * the items come from resultList through size, which the Filter below fills from the server.
     */
    private class PlacesAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {
        private ArrayList<String> resultList;
        private int size = 0;

        public PlacesAutoCompleteAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        /**
         * size is copied from resultList before the base notification, so getCount matches the new
         * list when the dropdown redraws.
         */
        @Override
        public void notifyDataSetChanged() {
            size = resultList.size();
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return size;
        }

        /**
         * Returns an empty string when index is outside resultList or resultList is still null.
         */
        @Override
        public String getItem(int index) {
            String s = "";
            try {
                s = resultList.get(index);
            } catch (Exception e) {
            }
            return s;
        }

        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {
                // Runs on the Filter's worker thread, which lets autocomplete wait on its HTTP
                // request there. In three cases the results stay empty with null values: the field
                // was filled by code, favoritesList is set, or the constraint is null.
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    if (constraint != null && !favoritesList && isAutoSuggestion) {
                        // Retrieve the autocomplete results.
                        ArrayList<Suggestion> suggestions = autocomplete(constraint.toString());

                        // Assign the data to the FilterResults; publishResults hands both lists to
                        // the adapter on the UI thread, which reads them.
                        ArrayList<String> names = new ArrayList<String>(suggestions.size());
                        for (int i = 0; i < suggestions.size(); i++) {
                            names.add(suggestions.get(i).m_origin_suggestion);
                        }
                        filterResults.values = new Object[]{suggestions, names};
                        filterResults.count = names.size();
                    }
                    return filterResults;
                }

                // Runs on the UI thread. Both lists come from one Object[], so allSuggestions and
                // resultList are replaced together. Empty results with null values keep the
                // previous lists and only invalidate the dropdown.
                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    if (results != null && results.values != null) {
                        allSuggestions = (ArrayList<Suggestion>) ((Object[]) results.values)[0];
                        resultList = (ArrayList<String>) ((Object[]) results.values)[1];
                    }
                    if (results != null && results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
            return filter;
        }
    }

    /**
     * Fetches origin suggestions for the typed text and waits for the response, so it must run off
     * the UI thread, as performFiltering does. The JSON body holds a parameter array with the
     * device ID and the text, plus the method name. It is encrypted by AppUtil, URL-encoded and
     * posted as the request string field. A failure before the predictions array is read returns
     * null; a failure partway through returns the entries parsed so far.
     */
    private ArrayList<Suggestion> autocomplete(String input) {
        ArrayList<Suggestion> resultList = null;

        try {
            HashMap<String, String> params = new HashMap<String, String>();
            JSONArray jsonArray = new JSONArray();
            JSONObject json = new JSONObject();
            json.put(AppConstant.JN_DEVICE_ID, AppUtil.getDeviceId(getActivity()));
            json.put(AppConstant.JN_TEXT, input);
            jsonArray.put(json);

            JSONObject jsonObj1 = new JSONObject();
            jsonObj1.put(AppConstant.JN_PARAMETER, jsonArray);
            jsonObj1.put(AppConstant.JN_METHOD_NAME, "getMetroSuggestion");

            String encrRequest = new AppUtil().getEncription(jsonObj1.toString());
            String encodedRequest = URLEncoder.encode(encrRequest, "UTF-8");
            params.put(AppConstant.JN_REQSTR, encodedRequest);

            LogManager.printLog("Get Bus Stop Suggestion Request:- ", "" + jsonObj1.toString());


            String responseAsString = HttpClient.handleJsonPOSTRequest(UrlConfiguration.BASE_URL + "/GetRequestString", params, null, null);
            String decrytoResponse = new AppUtil().getDecryption(responseAsString);
            LogManager.printLog("Get Bus Stop Suggestion Response:- ", "" + decrytoResponse);

            // Create a JSON object hierarchy from the results
            JSONObject jsonObj = new JSONObject(decrytoResponse);
            final String status = jsonObj.getString(AppConstant.JN_STATUS);


            // A status equal to the text "null" marks success. Any other status text is shown as a
            // toast on the UI thread, and the method returns null.
            if (status.equalsIgnoreCase("null")) {
                JSONArray predsJsonArray = jsonObj.getJSONArray(AppConstant.JN_PREDICTIONS);

                // Extract the station descriptions from the results
                resultList = new ArrayList<Suggestion>(predsJsonArray.length());
                for (int i = 0; i < predsJsonArray.length(); i++) {
                    Suggestion sty = new Suggestion();
                    sty.m_origin_suggestion = predsJsonArray.getJSONObject(i).getString(AppConstant.JN_DESCRIPTION);
                    sty.m_origin_stationId = predsJsonArray.getJSONObject(i).getString(AppConstant.JN_STATIONID);

                    resultList.add(sty);
                }
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        AppUtil.makeToast(getActivity(), status, false);
                    }
                });
            }
        } catch (Exception e) {
            LogManager.printLog("NextBUs", "Cannot process JSON results"
                    + e);
        }
        return resultList;
    }

    /**
     * Destination counterpart of the adapter above. Its filter runs whether or not
     * isAutoSuggestion is set, and its results go to allSuggestionsDestination.
     */
    private class PlacesAutoCompleteDestinationAdapter extends ArrayAdapter<String> implements Filterable {
        private ArrayList<String> resultList;
        private int size = 0;

        public PlacesAutoCompleteDestinationAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        @Override
        public void notifyDataSetChanged() {
            size = resultList.size();
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return size;
        }

        @Override
        public String getItem(int index) {
            String s = "";
            try {
                s = resultList.get(index);
            } catch (Exception e) {
            }
            return s;
        }

        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    if (constraint != null && !favoritesList) {
                        // Retrieve the autocomplete results.
                        ArrayList<SuggestionDestination> suggestions = autocompleteDestination(constraint.toString());

                        // Assign the data to the FilterResults; publishResults hands both lists to
                        // the adapter on the UI thread, which reads them.
                        ArrayList<String> names = new ArrayList<String>(suggestions.size());
                        for (int i = 0; i < suggestions.size(); i++) {
                            names.add(suggestions.get(i).m_suggestion_destination);
                        }
                        filterResults.values = new Object[]{suggestions, names};
                        filterResults.count = names.size();
                    }
                    return filterResults;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    if (results != null && results.values != null) {
                        allSuggestionsDestination = (ArrayList<SuggestionDestination>) ((Object[]) results.values)[0];
                        resultList = (ArrayList<String>) ((Object[]) results.values)[1];
                    }
                    if (results != null && results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
            return filter;
        }
    }

    /**
     * Same request and parsing as autocomplete, with the same method name, but it fills
     * SuggestionDestination entries for the destination field.
     */
    private ArrayList<SuggestionDestination> autocompleteDestination(String input) {
        ArrayList<SuggestionDestination> resultList = null;

        try {
            HashMap<String, String> params = new HashMap<String, String>();
            JSONArray jsonArray = new JSONArray();
            JSONObject json = new JSONObject();
            json.put(AppConstant.JN_DEVICE_ID, AppUtil.getDeviceId(getActivity()));
            json.put(AppConstant.JN_TEXT, input);
            jsonArray.put(json);

            JSONObject jsonObj1 = new JSONObject();
            jsonObj1.put(AppConstant.JN_PARAMETER, jsonArray);
            jsonObj1.put(AppConstant.JN_METHOD_NAME, "getMetroSuggestion");

            String encrRequest = new AppUtil().getEncription(jsonObj1.toString());
            String encodedRequest = URLEncoder.encode(encrRequest, "UTF-8");
            params.put(AppConstant.JN_REQSTR, encodedRequest);

            LogManager.printLog("Get Destination Suggestion Request:- ", "" + jsonObj1.toString());
            String responseAsString = HttpClient.handleJsonPOSTRequest(UrlConfiguration.BASE_URL + "/GetRequestString", params, null, null);
            String decrytoResponse = new AppUtil().getDecryption(responseAsString);

            LogManager.printLog("Get Destination Suggestion Response:- ", "" + decrytoResponse);

            // Create a JSON object hierarchy from the results
            JSONObject jsonObj = new JSONObject(decrytoResponse);
            final String status = jsonObj.getString(AppConstant.JN_STATUS);

            if (status.equalsIgnoreCase("null")) {
                JSONArray predsJsonArray = jsonObj.getJSONArray(AppConstant.JN_PREDICTIONS);

                // Extract the station descriptions from the results
                resultList = new ArrayList<SuggestionDestination>(predsJsonArray.length());
                for (int i = 0; i < predsJsonArray.length(); i++) {
                    SuggestionDestination sty = new SuggestionDestination();
                    sty.m_suggestion_destination = predsJsonArray.getJSONObject(i).getString(AppConstant.JN_DESCRIPTION);
                    sty.m_stationId_destination = predsJsonArray.getJSONObject(i).getString(AppConstant.JN_STATIONID);
                    resultList.add(sty);
                }
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        AppUtil.makeToast(myContext, status, false);
                    }
                });
            }
        } catch (Exception e) {
            LogManager.printLog("NextBUs", "Cannot process JSON results"
                    + e);
        }
        return resultList;
    }

    /**
     * Hides the soft keyboard for whichever view holds focus. With no focused view nothing
     * happens, and any exception is only printed.
     */
    private void hideKeyBoard() {
        try {
            InputMethodManager inputManager =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            View v = getActivity().getCurrentFocus();
            if (v != null)
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches for stations around lat/lon. It marks the first search done and shows the wait text
     * before sending; the response then replaces the markers and the station data. Callers that
     * must avoid overlapping requests set nearestStationCallRunning first.
     */
    public void getNearMetroStop(String lat, String lon) {
        final HashMap<String, String> params = new HashMap<String, String>();
        firstTimeAPICall = false;
        waitText.setText(getString(R.string.text_progress_bar));
        waitText.setVisibility(View.VISIBLE);

        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject json = new JSONObject();
            json.put(AppConstant.JN_DEVICE_ID, AppUtil.getDeviceId(myContext));
            json.put(AppConstant.JN_LATITUDE, lat);
            json.put(AppConstant.JN_LONGITUDE, lon);
            jsonArray.put(json);

            JSONObject jsonObj1 = new JSONObject();
            jsonObj1.put(AppConstant.JN_PARAMETER, jsonArray);
            // The request carries the device ID and the coordinates under this method name. It is
            // encrypted and URL-encoded like the suggestion requests.
            jsonObj1.put(AppConstant.JN_METHOD_NAME, "getNearestMetroStations");
            String encrRequest = new AppUtil().getEncription(jsonObj1.toString());
            String encodedRequest = URLEncoder.encode(encrRequest, "UTF-8");
            params.put(AppConstant.JN_REQSTR, encodedRequest);

            LogManager.printLog("Nearest Metro station Request:- ", "" + jsonObj1.toString());

            new AsyncRequest(getActivity(), "POST", params, false, new AsyncRequestCallBack() {

                @Override
                public void asyncResponse(String response, String statusCode) {
                    String decrytoResponse = new AppUtil().getDecryption(response);
                    LogManager.printLog("", "======Nearest Metro station Response======>" + decrytoResponse);
                    // Cleared before the isViewActive check, so a response arriving after the view
                    // is gone does not leave later searches blocked.
                    nearestStationCallRunning = false;
                    if (isViewActive) {
                        waitText.setVisibility(View.GONE);
                        // cameraMovedByCode was set before a programmatic camera move. It stays true
                        // until 2000 ms after this response, so camera-idle events from that move
                        // start no second search.
                        if (cameraMovedByCode) {
                            Handler handler = new Handler();
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    cameraMovedByCode = false;
                                }
                            };

                            handler.postDelayed(runnable, 2000);
                        }
                        if (!AppUtil.isEmpty(decrytoResponse)) {
                            try {
                                // The station maps and the map's markers are cleared before
                                // parsing, so an error response or a parse failure leaves an empty
                                // map and no info-window data.
                                stationsByStopId = new HashMap<String, ArrayList<MetroStationDetails>>();
                                markerStationIds = new ArrayList<String>();
                                if (mMap != null) mMap.clear();
                                JSONObject jsonObj = new JSONObject(decrytoResponse);
                                String errorDescription = jsonObj.getString("errorDescription");

                                // An errorDescription of the text "null" means success; any other
                                // text is shown as an alert and nothing is drawn.
                                if (errorDescription.equalsIgnoreCase("null")) {
                                    centerPin.setVisibility(View.VISIBLE);
                                    // Adds the previous batch's size before this batch's markers
                                    // are added. Example: responses of 5, then 3, then 4 stations
                                    // give lastTotalMarker values of 0, 5 and then 8. Each value
                                    // matches the running number of the batch's first marker.
                                    lastTotalMarker = lastTotalMarker + currentTotalMarker;
                                    mMap.setPadding(0, 50, 0, 0);
                                    try {
                                        // Getting Array
                                        JSONArray jsonarray = jsonObj.getJSONArray(AppConstant.JN_ALLMETROSTOPS);
                                        // Looping Array
                                        for (int i = 0; i < jsonarray.length(); i++) {
                                            // A fresh list for each station, so each
                                            // stationsByStopId value holds only that station's
                                            // line entries.
                                            metroStationList = new ArrayList<MetroStationDetails>();
                                            JSONObject obj = jsonarray.getJSONObject(i);
                                            String stationId = obj.getString("ID");
                                            String stationName = obj.getString("Name");
                                            String stationLat = obj.getString("latitude");
                                            String stationLon = obj.getString("longitude");
                                            // The first station in the response fills the origin
                                            // field and IDs. isAutoSuggestion is cleared before
                                            // setText, so a filter run started by setText sends no
                                            // server request.
                                            if (i == 0) {
                                                isAutoSuggestion = false;
                                                tripOrigin = stationName;
                                                originStationId = stationId;
                                                autoMetroOrigin.setText(stationName);
                                            }

                                            JSONArray jsonarray2 = obj.getJSONArray(AppConstant.JN_METROLINELIST);
                                            // One MetroStationDetails per line entry. Each copies
                                            // the station's ID, name, position, distance and
                                            // travel time, next to that line's colours, end
                                            // stations, and first and last times.
                                            for (int j = 0; j < jsonarray2.length(); j++) {
                                                JSONObject metroLineobj = jsonarray2.getJSONObject(j);
                                                MetroStationDetails metroStation = new MetroStationDetails();
                                                metroStation.setStationId(stationId);
                                                metroStation.setStationName(stationName);
                                                metroStation.setStationLat(stationLat);
                                                metroStation.setStationLon(stationLon);
                                                metroStation.setDistance(obj.getString("distance"));
                                                metroStation.setTravelTime(obj.getString("travelTime"));
                                                metroStation.setMetroColorCode(metroLineobj.getString("metroColorCode"));
                                                metroStation.setFontColorCode(metroLineobj.getString("fontColorCode"));
                                                metroStation.setMetroLineName(metroLineobj.getString("lineName"));
                                                metroStation.setMetroLineOrigin(metroLineobj.getString("lineOrigin"));
                                                metroStation.setMetroLineDestination(metroLineobj.getString("lineDestination"));
                                                metroStation.setMetroLineFirstMetroTime(metroLineobj.getString("firstMetro"));
                                                metroStation.setMetroLineLastMetroTime(metroLineobj.getString("lastMetro"));

                                                metroStationList.add(metroStation);
                                            }
                                            // The station is stored before its marker is added, so
                                            // markerStationIds order follows marker order.
                                            stationsByStopId.put(stationId, metroStationList);
                                            markerStationIds.add(stationId);

                                            mMap.addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.parseDouble(stationLat), Double.parseDouble(stationLon)))
                                                    .title(stationName).icon(BitmapDescriptorFactory.fromResource(R.mipmap.metro_statio)));
                                        } // End for
                                    } catch (Exception e) {

                                    }

                                    // Counts distinct station IDs, including those added before
                                    // any failure in the loop above. The next response adds this
                                    // count to lastTotalMarker.
                                    currentTotalMarker = stationsByStopId.size();

                                } else {
                                    alertDialogManager.showAlertWithMessage(myContext, errorDescription);
                                }
                            } catch (Exception e) {
                                // A malformed response or a missing field shows the server-failure
                                // alert if the view is still active.
                                LogManager.printLog("Error", "Error in Route response parsing");
                                if (isViewActive) {
                                    alertDialogManager.showAlertServerFailed(myContext);
                                }
                            }
                        } else {
                            if (isViewActive) {
                                alertDialogManager.showAlertServerFailed(myContext);
                            }
                        }
                        nearestStationCallRunning = false;
                    }
                }
            }).execute(UrlConfiguration.BASE_URL + "/GetRequestString", "");
        } catch (Exception e) {
            // Reached when building or starting the request throws. The running flag is cleared
            // here only while the view is active.
            if (isViewActive) {
                alertDialogManager.showAlertServerFailed(myContext);
                nearestStationCallRunning = false;
            }
        }
    }

    /**
     * Requests a trip plan between two station IDs. On success it fills the fare and time texts,
     * stores the disclaimer and shows the route list. It also marks the first search done, so
     * later camera pans can start searches. The AsyncRequest here is created with true, where the
     * nearest-station search passes false.
     */
    public void getTripPlan(String sourceId, String destId) {
        final HashMap<String, String> params = new HashMap<String, String>();
        firstTimeAPICall = false;
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject json = new JSONObject();
            json.put(AppConstant.JN_DEVICE_ID, AppUtil.getDeviceId(myContext));
            json.put(AppConstant.JN_M_ORIGIN, sourceId);
            json.put(AppConstant.JN_M_DESTINATION, destId);
            jsonArray.put(json);

            JSONObject jsonObj1 = new JSONObject();
            jsonObj1.put(AppConstant.JN_PARAMETER, jsonArray);
            jsonObj1.put(AppConstant.JN_METHOD_NAME, "MetroTripPlanner");
            String encrRequest = new AppUtil().getEncription(jsonObj1.toString());
            String encodedRequest = URLEncoder.encode(encrRequest, "UTF-8");
            params.put(AppConstant.JN_REQSTR, encodedRequest);

            LogManager.printLog("Metro Trip plan Request:- ", "" + jsonObj1.toString());

            new AsyncRequest(getActivity(), "POST", params, true, new AsyncRequestCallBack() {

                @Override
                public void asyncResponse(String response, String statusCode) {
                    String decrytoResponse = new AppUtil().getDecryption(response);
                    LogManager.printLog("", "======Metro Trip plan Response======>" + decrytoResponse);
                    if (isViewActive) {
                        if (!AppUtil.isEmpty(decrytoResponse)) {
                            try {
                                tripLines = new ArrayList<MetroLineDetails>();
                                tripViaStations = new HashMap<String, ArrayList<MetroLineDetails>>();
                                JSONObject jsonObj = new JSONObject(decrytoResponse);
                                // An errorMessage of the text "null" means success. Any other text
                                // is shown as an alert, and the route container is left as it was.
                                String error = jsonObj.getString("errorMessage");
                                if (error.equalsIgnoreCase("null")) {
                                    String orignS = jsonObj.getString("origin");
                                    String distanceS = jsonObj.getString("tripDistance");
                                    String tokenFareS = jsonObj.getString("tokenFare");
                                    String cardFareS = jsonObj.getString("cardFare");
                                    String offPeakFareS = jsonObj.getString("offPeakFare");
                                    String travelTimeS = jsonObj.getString("travelTime");
                                    String viaStoppagesS = jsonObj.getString("viaStoppages");
                                    declaimer = jsonObj.getString("disclaimer");

                                    // Each fare shows as the R.string.Rs text, then " ~", then the
                                    // value. A value that is null, the text "null", empty or "0"
                                    // shows the walk_na text instead. Example: a tokenFare of "30"
                                    // becomes the currency text followed by " ~30".
                                    if (tokenFareS != null && !tokenFareS.equalsIgnoreCase("null") && !tokenFareS.isEmpty() && !tokenFareS.equalsIgnoreCase("0")) {
                                        tokenFareText.setText(getString(R.string.Rs) + " ~" + tokenFareS);
                                    } else {
                                        tokenFareText.setText(getString(R.string.walk_na));
                                    }

                                    if (cardFareS != null && !cardFareS.equalsIgnoreCase("null") && !cardFareS.isEmpty() && !cardFareS.equalsIgnoreCase("0")) {
                                        smartCardFareText.setText(getString(R.string.Rs) + " ~" + cardFareS);
                                    } else {
                                        smartCardFareText.setText(getString(R.string.walk_na));
                                    }
                                    // Same rule written as the negated test, with the walk_na
                                    // branch first.
                                    if (offPeakFareS == null || offPeakFareS.equalsIgnoreCase("null") || offPeakFareS.isEmpty() || offPeakFareS.equalsIgnoreCase("0")) {
                                        offPeakFareText.setText(getString(R.string.walk_na));
                                    } else {
                                        offPeakFareText.setText(getString(R.string.Rs) + " ~" + offPeakFareS);
                                    }
                                    // Travel time puts the value first: "25" becomes "25 ~"
                                    // followed by the R.string.min text.
                                    if (travelTimeS != null && !travelTimeS.equalsIgnoreCase("null") && !travelTimeS.isEmpty() && !travelTimeS.equalsIgnoreCase("0")) {
                                        travelTimeText.setText(travelTimeS + " ~" + getString(R.string.min));
                                    } else {
                                        travelTimeText.setText(getString(R.string.walk_na));
                                    }

                                    String metroLine = null, hopOrigin, hopDestination, metroColor;
                                    String fontColor = null, hopOriginStop = null, lastHopDestination;
                                    // Builds the route list from the hops. Each hop adds its
                                    // boarding stop to tripLines. Its via stations, minus the
                                    // first and last, which are the hop ends, go to a child list
                                    // keyed by that stop name. After the last hop, the final stop
                                    // is added as one more row. listCount numbers all rows and
                                    // children in travel order.
                                    JSONArray jsonarray2 = jsonObj.getJSONArray(AppConstant.JN_TRIPS);
                                    int listCount = 0;
                                    for (int j = 0; j < jsonarray2.length(); j++) {
                                        JSONObject tripObj = jsonarray2.getJSONObject(j);
                                        metroLine = tripObj.getString("metroLine");
                                        hopOrigin = tripObj.getString("hopOrigin");
                                        hopDestination = tripObj.getString("hopDestination");
                                        metroColor = tripObj.getString("metroColorCode");
                                        fontColor = tripObj.getString("fontColorCode");
                                        hopOriginStop = tripObj.getString("originStop");
                                        lastHopDestination = tripObj.getString("destStop");

                                        JSONArray viaArray = tripObj.getJSONArray(AppConstant.JN_VIASTOPPAGES);
                                        listCount = listCount + 1;
                                        // Example: hop 1 starts at P with via [P, Q, R, S], and
                                        // hop 2 starts at S with via [S, T, U] and ends at U. This
                                        // gives tripLines P#1, S#4 and U#6, with P mapped to Q#2
                                        // and R#3, and S mapped to T#5. The U row has no child
                                        // entry.
                                        tripLines.add(new MetroLineDetails(hopOriginStop, metroColor, fontColor, "" + listCount, metroLine));
                                        ArrayList<MetroLineDetails> viaJunction = new ArrayList<MetroLineDetails>();
                                        // first and last via stations are the hop ends, only the ones in between are listed
                                        for (int i = 0; i < viaArray.length(); i++) {
                                            String stationName = viaArray.getJSONObject(i).getString("viaStations");
                                            if ((i != 0) && (i != viaArray.length() - 1)) {
                                                listCount = listCount + 1;
                                                viaJunction.add(new MetroLineDetails(stationName, metroColor, fontColor, "" + listCount, metroLine));
                                            }
                                        }
                                        if (j == jsonarray2.length() - 1) {
                                            listCount = listCount + 1;
                                            tripLines.add(new MetroLineDetails(lastHopDestination, metroColor, fontColor, "" + listCount, metroLine));
                                        }
                                        // tripLines.get(j) is still hop j's start row, because on
                                        // the last hop the destination row is appended after index
                                        // j.
                                        tripViaStations.put(tripLines.get(j).getMetroStationName(), viaJunction);
                                    }

                                    // A new adapter is created for each response to show the new
                                    // lists, and the route container becomes visible.
                                    routeAdapter = new AdapterMetroRouteExpendableList(myContext, tripLines, tripViaStations);
                                    routeList.setAdapter(routeAdapter);
                                    routeContainer.setVisibility(View.VISIBLE);

                                } else {
                                    alertDialogManager.showAlertWithMessage(myContext, error);
                                }
                            } catch (Exception e) {
                                LogManager.printLog("Error", "Error in Route response parsing");
                                if (isViewActive) {
                                    alertDialogManager.showAlertServerFailed(myContext);
                                }
                            }
                        } else {
                            if (isViewActive) {
                                alertDialogManager.showAlertServerFailed(myContext);
                            }
                        }
                    }
                }
            }).execute(UrlConfiguration.BASE_URL + "/GetRequestString", "");
        } catch (Exception e) {
            if (isViewActive) {
                alertDialogManager.showAlertServerFailed(myContext);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing isViewActive makes pending responses skip their view updates. The receiver is
        // unregistered so later fixes stop touching this view. Setting it to null makes a second
        // call do nothing, and onCreateView registers a new one.
        super.onDestroyView();
        isViewActive = false;
        if (locRecieverBroadCast != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(locRecieverBroadCast);
            locRecieverBroadCast = null;
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the adapter listener, cancels the timer and sets the slide-out animation that
        // pairs with the one set in onCreateView.
        super.onDestroy();
        if (null != busStopAdapter) {
            busStopAdapter.setListener(null);
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            timerRunning = false;
        }
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Called once from onCreateView. When nothing has focus, a new View not attached to any window
     * supplies the token.
     */
    private void hideKeyboard() {
        Application app = getActivity().getApplication();
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getActivity().getCurrentFocus();
        if (view == null) {
            view = new View(getActivity());
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    public void showGPSDiabledDialog() {
        // Builds a new dialog only when none is showing, so a second call from onCreateView or
        // onMapReady while it is open opens no other. The enable button opens the system location
        // settings; both buttons clear gpsDialog.
        if (gpsDialog == null || (!gpsDialog.isShowing())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.gps_disabled));
            builder.setMessage(getString(R.string.gps_message));
            builder.setPositiveButton(getString(R.string.gps_enable), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, GPS_ENABLE_REQUEST);
                    gpsDialog = null;
                }
            }).setNegativeButton(getString(R.string.no_just_exit), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    gpsDialog = null;
                }
            });

            gpsDialog = builder.create();
            gpsDialog.show();
        }
    }

    /**
     * Shows msg in a full-screen translucent dialog with no title. Back and outside touches cannot
     * cancel it, so only the OK button closes it and clears declaimerDialog. Each literal
     * backslash-n pair in msg becomes a line break. While one is open, further calls do nothing.
     */
    public void showAlertDialog(final Context context, String msg) {
        if (declaimerDialog == null) {
            declaimerDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            declaimerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            declaimerDialog.setContentView(R.layout.common_alert_dialogue);
            declaimerDialog.setCancelable(false);
            declaimerDialog.setCanceledOnTouchOutside(false);
            TextView title = declaimerDialog.findViewById(R.id.title);
            TextView description = declaimerDialog.findViewById(R.id.description);
            title.setText(getString(R.string.fare_declaimer));
            Button buttonCancel = declaimerDialog.findViewById(R.id.button_cancel);
            buttonCancel.setText(context.getString(R.string.text_btn_ok));
            description.setText(msg.replace("\\n", "\n"));
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        declaimerDialog.dismiss();
                        declaimerDialog = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            declaimerDialog.show();
        }

    }

}
