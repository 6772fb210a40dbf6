/*
 * Runs a trip planner screen. The user sets an origin by typing with server suggestions, by
 * panning a Google map whose centre is reverse-geocoded, or from the device location. The user
 * also picks a destination and a departure time, and the fragment then requests routes with
 * arrival estimates and lists them. Map moves made by code set searchStatus for two seconds, so
 * the camera-idle handler treats only user pans as new origins, while gpsLocation decides whether
 * location broadcasts may move the map. Origin, destination, their coordinates and departureTime
 * sit in shared fields that the suggestion, swap, search and favourite handlers all read and
 * write. Each server request is JSON passed through AppUtil.getEncription and URL-encoded, each
 * reply goes through getDecryption, and async replies are dropped once onDestroyView clears
 * isViewActive.
 */
package com.raltebex.nmc.activities.nextbus;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.raltebex.nmc.R;
import com.raltebex.nmc.activities.AlertDialogManager;
import com.raltebex.nmc.adapter.TripPlannerListAdapter;
import com.raltebex.nmc.database.DbHelper;
import com.raltebex.nmc.dto.AllPossibleRoutesInfo;
import com.raltebex.nmc.dto.ETAData;
import com.raltebex.nmc.dto.FavoriteTripData;
import com.raltebex.nmc.dto.SubRouteData;
import com.raltebex.nmc.dto.TripPlannerDto;
import com.raltebex.nmc.java.ApplicationClass;
import com.raltebex.nmc.services.GooglePlayServicesHelper;
import com.raltebex.nmc.util.AppConstant;
import com.raltebex.nmc.util.AppUtil;
import com.raltebex.nmc.util.AsyncRequest;
import com.raltebex.nmc.util.AsyncRequestCallBack;
import com.raltebex.nmc.util.HttpClient;
import com.raltebex.nmc.util.LogManager;
import com.raltebex.nmc.util.RangeTimePickerDialog;
import com.raltebex.nmc.util.UrlConfiguration;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class TripMapFragment extends Fragment {

    String screenTitle = "NextBus Trip Planner";
    private Tracker mTracker;
    private ProgressDialog pDialog;
    private TextView departTimeTV;
    private RelativeLayout departTimeBtn, tripListContainer;
    private Button tripPlannerSearchBtn;
    private AutoCompleteTextView autoTripOrigin, autoTripDestination;
    private ListView tripListView;
    private ImageButton reverseOriginDestination, btnTripPlannerFavorite, btnGps;
    /**
     * Origin text sent with a route search. It is set from a chosen suggestion, a reverse-geocoded
     * address, a saved trip or a swap, and the destination item handler refreshes it from the
     * origin box.
     */
    private String tripOrigin = "";
    private GoogleMap mMap;
    /**
     * Origin coordinates are kept as strings, exactly as the server returned them or as they were
     * read from the camera. They stay empty until a suggestion, geocode, saved trip or swap
     * supplies them, and isValidSearch reads an empty origin_Lat as no origin chosen.
     */
    private String origin_Lat = "";
    private String origin_Long = "";
    /**
     * Destination text and coordinates, filled only by a destination suggestion, a saved trip or a
     * swap. A touch on the destination box clears all three.
     */
    public String tripDest = "";
    public String destLat = "";
    public String destLong = "";
    private DbHelper dbHelper;
    /**
     * Reassigned to the current instant by getTime and by the time-picker handler. getDate formats
     * whatever instant it last held and never reads the clock itself.
     */
    private Calendar calender;
    private SupportMapFragment mSupportMapFragment;

    /**
     * Latest origin suggestions, in the same order as the origin adapter's resultList, so a
     * clicked position indexes both lists alike.
     */
    private ArrayList<Suggestion> allSuggestions;
    private ArrayList<SuggestionDestination> allSuggestionsDestination;

    /**
     * Routes parsed from the last successful search. List positions in tripListView are used as
     * indexes into this list.
     */
    private ArrayList<AllPossibleRoutesInfo> allRoute;
    private TripPlannerListAdapter tripPlannerAdapter;
    private TripPlannerDto tripInfo;
    /**
     * Cleared by a touch on either box. Each adapter's filter sends a request only while it is
     * false.
     */
    private boolean favoritesList = false;
    /**
     * Set by a touch on the origin box and cleared before any code-driven change of that box's
     * text. The origin filter therefore queries the server only for text the user types.
     */
    private boolean isAutoSuggestion = false;
    /**
     * True while the camera is being moved by code and for two seconds after each such move.
     * onCameraIdle skips reverse geocoding while it is set, so only a user pan turns the map
     * centre into a new origin.
     */
    private boolean searchStatus = false;
    /**
     * Starts true, so the first location broadcast after the map is ready recentres the map.
     * btnGps sets it back to true after a pan, an origin touch or a saved trip has cleared it.
     */
    private boolean gpsLocation = true;
    private Context myContext = null;
    private AlertDialogManager alert = new AlertDialogManager();
    private BroadcastReceiver locationReceiver;
    /**
     * Side output of getFirstBusETA. goToDetailFragment reads it right after that call, so the two
     * must stay in that order.
     */
    private String etaStaTimeOnly = "";

    /**
     * Shape of departureTime as sent to the server: the date, then a 12-hour clock with a marker.
     * The time-picker handler builds the same shape by hand with a lowercase am or pm.
     */
    private final String DATE_FORMAT = "MM/dd/yyyy hh:mm a";
    private final String DATE_ONLY_FORMAT = "MM/dd/yyyy";
    /**
     * 24-hour pattern used by checkTimings to parse both of the times it compares.
     */
    private final String TIME_FORMAT = "HH:mm";
    private final String TIME_FORMAT_hh_mm_a = "hh:mm a";
    /**
     * Request code passed with the location settings screen that showGPSDiabledDialog opens.
     */
    private static final int GPS_ENABLE_REQUEST = 0x1001;

    private Suggestion webSuggestion;
    private SuggestionDestination webSuggestionDestination;

    /**
     * Departure time for the next search. It is empty until the picker accepts a time or
     * isValidSearch refreshes a label time that has passed.
     */
    public String departureTime = "";
    /**
     * True while a saved trip fills the boxes. getReverseGeoCode then leaves the origin alone,
     * until a user pan in onCameraIdle clears the flag.
     */
    boolean savedTripLoaded = false;
    /**
     * Set in onCreateView and cleared in onDestroyView. The async reply handlers check it before
     * touching any view.
     */
    boolean isViewActive = false;
    /**
     * Latest known point, as strings. It comes from a location broadcast, the stored preference,
     * btnGps, or the camera centre after a pan.
     */
    String currentLatitude = "", currentLongitude = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Kept so that dialogs and toasts raised from callbacks have a context.
        myContext = getActivity();
        // The saved language becomes the default locale and is written into the resources before
        // the layout is inflated. The layout, every later getString, and the AM/PM marker in
        // getTime's formats all follow it.
        String language = AppUtil.getStringValueFromPrefrence(getActivity(), AppConstant.PREF_LANGUAGE);

        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Configuration config = new Configuration();
        config.locale = locale;

        getActivity().getResources().updateConfiguration(config, getActivity().getResources().getDisplayMetrics());

        View view = inflater.inflate(R.layout.fragment_trip_map, container, false);

        isViewActive = true;

        // The calendar starts at the current instant, so getDate has a value even before getTime
        // runs.
        calender = Calendar.getInstance();

        // Analytics tracker from the application class. saveTripAsFavorite uses it to report each
        // save attempt.
        mTracker = ((ApplicationClass) getActivity().getApplicationContext()).getDefaultTracker();

        // Database helper holding the favourite trips that the star button reads and writes.
        dbHelper = new DbHelper(getActivity());

        autoTripOrigin = view.findViewById(R.id.auto_complete_source);
        autoTripDestination = view.findViewById(R.id.auto_complete_destination);
        btnTripPlannerFavorite = view.findViewById(R.id.favoriteBtn);
        btnGps = view.findViewById(R.id.btnGps);


        // Location updates arrive as string extras. A missing latitude, or a missing or empty
        // longitude, leaves the stored point and the map unchanged.
        locationReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                String Latitude = intent.getStringExtra("extra_latitude");
                String Longitude = intent.getStringExtra("extra_longitude");

                LogManager.printLog("Broadcast Traip Map Lat Lon " + Latitude, ", " + Longitude);

                if (Latitude != null && Longitude != null && !Longitude.isEmpty()) {

                    currentLatitude = Latitude;
                    currentLongitude = Longitude;


                    if (AppUtil.isNetworkAvailable(myContext)) {
                        // Location updates move the map only while GPS mode is on. A user pan, a
                        // touch on the origin box or a saved trip turns it off. Before the map is
                        // ready they wait: onMapReady then centres on the latest fix itself.
                        if (gpsLocation && mMap != null) {

                            // Marks this move as code-driven, so the camera-idle event it causes
                            // does not geocode the map centre a second time. The reset two seconds
                            // later lets user pans count again.
                            searchStatus = true;
                            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(Double.valueOf(currentLatitude), Double.valueOf(currentLongitude))).zoom(AppConstant.SEACHMAPZOOM).build();

                            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    searchStatus = false;
                                }
                            }, 2000);

                            // The origin box is filled by the direct geocode call below.
                            // isAutoSuggestion stays false, so setting that text sends no
                            // suggestion request.
                            isAutoSuggestion = false;
                            getReverseGeoCode(currentLatitude, currentLongitude);

                        }
                    }
                }
            }

        };

        // Registered here and unregistered in onDestroy. locationReceiver is nulled there so
        // the unregister runs only once.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(locationReceiver, new IntentFilter(GooglePlayServicesHelper.ACTION_LOCATION_BROADCAST));


        // The map is looked up among this fragment's children by its layout id. When none is
        // found, a new SupportMapFragment is placed into the tripMap container through
        // getFragmentManager.
        mSupportMapFragment = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.tripMap));

        if (mSupportMapFragment == null) {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            mSupportMapFragment = SupportMapFragment.newInstance();
            ft.replace(R.id.tripMap, mSupportMapFragment).commit();
        }

        if (mSupportMapFragment != null) {
            // The map is delivered asynchronously. Everything that needs the map is set up inside
            // this callback: restoring a saved trip, the first centring, and the idle listener.
            mSupportMapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(final GoogleMap googleMap) {

                    if (googleMap != null) {
                        // Camera moves elsewhere in this fragment go through mMap, which is
                        // set only here once the map is ready.
                        mMap = googleMap;
                        googleMap.getUiSettings().setAllGesturesEnabled(true);

                        try {

                            // The last stored location seeds currentLatitude, so the first
                            // centring can happen without waiting for a broadcast.
                            String curLat = AppUtil.getStringValueFromPrefrence(getActivity(), AppConstant.PREF_CURRENT_LAT);
                            String curLong = AppUtil.getStringValueFromPrefrence(getActivity(), AppConstant.PREF_CURRENT_LON);

                            if (curLat != null && curLong != null && !curLong.isEmpty()) {

                                currentLatitude = curLat;
                                currentLongitude = curLong;

                            }

                            // A stored "savedTrip" flag restores both texts and both coordinate
                            // pairs from preferences and centres on the saved origin. Clearing
                            // gpsLocation keeps later location updates from moving the map away,
                            // and savedTripLoaded keeps geocode replies from replacing the
                            // restored origin.
                            String isTripSaved = AppUtil.getStringValueFromPrefrence(getActivity(), "PREF_SAVED_TRIP");
                            if (isTripSaved.equalsIgnoreCase("savedTrip")) {

                                savedTripLoaded = true;

                                gpsLocation = false;
                                searchStatus = true;
                                tripOrigin = AppUtil.getStringValueFromPrefrence(getActivity(), "PREF_TRIP_ORIGIN_TEXT");
                                origin_Lat = AppUtil.getStringValueFromPrefrence(getActivity(), "PREF_TRIP_ORIGIN_LAT");
                                origin_Long = AppUtil.getStringValueFromPrefrence(getActivity(), "PREF_TRIP_ORIGIN_LON");
                                tripDest = AppUtil.getStringValueFromPrefrence(getActivity(), "PREF_TRIP_DEST_TEXT");
                                destLat = AppUtil.getStringValueFromPrefrence(getActivity(), "PREF_TRIP_DEST_LAT");
                                destLong = AppUtil.getStringValueFromPrefrence(getActivity(), "PREF_TRIP_DEST_LON");

                                autoTripOrigin.setText(tripOrigin);
                                autoTripDestination.setText(tripDest);


                                // The saved coordinates are parsed here. An empty stored value
                                // throws, which skips the rest of this try and leaves the star
                                // unchanged.
                                CameraPosition cameraPosition = new CameraPosition.Builder().
                                        target(new LatLng(Double.valueOf(origin_Lat), Double.valueOf(origin_Long)))
                                        .zoom(AppConstant.SEACHMAPZOOM).build();

                                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        searchStatus = false;
                                    }
                                }, 2000);

                                // The star is golden only when this exact origin and destination
                                // pair is already stored as a favourite.
                                if (isFavoriteExist()) {
                                    btnTripPlannerFavorite.setImageResource(R.mipmap.golden_star);
                                } else {
                                    btnTripPlannerFavorite.setImageResource(R.mipmap.grey_star);
                                }

                            } else {


                                // A location is known, so it is reverse-geocoded into the origin
                                // box and the camera is centred on it at search zoom.
                                if (!currentLatitude.equals("")) {

                                    if (!AppUtil.isEmptyOrNull(currentLatitude)) {
                                        getReverseGeoCode(currentLatitude, currentLongitude);
                                    }

                                    searchStatus = true;
                                    CameraPosition cameraPosition = new CameraPosition.Builder()
                                            .target(new LatLng(Double.valueOf(currentLatitude), Double.valueOf(currentLongitude)))
                                            .zoom(AppConstant.SEACHMAPZOOM).build();
                                    mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            searchStatus = false;
                                        }
                                    }, 2000);
                                } else if (AppUtil.getStringValueFromPrefrence(myContext, AppConstant.PREF_GPS_STATUS).equals("false")) {


                                    searchStatus = true;
                                    CameraPosition cameraPosition = new CameraPosition.Builder()
                                            .target(new LatLng(Double.parseDouble(AppConstant.defaultLatitude), Double.parseDouble(AppConstant.defaultLongitude)))
                                            .zoom(AppConstant.INITIALZOOM).build();
                                    googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            searchStatus = false;
                                        }
                                    }, 2000);

                                    showGPSDiabledDialog();
                                } else {


                                    searchStatus = true;
                                    CameraPosition cameraPosition = new CameraPosition.Builder()
                                            .target(new LatLng(Double.parseDouble(AppConstant.defaultLatitude), Double.parseDouble(AppConstant.defaultLongitude)))
                                            .zoom(AppConstant.INITIALZOOM).build();
                                    googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            searchStatus = false;
                                        }
                                    }, 2000);

                                }
                            }

                        } catch (Exception e) {
                            // A failure here, such as an empty coordinate string that fails to
                            // parse, ends only this try. The idle listener below is still
                            // installed.
                            e.printStackTrace();
                        }

                        // Set Camera change listener
                        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {

                            @Override
                            public void onCameraIdle() {

                                if (AppUtil.isNetworkAvailable(getActivity())) {


                                    if (!searchStatus) {
                                        savedTripLoaded = false;
                                        isAutoSuggestion = false;
                                        gpsLocation = false;
                                        double centerLat = googleMap.getCameraPosition().target.latitude;
                                        double centerLong = googleMap.getCameraPosition().target.longitude;

                                        LogManager.printLog("centerLat 1", centerLat + "");
                                        LogManager.printLog("centerLong 1", centerLong + "");
                                        currentLatitude = centerLat + "";
                                        currentLongitude = centerLong + "";

                                        getReverseGeoCode(String.valueOf(centerLat), String.valueOf(centerLong));

                                    }


                                } else {
                                    // While offline, every camera settle shows the connection
                                    // alert, whether or not searchStatus is set.
                                    alert.showAlertInternetConnection(myContext);
                                }
                            }


                        });

                    }

                }

            });
        }


        // Recentres on the stored location preference rather than on the broadcast fields, and
        // turns GPS following back on so later updates move the map again. Without a stored
        // latitude the user is asked to enable location.
        btnGps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String latitude = AppUtil.getStringValueFromPrefrence(myContext, AppConstant.PREF_CURRENT_LAT);
                String longitude = AppUtil.getStringValueFromPrefrence(myContext, AppConstant.PREF_CURRENT_LON);

                if (latitude != null && longitude != null && !latitude.equalsIgnoreCase("")) {
                    gpsLocation = true;
                    currentLatitude = latitude;
                    currentLongitude = longitude;

                    LogManager.printLog("Gps ", "\n Latitude : " + latitude + "\n Longitude: " + currentLongitude);
                    if (btnGps.getVisibility() == View.VISIBLE) {


                        if (AppUtil.isNetworkAvailable(myContext)) {


                            // The same guard as the broadcast path: the camera moves by code, and
                            // the origin comes from the geocode call below rather than from an
                            // idle event.
                            searchStatus = true;

                            CameraPosition cameraPosition = new CameraPosition.Builder()
                                    .target(new LatLng(Double.valueOf(currentLatitude), Double.valueOf(currentLongitude)))
                                    .zoom(AppConstant.SEACHMAPZOOM).build();
                            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    searchStatus = false;
                                }
                            }, 2000);

                            isAutoSuggestion = false;

                            getReverseGeoCode(latitude, longitude);

                        } else {
                            alert.showAlertInternetConnection(myContext);
                        }
                    } else {
                        alert.showAlertInternetConnection(myContext);
                    }

                } else {
                    alert.showAlertWithMessage(myContext, getString(R.string.gps_location));
                }


            }
        });


        tripListContainer = view.findViewById(R.id.containerListView);
        // Progress dialog that a tap outside cannot dismiss.
        pDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);
        pDialog.setCanceledOnTouchOutside(false);

        // The suggestion adapters, touch resets and item handlers for both boxes are wired here.
        initOriginAutoComplete();
        initDestinationAutoComplete();

        reverseOriginDestination = view.findViewById(R.id.reverseOriginDestination);
        // Swaps the two ends, then looks up the star again, because favourites are matched on the
        // ordered pair: A to B and B to A are separate rows.
        reverseOriginDestination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reverseData();
                if (isFavoriteExist()) {
                    btnTripPlannerFavorite.setImageResource(R.mipmap.golden_star);
                } else {
                    btnTripPlannerFavorite.setImageResource(R.mipmap.grey_star);
                }

            }
        });

        departTimeTV = view.findViewById(R.id.departTimeTxt);
        // isValidSearch cuts the time back out of this label, so the label must stay as the
        // depart_time string, a space, and the hh:mm a time.
        departTimeTV.setText(getString(R.string.depart_time) + " " + getTime(true));


        tripPlannerSearchBtn = view.findViewById(R.id.tripPlannerSearchBtn);
        // false means no time was just picked, so a label time that has already passed is
        // refreshed to now before searching.
        tripPlannerSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                isValidSearch(false);

            }
        });

        departTimeBtn = view.findViewById(R.id.departTimeBtn);
        departTimeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimePickerDialog();
            }
        });


        // Toggles on the current text pair: an existing favourite is deleted, otherwise
        // saveTripAsFavorite inserts one. Coordinates play no part in the match.
        btnTripPlannerFavorite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isFavoriteExist()) {
                    removeFavoriteData();
                    btnTripPlannerFavorite.setImageResource(R.mipmap.grey_star);

                    AppUtil.makeToast(getActivity(), getString(R.string.remove_trip_favorites), false);

                } else {
                    saveTripAsFavorite();
                }
            }
        });
        tripListView = view.findViewById(R.id.tripPlannerListView);
        // The clicked position indexes allRoute and tripInfo's route list, both filled by the last
        // search response.
        tripListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goToDetailFragment(position);
            }
        });

        ImageButton backButton = view.findViewById(R.id.btn_back);

        // With no PREF_TOURIST_PLACES value, the fragment pops itself off the back stack.
        // Otherwise the whole activity finishes.
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AppUtil.getStringValueFromPrefrence(getActivity(), "PREF_TOURIST_PLACES").isEmpty()) {
                    getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }

            }
        });

        return view;

    }

    /**
     * Clearing isViewActive makes pending route and geocode replies drop their results instead of
     * writing to the views of a destroyed layout.
     */
    public void onDestroyView() {
        super.onDestroyView();


        isViewActive = false;
    }

    /**
     * Checks input in this order: origin text, destination text, the two texts being different,
     * then an origin point and a destination point. The first failure shows a dialog and stops.
     * With isTimeSelected true, as the picker passes it, departureTime is sent as it stands.
     */
    private void isValidSearch(boolean isTimeSelected) {

        if (AppUtil.isNetworkAvailable(getActivity())) {
            // Cuts the time out of the label, which reads the depart_time string, a space, then
            // "hh:mm a". The search for a space starts at index 9, the last three characters
            // (" AM" or " PM") are dropped and the hour is turned to 24-hour "HH:mm" for
            // checkTimings. For example, "Depart at 09:45 PM" yields "21:45". A label that gains
            // or loses a space at or after index 9 would shift the cut.
            String labelTime = departTimeTV.getText().toString().substring(departTimeTV.getText().toString().indexOf(" ", 9) + 1, departTimeTV.getText().toString().length() - 3);
            // Hour 12 becomes 0 before the PM offset is added, so "12:30 AM" gives "0:30" and
            // "12:30 PM" gives "12:30". The marker test looks at the end of the whole label in
            // lowercase.
            labelTime = (Integer.parseInt(labelTime.substring(0, 2)) % 12 + (departTimeTV.getText().toString().toLowerCase().endsWith("pm") ? 12 : 0)) + labelTime.substring(2);

            if (autoTripOrigin.getText().toString().trim().length() == 0) {

                alert.showAlertDialogSingleButton(getActivity(), getString(R.string.text_deafult_message_heading), getString(R.string.enter_origin), getString(R.string.text_ok));
                autoTripOrigin.requestFocus();

            } else if (autoTripDestination.getText().toString().trim().length() == 0) {

                alert.showAlertDialogSingleButton(getActivity(), getString(R.string.text_deafult_message_heading), getString(R.string.enter_destination), getString(R.string.text_ok));
                autoTripDestination.requestFocus();

            } else if (autoTripOrigin.getText().toString().trim().replaceAll(" ", "").equalsIgnoreCase(autoTripDestination.getText().toString().trim().replaceAll(" ", ""))) {
                alert.showAlertDialogSingleButton(getActivity(), getString(R.string.text_deafult_message_heading), getString(R.string.enter_origin_destination), getString(R.string.text_ok));

            } else if (origin_Lat.equalsIgnoreCase("")) {
                alert.showAlertDialogSingleButton(getActivity(), getString(R.string.text_deafult_message_heading), getString(R.string.text_error_select_origin), getString(R.string.text_ok));

            } else if (destLat.equalsIgnoreCase("")) {
                alert.showAlertDialogSingleButton(getActivity(), getString(R.string.text_deafult_message_heading), getString(R.string.text_error_select_dest), getString(R.string.text_ok));

            } else if (isTimeSelected) {

                getRoutes(tripOrigin, origin_Lat, origin_Long, tripDest, destLat, destLong, departureTime);

            } else if (checkTimings(labelTime, getTime(false))) {

                try {
                    departTimeTV.setText(getString(R.string.depart_time) + " " + getTime(true));
                    departureTime = getDate();
                    getRoutes(tripOrigin, origin_Lat, origin_Long, tripDest, destLat, destLong, departureTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {

                // The label time is now or later, so departureTime goes out as it stands. That is
                // whatever the picker or an earlier refresh stored last, or empty if neither has
                // run.
                getRoutes(tripOrigin, origin_Lat, origin_Long, tripDest, destLat, destLong, departureTime);

            }

        } else {

            alert.showAlertDialogSingleButton(getActivity(), this.getString(R.string.text_deafult_message_heading), this.getString(R.string.text_connection_error_message), this.getString(R.string.text_ok));
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Sets the slide-right animation as the activity's next transition when this fragment is
        // destroyed.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

        if (locationReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(locationReceiver);
            locationReceiver = null;
        }

    }

    /**
     * Resets calender to now as a side effect, and getDate depends on that. At quarter to ten at
     * night in an English locale, true gives "09:45 PM" and false gives "21:45", the form
     * checkTimings parses.
     */
    private String getTime(boolean showAMPM) {

        calender = Calendar.getInstance();
        Date date = calender.getTime();
        SimpleDateFormat sdf = showAMPM ? new SimpleDateFormat(TIME_FORMAT_hh_mm_a) : new SimpleDateFormat(TIME_FORMAT);
        String time = sdf.format(date);
        return time;
    }

    /**
     * Formats the last instant in calender with DATE_FORMAT. For the present moment, callers must
     * refresh calender first, as isValidSearch does through getTime.
     */
    private String getDate() {
        Date date = calender.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        String time = sdf.format(date);
        return time;
    }

    private void showTimePickerDialog() {

        // The picker opens at the current hour and minute.
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);

        TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                try {

                    // Overwritten on both branches below, so this value remains only if a later
                    // step throws.
                    departureTime = getDate();

                    // Built without zero padding: 9:05 arrives as "9:5" and is compared with the
                    // current 24-hour time.
                    String selectedTime = hourOfDay + ":" + minute;

                    // A time earlier than now is rejected. The current minute or any later one is
                    // accepted and searched at once.
                    if (!checkTimings(selectedTime, getTime(false))) {

                        String AM_PM;
                        if (hourOfDay < 12) {
                            AM_PM = "am";
                        } else {
                            AM_PM = "pm";
                        }

                        // Converts to a 12-hour clock where 0 becomes 12. For example, 0:07 gives
                        // "12:07 am" and 13:05 gives "01:05 pm".
                        hourOfDay = hourOfDay % 12;
                        hourOfDay = hourOfDay == 0 ? 12 : hourOfDay;

                        Locale aLocale = Locale.getDefault();
                        String orginalTime = String.format(aLocale, "%02d:%02d %s", hourOfDay, minute, AM_PM);
                        calender = Calendar.getInstance();
                        Date date = calender.getTime();

                        SimpleDateFormat sdf = new SimpleDateFormat(DATE_ONLY_FORMAT);
                        String currentDate = sdf.format(date);

                        departTimeTV.setText(getString(R.string.depart_time) + " " + orginalTime);

                        // Today's date plus the chosen time, matching DATE_FORMAT's shape but with
                        // a lowercase marker.
                        departureTime = currentDate + " " + orginalTime;

                        // true skips the stale-label check, so this departureTime is sent as soon
                        // as the origin and destination checks pass.
                        isValidSearch(true);

                    } else {
                        AppUtil.makeToast(getActivity(), "Kindly choose current/future time", true);
                        // On rejection departureTime is emptied and the label keeps its earlier
                        // time.
                        departureTime = "";

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        RangeTimePickerDialog mTimePicker;
        // Opens in 12-hour mode. The dialog itself is the OK button's click handler; Cancel has no
        // handler and only closes the dialog.
        mTimePicker = new RangeTimePickerDialog(getActivity(), timeListener, hour, minute, false);
        mTimePicker.setButton(DialogInterface.BUTTON_POSITIVE, "OK", mTimePicker);
        mTimePicker.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", (DialogInterface.OnClickListener) null);
        mTimePicker.show();

    }


    /**
     * Packs the tapped route into arguments and opens TripDetailsFragment over this screen. It
     * also builds a getRoutePoints request string that is not sent here: it travels as the
     * "reqStr" argument. Any failure while reading the route ends in the outer catch, and no
     * details open.
     */
    private void goToDetailFragment(int position) {

        try {
            String travelTime = allRoute.get(position).getTravelTime();
            String serviceType = allRoute.get(position).getServiceType();

            JSONArray requestArray = new JSONArray();
            JSONObject jsonObjSend = new JSONObject();
            jsonObjSend.put(AppConstant.JN_METHOD_NAME, "getRoutePoints");
            JSONObject parameterObj = new JSONObject();
            parameterObj.put(AppConstant.JN_DEVICE_ID, AppUtil.getDeviceId(getActivity()));
            // The origin doubles as the user's position in this request.
            parameterObj.put("userLat", origin_Lat);
            parameterObj.put("userLon", origin_Long);
            parameterObj.put("originLat", origin_Lat);
            parameterObj.put("originLon", origin_Long);
            parameterObj.put("destinationLat", destLat);
            parameterObj.put("destinationLon", destLong);
            parameterObj.put("serviceType", serviceType);


            // One via point per hop of the chosen route. Each holds "lat_lon", the route name, the
            // hop's source and destination, and the walk time to the first stop.
            JSONArray viaPoints = new JSONArray();
            for (int i = 0; i < tripInfo.getRouteList().get(position).getSubRoutesList().size(); i++) {

                JSONObject objVpt = new JSONObject();
                objVpt.put("vPts", tripInfo.getRouteList().get(position).getSubRoutesList().get(i).getHopLatitude() + "_" + tripInfo.getRouteList().get(position).getSubRoutesList().get(i).getHopLongitude());

                // Only the first comma-separated entry names the route: "A,B" gives "A", and a
                // value with no comma is used whole.
                String[] viaRoute = tripInfo.getRouteList().get(position).getSubRoutesList().get(i).getViaRoute().split(",");

                if (tripInfo.getRouteList().get(position).getSubRoutesList().get(i).getViaRoute().contains(",")) {
                    objVpt.put("routeName", viaRoute[0]);
                } else {
                    objVpt.put("routeName", tripInfo.getRouteList().get(position).getSubRoutesList().get(i).getViaRoute());
                }


                // The hop source, hop destination and walk time come from allRoute, while the
                // coordinates above come from tripInfo. Both are indexed by the same position and
                // hop number.
                objVpt.put("hopSource", allRoute.get(position).getSubRoutesList().get(i).getHopSource());
                objVpt.put("hopDestination", allRoute.get(position).getSubRoutesList().get(i).getHopDestination());
                objVpt.put("wakingToSource", allRoute.get(position).getSubRoutesList().get(i).getUserToBusStopWalkTime());


                viaPoints.put(i, objVpt);


            }

            parameterObj.put("viaPoints", viaPoints);

            requestArray.put(parameterObj);
            jsonObjSend.put(AppConstant.JN_PARAMETER, requestArray);

            String requestString = jsonObjSend.toString();

            TripDetailsFragment tripDetails = new TripDetailsFragment();

            // The summary fields come from hop 0. A route with no hops throws here, so the tap
            // opens nothing.
            int hopCount = allRoute.get(position).getSubRoutesList().size();
            String walkTime = allRoute.get(position).getSubRoutesList().get(0).getUserToBusStopWalkTime();
            String walkTimeEnd = allRoute.get(position).getSubRoutesList().get(0).getBusStopToDestWalkTime();
            String routeName = allRoute.get(position).getSubRoutesList().get(0).getViaRoute();
            String routeDisplayName = allRoute.get(position).getSubRoutesList().get(0).getViaRouteDisplayName();
            String distance = allRoute.get(position).getTravelDistance();
            String fare = allRoute.get(position).getTravelFare();
            String eta_Sta = "";
            String busType = "";

            Bundle bundle = new Bundle();
            bundle.putString("reqStr", requestString);
            bundle.putInt("position", position);
            bundle.putInt("hopCount", hopCount);
            bundle.putString("walkTime", walkTime);
            bundle.putString("walkTimeEnd", walkTimeEnd);
            bundle.putString("routeName", routeName);
            bundle.putString("routeDisplayName", routeDisplayName);
            bundle.putString("distance", distance);
            bundle.putString("fare", fare);
            bundle.putString("travelTime", travelTime);
            bundle.putString("firstBusStop", allRoute.get(position).getSourceBusStopName());
            try {
                // Occupancy is passed only for the first ETA entry's bus type "orange". Other
                // types, or no ETA entries at all, send empty strings.
                if (allRoute.get(position).getEtaDataList().size() > 0) {
                    busType = getBusType(allRoute.get(position).getEtaDataList().get(0));
                    bundle.putString("busType", busType);
                    bundle.putString("occupancyFirstStop", busType.equals("orange") ? allRoute.get(position).getEtaDataList().get(0).getOccupancy() : "");
                } else {
                    bundle.putString("busType", "");
                    bundle.putString("occupancyFirstStop", "");
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                // getFirstBusETA also fills etaStaTimeOnly, so the call must come before the field
                // is read. With no ETA entries, the time reads as not available.
                if (allRoute.get(position).getEtaDataList().size() > 0) {
                    eta_Sta = getFirstBusETA(allRoute.get(position).getEtaDataList().get(0));
                    bundle.putString("etaSta", eta_Sta);
                    bundle.putString("etaStaTime", etaStaTimeOnly);
                } else {
                    bundle.putString("etaSta", "");
                    bundle.putString("etaStaTime", getActivity().getString(R.string.arriving_in_na));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            bundle.putString("tripOrigin", tripOrigin);
            bundle.putString("tripDestination", tripDest);
            bundle.putString("tripOriginLat", origin_Lat);
            bundle.putString("tripOriginLong", origin_Long);
            bundle.putString("tripDestLat", destLat);
            bundle.putString("tripDestLong", destLong);

            // One "name#lat#lon#route" string per hop, for example "Hop A#1.5#2.5#NA" when
            // viaRoute is empty. The loop count comes from the server's hopCount rather than the
            // list size, so a larger count throws and the tap opens nothing.
            ArrayList<String> hopInfo = new ArrayList<String>();

            for (int i = 0; i < Integer.parseInt(allRoute.get(position).getHopCount()); i++) {

                String route;
                if (allRoute.get(position).getSubRoutesList().get(i).getViaRoute().equals("")) {
                    route = "NA";
                } else {
                    route = allRoute.get(position).getSubRoutesList().get(i).getViaRouteDisplayName();
                }
                hopInfo.add(allRoute.get(position).getSubRoutesList().get(i).getHopName() +
                        "#" + allRoute.get(position).getSubRoutesList().get(i).getHopLatitude() +
                        "#" + allRoute.get(position).getSubRoutesList().get(i).getHopLongitude() +
                        "#" + route);
            }


            bundle.putStringArrayList("hopInfo", hopInfo);

            tripDetails.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            // The details fragment is added over this one rather than replacing it, so this view
            // and its fields stay, and the back stack entry lets back return here.
            // commitAllowingStateLoss commits even after state has been saved, and then the
            // transaction can be lost if the activity is restored.
            fragmentTransaction.add(R.id.mainContainer, tripDetails, TripDetailsFragment.class.getSimpleName());

            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Saves the texts shown in both boxes with their coordinates, unless that exact pair is
     * already stored. When the stored count is above AppConstant.MAX_FAVORITE_COUNT, the row with
     * the lowest ID is deleted first. Every call, even one with an empty box, sends a "Save Trip
     * plan as Favorites" analytics event.
     */
    private void saveTripAsFavorite() {

        if (!AppUtil.isEmpty(autoTripOrigin.getText().toString())
                && !AppUtil.isEmpty(autoTripDestination.getText().toString())) {


            // With the list one above the limit, the delete brings it down to the limit and the
            // insert brings it back up by one. A list at or below the limit takes the insert with
            // no delete.
            if (dbHelper.getFavoriteTripList().size() > AppConstant.MAX_FAVORITE_COUNT) {
                dbHelper.deleteTableRowData("TABLE_FAVORITE_TRIP_LIST", "ID =(SELECT MIN(ID) FROM TABLE_FAVORITE_TRIP_LIST)");

                if (!isFavoriteExist()) {
                    FavoriteTripData data = new FavoriteTripData();
                    data.setTripOrigin(autoTripOrigin.getText().toString());
                    data.setTripOriginLatitude(origin_Lat);
                    data.setTripOriginLongitude(origin_Long);
                    data.setTripDestination(autoTripDestination.getText().toString());
                    data.setTripDestinationLatitude(destLat);
                    data.setTripDestinationLongitude(destLong);
                    dbHelper.insertFavoriteTripData(data);
                    AppUtil.makeToast(getActivity(), getString(R.string.saved_trip_favorites), false);
                } else {
                    AppUtil.makeToast(getActivity(), getString(R.string.saved_already_trip_favorites), false);
                }


            } else {
                if (!isFavoriteExist()) {
                    FavoriteTripData data = new FavoriteTripData();
                    data.setTripOrigin(autoTripOrigin.getText().toString());
                    data.setTripOriginLatitude(origin_Lat);
                    data.setTripOriginLongitude(origin_Long);
                    data.setTripDestination(autoTripDestination.getText().toString());
                    data.setTripDestinationLatitude(destLat);
                    data.setTripDestinationLongitude(destLong);
                    dbHelper.insertFavoriteTripData(data);
                    AppUtil.makeToast(getActivity(), getString(R.string.saved_trip_favorites), false);
                } else {
                    AppUtil.makeToast(getActivity(), getString(R.string.saved_already_trip_favorites), false);
                }

            }
            // The star turns golden both when the pair is newly saved and when it was already
            // there.
            btnTripPlannerFavorite.setBackgroundColor(Color.TRANSPARENT);
            btnTripPlannerFavorite.setImageResource(R.mipmap.golden_star);

        } else {
            AppUtil.makeToast(getActivity(), getString(R.string.text_error_saved_trip), false);
        }

        mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Save Trip plan as Favorites").build());
    }

    /**
     * Matches the ordered pair exactly as the two boxes show it. Empty boxes are looked up as
     * empty strings, and the coordinates are ignored.
     */
    private boolean isFavoriteExist() {

        // Single quotes are doubled so that place names cannot break the SQL literal
        String query = "SELECT * FROM TABLE_FAVORITE_TRIP_LIST WHERE TRIP_ORIGIN= '" + autoTripOrigin.getText().toString().replace("'", "''")
                + "' AND TRIP_DESTINATION= '" + autoTripDestination.getText().toString().replace("'", "''") + "'";

        return dbHelper.isExist(query);
    }

    /**
     * Finds the ID of the row for the shown pair through getFovoriteData and deletes the row with
     * that ID. When either box is empty, nothing happens.
     */
    private void removeFavoriteData() {

        if (!autoTripOrigin.getText().toString().equals("") && !autoTripDestination.getText().toString().equals("")) {
            String query = "SELECT * FROM TABLE_FAVORITE_TRIP_LIST WHERE TRIP_ORIGIN= '" + autoTripOrigin.getText().toString().replace("'", "''")
                    + "' AND TRIP_DESTINATION= '" + autoTripDestination.getText().toString().replace("'", "''") + "'";
            String condition = "ID = " + dbHelper.getFovoriteData(query);
            dbHelper.deleteTableRowData("TABLE_FAVORITE_TRIP_LIST", condition);
        }
    }

    /**
     * Swaps the texts and both coordinate pairs together, so each box keeps its own point. No
     * geocode or search runs.
     */
    private void reverseData() {

        String temp = tripOrigin;
        tripOrigin = tripDest;
        tripDest = temp;

        temp = origin_Lat;
        origin_Lat = destLat;
        destLat = temp;

        temp = destLong;
        destLong = origin_Long;
        origin_Long = temp;

        // Cleared before the origin text is set, so the origin filter sends no suggestion request
        // for the swapped-in text.
        isAutoSuggestion = false;

        autoTripOrigin.setText(tripOrigin);
        autoTripDestination.setText(tripDest);
    }

    private void initOriginAutoComplete() {

        // Runs on every touch event on the box, not just the first. It clears the text and the
        // origin point, so a new point must be chosen. Clearing gpsLocation stops location updates
        // from refilling the box, and returning false still lets the box take focus and handle the
        // touch.
        autoTripOrigin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                autoTripOrigin.setText("");
                origin_Lat = "";
                origin_Long = "";

                isAutoSuggestion = true;
                gpsLocation = false;
                favoritesList = false;
                autoTripOrigin.setError(null);

                btnTripPlannerFavorite.setBackgroundColor(Color.TRANSPARENT);
                btnTripPlannerFavorite.setImageResource(R.mipmap.grey_star);

                // The origin text has just been emptied, so this lookup matches only a favourite
                // stored with an empty origin.
                if (isFavoriteExist()) {
                    btnTripPlannerFavorite.setImageResource(R.mipmap.golden_star);
                } else {

                    btnTripPlannerFavorite.setImageResource(R.mipmap.grey_star);
                }


                return false;
            }
        });

        autoTripOrigin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        autoTripOrigin.setAdapter(new PlacesAutoCompleteAdapter(getActivity(), R.layout.list_item));// setting the adapter
        // Suggestions are requested from the first typed character onward.
        autoTripOrigin.setThreshold(1);
        // The Enter key hides the soft keyboard and is consumed. Other editor actions pass
        // through.
        autoTripOrigin.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(autoTripOrigin.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });

        autoTripOrigin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes allSuggestions, which the origin adapter filled in the same
                // order as the items shown.
                webSuggestion = allSuggestions.get(position);
                LogManager.printLog("Trip Origin Suggestion ", webSuggestion.m_suggestion + " , " + webSuggestion.m_latitude + ", " + webSuggestion.m_longitude);

                tripOrigin = webSuggestion.m_suggestion;
                origin_Lat = webSuggestion.m_latitude;
                origin_Long = webSuggestion.m_longitude;

                // Guards the code-driven move, so the idle event does not geocode the centre and
                // replace the suggestion the user chose.
                searchStatus = true;
                CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(Double.valueOf(origin_Lat), Double.valueOf(origin_Long)))
                        .zoom(AppConstant.SEACHMAPZOOM).build();

                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        searchStatus = false;
                    }
                }, 2000);

                if (isFavoriteExist()) {
                    btnTripPlannerFavorite.setImageResource(R.mipmap.golden_star);
                } else {

                    btnTripPlannerFavorite.setImageResource(R.mipmap.grey_star);
                }

                hideKeyBoard();
            }
        });

    }


    private void initDestinationAutoComplete() {

        // Clears the destination text and point on every touch. Unlike the origin box, it leaves
        // gpsLocation and isAutoSuggestion as they are, so GPS following goes on.
        autoTripDestination.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                autoTripDestination.setText("");
                tripDest = "";
                destLat = "";
                destLong = "";

                favoritesList = false;
                autoTripDestination.setError(null);

                btnTripPlannerFavorite.setBackgroundColor(Color.TRANSPARENT);
                btnTripPlannerFavorite.setImageResource(R.mipmap.grey_star);

                if (isFavoriteExist()) {
                    btnTripPlannerFavorite.setImageResource(R.mipmap.golden_star);
                } else {

                    btnTripPlannerFavorite.setImageResource(R.mipmap.grey_star);
                }

                return false;
            }
        });

        autoTripDestination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        autoTripDestination.setAdapter(new PlacesAutoCompleteDestinationAdapter(getActivity(), R.layout.list_item));// setting the adapter
        autoTripDestination.setThreshold(1);
        autoTripDestination.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(autoTripDestination.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });

        autoTripDestination.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                webSuggestionDestination = allSuggestionsDestination.get(position);
                LogManager.printLog("Trip Destination Suggestion ", webSuggestionDestination.m_suggestion_destination + " , " + webSuggestionDestination.m_latitude_destination + ", " + webSuggestionDestination.m_longitude_destination);

                // tripOrigin is refreshed from the origin box, so the shown text is sent even when
                // it was typed without choosing a suggestion. Its coordinates still come from
                // origin_Lat and origin_Long.
                tripOrigin = autoTripOrigin.getText().toString();
                tripDest = webSuggestionDestination.m_suggestion_destination;
                destLat = webSuggestionDestination.m_latitude_destination;
                destLong = webSuggestionDestination.m_longitude_destination;

                if (isFavoriteExist()) {
                    btnTripPlannerFavorite.setImageResource(R.mipmap.golden_star);
                } else {

                    btnTripPlannerFavorite.setImageResource(R.mipmap.grey_star);
                }

                hideKeyBoard();
            }
        });

    }

    /**
     * Sends a getRouteWithETA request with both ends and the departure time, and fills the route
     * list from the reply. tripInfo is replaced before the request goes out, and allRoute only
     * when a successful reply arrives.
     */
    private void getRoutes(String tripOrigin, String oLatitude, String oLongitude, String destination, String dLatitude, String dLongitude, String departTime) {


        HashMap<String, String> nameValuePairs = new HashMap<String, String>();
        tripInfo = new TripPlannerDto();

        try {


            JSONArray requestArray = new JSONArray();
            JSONObject parameterObj = new JSONObject();
            parameterObj.put(AppConstant.JN_DEVICE_ID, AppUtil.getDeviceId(getActivity()));
            parameterObj.put(AppConstant.JN_SOURCE, tripOrigin);
            parameterObj.put(AppConstant.JN_s_LATITUDE, oLatitude);
            parameterObj.put(AppConstant.JN_s_LONGITUDE, oLongitude);
            parameterObj.put(AppConstant.JN_DESTINATION, destination);
            parameterObj.put(AppConstant.JN_DLATITUDE, dLatitude);
            parameterObj.put(AppConstant.JN_DLONGITUDE, dLongitude);
            parameterObj.put(AppConstant.JN_DEPART_TIME, departTime);
            requestArray.put(parameterObj);

            JSONObject jsonObjSend = new JSONObject();
            jsonObjSend.put(AppConstant.JN_METHOD_NAME, "getRouteWithETA");
            jsonObjSend.put(AppConstant.JN_PARAMETER, requestArray);

            String requestString = jsonObjSend.toString();
            // The JSON text goes through getEncription and is then URL-encoded, because it travels
            // as one form field under JN_REQSTR.
            String requestStringEncrypted = new AppUtil().getEncription(requestString);
            nameValuePairs.put(AppConstant.JN_REQSTR, URLEncoder.encode(requestStringEncrypted, "UTF-8"));

            LogManager.printLog("Get Trip Planner Request:- ", "" + requestString);

            // The request is posted asynchronously to UrlConfiguration.BASE_URL. The callback
            // parses the reply only while the view is still alive.
            new AsyncRequest(getActivity(), "POST", nameValuePairs, true, new
                    AsyncRequestCallBack() {

                        @Override
                        public void asyncResponse(String responseString, String url) {

                            LogManager.printLog("", "======get Trip Planner  Response======>" + responseString);
                            String decryptedString = new AppUtil().getDecryption(responseString);
                            LogManager.printLog("", "======get Trip Planner  Response======>" + decryptedString);
                            if (isViewActive) {


                                if (!AppUtil.isEmpty(decryptedString)) {
                                    try {

                                        JSONObject rsinfo = new JSONObject(decryptedString);

                                        String errDesc = rsinfo.getString("errorDescription");


                                        // An errorDescription holding the text "null" marks
                                        // success. Any other value is shown as the error, or a
                                        // generic message is shown when it is empty.
                                        if (errDesc.equalsIgnoreCase("null")) {

                                            JSONArray Routes = rsinfo.getJSONArray(AppConstant.JN_ALLROUTES);
                                            // allRoute is replaced rather than appended to, so
                                            // list positions always refer to this response.
                                            allRoute = new ArrayList<AllPossibleRoutesInfo>();

                                            for (int j = 0; j < Routes.length(); j++) {

                                                JSONObject routeObj = Routes.getJSONObject(j);

                                                AllPossibleRoutesInfo allRoutesInfo = new AllPossibleRoutesInfo();
                                                allRoutesInfo.setRouteId(routeObj.getString("routeId"));
                                                allRoutesInfo.setSourceBusStopName(routeObj.getString("sourceBusStopName"));
                                                allRoutesInfo.setDestinationBusStopName(routeObj.getString("destinationBusStopName"));
                                                allRoutesInfo.setSourceLatitude(routeObj.getString("sourceLatitude"));
                                                allRoutesInfo.setSourceLongitude(routeObj.getString("sourceLongitude"));
                                                allRoutesInfo.setDestinationLatitude(routeObj.getString("destinationLatitude"));
                                                allRoutesInfo.setDestinationLongitude(routeObj.getString("destinationLongitude"));
                                                allRoutesInfo.setHopCount(routeObj.getString("hopCount"));
                                                allRoutesInfo.setTravelTime(routeObj.getString("travelTime"));
                                                allRoutesInfo.setTravelDistance(routeObj.getString("travelDistance"));
                                                allRoutesInfo.setTravelFare(routeObj.getString("travelFare"));
                                                allRoutesInfo.setTravelDuration(routeObj.getString("travelDuration"));
                                                allRoutesInfo.setServiceType(routeObj.getString("serviceType"));

                                                // A route's legs are flattened. Hops from every leg
                                                // go into one sub-route list, and each hop copies
                                                // its leg's walk times; legs with 2 and 1 hops give
                                                // 3 sub-routes. The ETA entries of every leg's
                                                // sourceETA likewise go into one list.
                                                JSONArray rutelist =
                                                        routeObj.getJSONArray("routeList");
                                                ArrayList<SubRouteData> subRouteDataList = new ArrayList<SubRouteData>();
                                                ArrayList<ETAData> eTADataList = new ArrayList<ETAData>();

                                                for (int rut = 0; rut < rutelist.length(); rut++) {

                                                    JSONArray allhops =
                                                            rutelist.getJSONObject(rut).getJSONArray("hopPoints");

                                                    JSONArray sourceETA = rutelist.getJSONObject(rut).getJSONArray("sourceETA");


                                                    for (int rs = 0; rs < allhops.length(); rs++) {

                                                        SubRouteData subRouteData = new SubRouteData();
                                                        subRouteData.setHopName(allhops.getJSONObject(rs).getString("hopName"));
                                                        subRouteData.setHopLatitude(allhops.getJSONObject(rs).getString("hopLatitude"));
                                                        subRouteData.setHopLongitude(allhops.getJSONObject(rs).getString("hopLongitude"));
                                                        subRouteData.setViaRoute(allhops.getJSONObject(rs).getString("viaRoute"));
                                                        subRouteData.setViaRouteDisplayName(allhops.getJSONObject(rs).getString("displayName"));
                                                        subRouteData.setHopSource(allhops.getJSONObject(rs).getString("hopSource"));
                                                        subRouteData.setHopDestination(allhops.getJSONObject(rs).getString("hopDestination"));
                                                        subRouteData.setWalk(false);
                                                        subRouteData.setUserToBusStopWalkTime(rutelist.getJSONObject(rut).getString("userToBSWalkTime"));
                                                        subRouteData.setBusStopToDestWalkTime(rutelist.getJSONObject(rut).getString("bsToDestWalkTime"));
                                                        subRouteDataList.add(subRouteData);

                                                    }

                                                    for (int ei = 0; ei < sourceETA.length(); ei++) {

                                                        String errorDescription = sourceETA.getJSONObject(ei).getString("errorDescription");

                                                        JSONArray etaList = sourceETA.getJSONObject(ei).getJSONArray("etaList");

                                                        for (int eta = 0; eta < etaList.length(); eta++) {
                                                            JSONObject routeEtaObj = etaList.getJSONObject(eta);
                                                            ETAData eTAData = new ETAData();
                                                            eTAData.setRouteId(routeEtaObj.getString("routeId"));
                                                            eTAData.setEta(routeEtaObj.getString("eta"));
                                                            eTAData.setRedBusSta(routeEtaObj.getString("redBusSta"));
                                                            eTAData.setGreenBusSta(routeEtaObj.getString("greenbusSta"));
                                                            eTAData.setDtcBusSta(routeEtaObj.getString("dtcBusSta"));
                                                            eTAData.setTypeOfBuses(routeEtaObj.getString("typeOfBuses"));
                                                            eTAData.setOccupancy(routeEtaObj.getString("occupancy"));
                                                            eTAData.setBusCurrentLocation(routeEtaObj.getString("location"));
                                                            eTAData.setBusDestination(routeEtaObj.getString("destination"));
                                                            eTAData.setBusNo(routeEtaObj.getString("busno"));
                                                            eTAData.setRedBusNo(routeEtaObj.getString("redbusno"));
                                                            eTAData.setGreenBusNo(routeEtaObj.getString("greenbusno"));
                                                            eTAData.setPassengers(routeEtaObj.getString("passengers"));
                                                            eTAData.setRedBusFreq(routeEtaObj.getString("redBusFreq"));
                                                            eTAData.setGreenBusFreq(routeEtaObj.getString("greenBusFreq"));
                                                            eTAData.setDtcData(routeEtaObj.getString("dtcData"));
                                                            eTAData.setDtcBusFreq(routeEtaObj.getString("dtcBusFreq"));

                                                            eTADataList.add(eTAData);


                                                        }
                                                    }

                                                }

                                                allRoutesInfo.setEtaDataList(eTADataList);
                                                allRoutesInfo.setSubRoutesList(subRouteDataList);
                                                allRoute.add(allRoutesInfo);
                                                tripInfo.setRouteList(allRoute);

                                            }

                                            // A reply with no routes hides the list container
                                            // instead of showing an empty list.
                                            if (tripInfo.getRouteList().size() > 0) {

                                                tripListContainer.setVisibility(View.VISIBLE);
                                                initListView(tripInfo);

                                            } else {
                                                tripListContainer.setVisibility(View.GONE);
                                            }
                                        } else {
                                            if (errDesc.isEmpty()) {
                                                alert.showAlertWithMessage(myContext, getString(R.string.unable_to_get_route));

                                            } else {
                                                alert.showAlertWithMessage(myContext, errDesc);

                                            }

                                            // On a server error the old adapter is refreshed and
                                            // its routes stay listed.
                                            if (tripPlannerAdapter != null) {
                                                tripPlannerAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    } catch (Exception e) {

                                        e.printStackTrace();
                                        LogManager.printLog("Error", "Error in Bus Stop Suggestion response parsing");
                                        // Any missing key or malformed reply lands here and shows
                                        // the server failure alert.
                                        alert.showAlertServerFailed(myContext);
                                    }
                                } else {

                                    alert.showAlertWithMessage(myContext, getString(R.string.unable_to_get_route));
                                }


                            }
                        }
                    }

            ).execute(UrlConfiguration.BASE_URL, "");

        } catch (Exception e) {

        }
    }

    /**
     * A new adapter is built for each successful search over that search's route list.
     */
    private void initListView(TripPlannerDto trips) {
        tripPlannerAdapter = new TripPlannerListAdapter(getActivity(), trips.getRouteList());
        tripListView.setAdapter(tripPlannerAdapter);
        tripPlannerAdapter.notifyDataSetChanged();
    }


    /**
     * An ArrayAdapter whose items come from resultList; the ArrayAdapter's own list stays empty.
     * Filter.performFiltering runs off the main thread, which is where the blocking autocomplete
     * call happens, and publishResults runs on the main thread.
     */
    private class PlacesAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {

        private ArrayList<String> resultList;

        public PlacesAutoCompleteAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        @Override
        public int getCount() {
            return resultList.size();
        }

        @Override
        public String getItem(int index) {
            return resultList.get(index);
        }

        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    // Queries only while isAutoSuggestion is set: after a touch on the origin box,
                    // and before any code-driven change of its text. Otherwise an empty result is
                    // published and resultList keeps its last contents.
                    if (constraint != null && !favoritesList && isAutoSuggestion) {
                        // Retrieve the autocomplete results.

                        allSuggestions = autocomplete(constraint.toString());


                        resultList = new ArrayList<String>(allSuggestions.size());
                        for (int j = 0; j < allSuggestions.size(); j++) {

                            resultList.add(allSuggestions.get(j).m_suggestion);
                        }


                        // Assign the data to the FilterResults
                        filterResults.values = resultList;
                        filterResults.count = resultList.size();
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // A result with items refreshes the dropdown, and an empty one invalidates it.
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
     * Same as the origin adapter, except that its filter checks only favoritesList, not
     * isAutoSuggestion.
     */
    private class PlacesAutoCompleteDestinationAdapter extends ArrayAdapter<String> implements Filterable {

        private ArrayList<String> resultList;


        public PlacesAutoCompleteDestinationAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);

        }

        @Override
        public int getCount() {
            return resultList.size();
        }

        @Override
        public String getItem(int index) {
            return resultList.get(index);
        }

        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    if (constraint != null && !favoritesList) {
                        // Retrieve the autocomplete results.
                        allSuggestionsDestination = autocompleteDestination(constraint.toString());

                        resultList = new ArrayList<String>(allSuggestionsDestination.size());
                        for (int j = 0; j < allSuggestionsDestination.size(); j++) {

                            resultList.add(allSuggestionsDestination.get(j).m_suggestion_destination);
                        }


                        // Assign the data to the FilterResults
                        filterResults.values = resultList;
                        filterResults.count = resultList.size();
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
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
     * Blocking POST of a getSuggestions request with the typed text to BASE_URL plus
     * "/GetRequestString". A status holding the text "null" means success, and each prediction
     * becomes a suggestion with a description and coordinates. It returns null on any other status
     * or any exception.
     */
    private ArrayList<SuggestionDestination> autocompleteDestination(String input) {
        ArrayList<SuggestionDestination> resultList = null;

        try {
            HashMap<String, String> nameValuePairs = new HashMap<String, String>();

            JSONArray requestArray = new JSONArray();
            JSONObject parameterObj = new JSONObject();
            parameterObj.put(AppConstant.JN_DEVICE_ID, AppUtil.getDeviceId(getActivity()));
            parameterObj.put(AppConstant.JN_TEXT, input);
            requestArray.put(parameterObj);

            JSONObject jsonObjSend = new JSONObject();
            jsonObjSend.put(AppConstant.JN_PARAMETER, requestArray);
            jsonObjSend.put(AppConstant.JN_METHOD_NAME, "getSuggestions");

            String request = jsonObjSend.toString();
            String encodedReq = new AppUtil().getEncription(request);
            nameValuePairs.put(AppConstant.JN_REQSTR, URLEncoder.encode(encodedReq, "UTF-8"));
            LogManager.printLog("Get Destination Suggestion Request:- ", "" + request);

            String response = HttpClient.handleJsonPOSTRequest(UrlConfiguration.BASE_URL + "/GetRequestString", nameValuePairs, null, null);
            String decResponse = new AppUtil().getDecryption(response);
            LogManager.printLog("Get Destination Suggestion Response:- ", "" + decResponse);

            JSONObject jsonObj = new JSONObject(decResponse);

            final String status = jsonObj.getString(AppConstant.JN_STATUS);

            if (status.equalsIgnoreCase("null")) {


                // Extract the Place descriptions from the results
                JSONArray predsJsonArray = jsonObj.getJSONArray(AppConstant.JN_PREDICTIONS);
                resultList = new ArrayList<SuggestionDestination>(predsJsonArray.length());

                for (int i = 0; i < predsJsonArray.length(); i++) {
                    SuggestionDestination temp = new SuggestionDestination();
                    temp.m_suggestion_destination = predsJsonArray.getJSONObject(i).getString(AppConstant.JN_DESCRIPTION);
                    temp.m_latitude_destination = predsJsonArray.getJSONObject(i).getString(AppConstant.JN_LATITUDE);
                    temp.m_longitude_destination = predsJsonArray.getJSONObject(i).getString(AppConstant.JN_LONGITUDE);
                    resultList.add(temp);
                }
            } else {
                // This runs on the filter's worker thread, so the status toast is posted to the
                // main thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtil.makeToast(myContext, status, false);
                    }
                });
            }


        } catch (Exception e) {
            LogManager.printLog("NextBUs", "Cannot process JSON results" + e);
        }

        return resultList;
    }

    /**
     * The same getSuggestions call as autocompleteDestination, but for the origin box. It returns
     * null on a non-success status or an exception.
     */
    private ArrayList<Suggestion> autocomplete(String input) {
        ArrayList<Suggestion> resultList = null;

        try {
            HashMap<String, String> nameValuePairs = new HashMap<String, String>();

            JSONArray requestArray = new JSONArray();
            JSONObject parameterObj = new JSONObject();
            parameterObj.put(AppConstant.JN_DEVICE_ID, AppUtil.getDeviceId(getActivity()));
            parameterObj.put(AppConstant.JN_TEXT, input);
            requestArray.put(parameterObj);


            JSONObject jsonObjSend = new JSONObject();
            jsonObjSend.put(AppConstant.JN_PARAMETER, requestArray);
            jsonObjSend.put(AppConstant.JN_METHOD_NAME, "getSuggestions");
            String request = jsonObjSend.toString();
            String encodedReq = new AppUtil().getEncription(request);
            nameValuePairs.put(AppConstant.JN_REQSTR, URLEncoder.encode(encodedReq, "UTF-8"));
            LogManager.printLog("Get Bus Stop Suggestion Request:- ", "" + request);


            String response = HttpClient.handleJsonPOSTRequest(UrlConfiguration.BASE_URL + "/GetRequestString", nameValuePairs, null, null);
            String decResponse = new AppUtil().getDecryption(response);
            LogManager.printLog("Get Bus Stop Suggestion Response:- ", "" + decResponse);

            JSONObject jsonObj = new JSONObject(decResponse);
            final String status = jsonObj.getString(AppConstant.JN_STATUS);


            if (status.equalsIgnoreCase("null")) {

                // Extract the Place descriptions from the results
                JSONArray predsJsonArray = jsonObj.getJSONArray(AppConstant.JN_PREDICTIONS);

                resultList = new ArrayList<Suggestion>(predsJsonArray.length());

                for (int i = 0; i < predsJsonArray.length(); i++) {

                    Suggestion temp = new Suggestion();
                    temp.m_suggestion = predsJsonArray.getJSONObject(i).getString(AppConstant.JN_DESCRIPTION);
                    temp.m_latitude = predsJsonArray.getJSONObject(i).getString(AppConstant.JN_LATITUDE);
                    temp.m_longitude = predsJsonArray.getJSONObject(i).getString(AppConstant.JN_LONGITUDE);
                    resultList.add(temp);
                }
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        AppUtil.makeToast(getActivity(), status, false);
                    }
                });

            }


        } catch (Exception e) {
            LogManager.printLog("NextBUs", "Cannot process JSON results" + e);
        }

        return resultList;
    }

    /**
     * Hides the keyboard from whichever view holds focus, and does nothing when no view does.
     */
    private void hideKeyBoard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            View v = getActivity().getCurrentFocus();
            if (v == null)
                return;

            inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * One origin suggestion: the text shown in the dropdown and its coordinates as strings.
     */
    private class Suggestion {
        public String m_suggestion;
        public String m_latitude;
        public String m_longitude;
    }

    /**
     * One destination suggestion, with the same three values as Suggestion.
     */
    private class SuggestionDestination {
        public String m_suggestion_destination;
        public String m_latitude_destination;
        public String m_longitude_destination;
    }

    /**
     * Maps typeOfBuses: "8" gives orange, "1" or "4" gives green, and any other value gives an
     * empty string. In goToDetailFragment an empty string leaves occupancy blank.
     */
    private String getBusType(ETAData etaData) {
        String busType = "";

        if (etaData.getTypeOfBuses().equals("8")) {
            busType = "orange";
        } else if (etaData.getTypeOfBuses().equals("1")) {
            //green bus
            busType = "green";
        } else if (etaData.getTypeOfBuses().equals("4")) {
            busType = "green";
        }

        return busType;
    }

    /**
     * Returns the label for the first bus and writes the matching "arriving" wording into
     * etaStaTimeOnly. For type "8" with eta "5", it returns the eta string, " 5 " and the minutes
     * string. An unknown type, or a dtcData value other than empty, FREQUENCY or STA, leaves both
     * values empty.
     */
    private String getFirstBusETA(ETAData etaData) {
        String eta = "";
        etaStaTimeOnly = "";

        if (etaData.getTypeOfBuses().equals("8")) {

            if (etaData.getEta().equals("")) {
                eta = getString(R.string.na);
                etaStaTimeOnly = getString(R.string.arriving_in_na);
            } else {
                eta = getString(R.string.eta) + " " + etaData.getEta() + " " + getString(R.string.e_min);
                etaStaTimeOnly = getString(R.string.arriving_in) + " " + etaData.getEta() + " " + getString(R.string.e_min);
            }

        } else if (etaData.getTypeOfBuses().equals("1")) {

            // For type "1", dtcData chooses the mode: empty means not available, FREQUENCY uses
            // the DTC frequency, and STA uses the DTC scheduled value.
            if (etaData.getDtcData().equalsIgnoreCase("")) {
                eta = getString(R.string.na);
                etaStaTimeOnly = getString(R.string.arriving_in_na);
            } else if (etaData.getDtcData().equalsIgnoreCase("FREQUENCY")) {
                eta = getString(R.string.frequency) + " " + etaData.getDtcBusFreq() + " " + getString(R.string.e_min);
                etaStaTimeOnly = getString(R.string.frequency_in) + " " + etaData.getDtcBusFreq() + " " + getString(R.string.e_min);
            } else if (etaData.getDtcData().equalsIgnoreCase("STA")) {
                eta = getString(R.string.sta) + " " + etaData.getDtcBusSta() + " " + getString(R.string.e_min);
                etaStaTimeOnly = getString(R.string.sta_in) + " " + etaData.getDtcBusSta() + " " + getString(R.string.e_min);
            }


        } else if (etaData.getTypeOfBuses().equals("4")) {

            // Type "4" reads the same dtcData mode but takes the green frequency or the green
            // scheduled value.
            if (etaData.getDtcData().equalsIgnoreCase("")) {
                eta = getString(R.string.na);
                etaStaTimeOnly = getString(R.string.arriving_in_na);
            } else if (etaData.getDtcData().equalsIgnoreCase("FREQUENCY")) {
                eta = getString(R.string.frequency) + " " + etaData.getGreenBusFreq() + " " + getString(R.string.e_min);
                etaStaTimeOnly = getString(R.string.frequency_in) + " " + etaData.getGreenBusFreq() + " " + getString(R.string.e_min);
            } else if (etaData.getDtcData().equalsIgnoreCase("STA")) {
                eta = getString(R.string.sta) + " " + etaData.getGreenBusSta() + " " + getString(R.string.e_min);
                etaStaTimeOnly = getString(R.string.sta_in) + " " + etaData.getGreenBusSta() + " " + getString(R.string.e_min);
            }

        }
        return eta;
    }

    /**
     * Posts a Get_Rev_Geo_Loc request for the point and writes the returned address into the
     * origin box, taking the point as the origin. isAutoSuggestion is cleared first, so setting
     * the text triggers no suggestion request. While savedTripLoaded is set, the restored origin
     * is kept.
     */
    private void getReverseGeoCode(final String lat, final String lon) {

        HashMap<String, String> nameValuePairs = new HashMap<String, String>();

        try {

            JSONArray requestArray = new JSONArray();
            JSONObject parameterObj = new JSONObject();
            parameterObj.put(AppConstant.JN_LAT, lat);
            parameterObj.put(AppConstant.JN_LON, lon);
            requestArray.put(parameterObj);

            JSONObject jsonObjSend = new JSONObject();
            jsonObjSend.put(AppConstant.JN_PARAMETER, requestArray);
            jsonObjSend.put(AppConstant.JN_METHOD_NAME, "Get_Rev_Geo_Loc");

            String request = jsonObjSend.toString();
            String encodedReq = new AppUtil().getEncription(request);
            nameValuePairs.put(AppConstant.JN_REQSTR, URLEncoder.encode(encodedReq, "UTF-8"));
            LogManager.printLog("Get Reverse Geo code Request:- ", "" + request);

            new AsyncRequest(getActivity(), "POST", nameValuePairs, false, new
                    AsyncRequestCallBack() {
                        @Override
                        public void asyncResponse(String output, String url) {
                            String decResponse = new AppUtil().getDecryption(output);

                            LogManager.printLog("", "======get Reverse Geo Code  Response======>" + decResponse);
                            if (isViewActive) {
                                try {

                                    JSONObject jsonObj = new JSONObject(decResponse);
                                    String str = jsonObj.getString("Status");

                                    isAutoSuggestion = false;

                                    if (str.equals("ok")) {

                                        JSONArray addressComponents = jsonObj.getJSONArray(AppConstant.JN_LOCATION);


                                        // Each address entry overwrites the one before it, so the
                                        // last entry in the reply ends up in the box.
                                        for (int i = 0; i < addressComponents.length(); i++) {

                                            String formatted_address = addressComponents.getJSONObject(i).getString(AppConstant.JN_LOCATION);
                                            if (!savedTripLoaded) {
                                                autoTripOrigin.setText("");
                                                autoTripOrigin.setText(formatted_address);
                                                origin_Lat = lat;
                                                origin_Long = lon;
                                                tripOrigin = formatted_address;
                                            }


                                        }

                                    } else {

                                        // For any status other than "ok", the box shows a
                                        // not-found message, but the origin fields keep their
                                        // previous values.
                                        autoTripOrigin.setText(getString(R.string.text_address_not_found_message));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();

                                    alert.showAlertServerFailed(getActivity());
                                }
                            }

                        }
                    }).execute(UrlConfiguration.BASE_URL + "/GetRequestString", "");


        } catch (Exception e) {

            // A failure while building the request shows the server alert only while the view is
            // alive.
            if (isViewActive) {
                alert.showAlertServerFailed(getActivity());
            }
        }

    }

    /**
     * Offers the location settings screen, opened with GPS_ENABLE_REQUEST. The negative button
     * only closes the dialog.
     */
    public void showGPSDiabledDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.gps_disabled));
        builder.setMessage(getString(R.string.gps_message));
        builder.setPositiveButton(getString(R.string.gps_enable), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int id) {
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), GPS_ENABLE_REQUEST);
            }
        }).setNegativeButton(getString(R.string.no_just_exit),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int id) {
                    }
                });
        builder.create().show();
    }

    /**
     * Compares two 24-hour times of day. It returns true only when selectedTime is strictly
     * earlier: "21:30" against "21:45" gives true, and equal times give false. A string that fails
     * to parse also gives false.
     */
    private boolean checkTimings(String selectedTime, String currentTime) {

        SimpleDateFormat from24Hour = new SimpleDateFormat(TIME_FORMAT);

        Date departureTime, currTime;
        try {
            departureTime = from24Hour.parse(selectedTime);

            currTime = from24Hour.parse(currentTime);

            if (departureTime.before(currTime)) {

                return true;
            } else {
                return false;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }


}
