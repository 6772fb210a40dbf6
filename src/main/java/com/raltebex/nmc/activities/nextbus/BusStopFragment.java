/*
 * Shows bus stops near a point on a Google map and, in a bottom sheet, arrival data for the routes
 * at the nearest stop. The point can come from a GPS broadcast, the last location saved in
 * preferences, a server search suggestion, a saved stop handed over through preferences, or the
 * map centre after the user pans; each of these leads to getNearestBusStop, which redraws the
 * markers, fills the sheet and sets the star for saving favorites. Tapping a marker's info window
 * calls getSearchByBusStop, which refills only the sheet for that stop, while getReverseGeoCode
 * writes an address for GPS and panned points into the search box. Three shared flags,
 * searchStatus, gpsLocation and isAutoSuggestion, decide whether camera moves, GPS fixes and typed
 * text start new requests. Every server call has the same shape: a JSON method call is encrypted,
 * URL-encoded and posted, and the reply is decrypted before it is parsed.
 */
package com.raltebex.nmc.activities.nextbus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltebex.nmc.R;
import com.raltebex.nmc.activities.AlertDialogManager;
import com.raltebex.nmc.activities.OTPVerifyFragment;
import com.raltebex.nmc.activities.RegistrationFragment;
import com.raltebex.nmc.adapter.AdapterBusStopRecycleView;
import com.raltebex.nmc.database.DbHelper;
import com.raltebex.nmc.dto.BusStopDetails;
import com.raltebex.nmc.dto.ETAData;
import com.raltebex.nmc.dto.FavoriteData;
import com.raltebex.nmc.dto.RouteDetails;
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
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Provides Bus Stops available to the user at nearest bus stop.
 */
public class BusStopFragment extends Fragment implements AdapterBusStopRecycleView.ItemListener, OnMapReadyCallback, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set in onCreateView and set again from the same sheet view in each response handler; the
     * list buttons and the response code change its peek height.
     */
    BottomSheetBehavior bottomSheetBehavior;
    /**
     * Stays null until onMapReady runs, so code that can run before the map is ready, such as the
     * GPS receiver, checks it first.
     */
    private GoogleMap mMap;
    View rootView;
    /**
     * Listens for location broadcasts between onCreateView and onDestroyView.
     */
    private BroadcastReceiver locRecieverBroadCast;
    /**
     * Search box whose text is a typed query, an address from reverse geocoding or a saved stop's
     * label; touching it clears the current search point.
     */
    private AutoCompleteTextView autoTextOrigin;
    ImageButton listUpButton, listDownButton, gpsButton, favoriteButton;
    TextView travelTimeView, pleaseWaitView, busStopNameView;
    LinearLayout bottomSheetLayout;
    ImageView pinImage, arrowImage;
    /**
     * Suggestions from the last filter pass that returned results, in the same order as the
     * adapter's visible strings; an item click reads this list by position.
     */
    private ArrayList<Suggestion> allSuggestions;
    /**
     * The suggestion last picked from the dropdown; getSearchByBusStop reads its coordinates while
     * searchStatus is set.
     */
    private Suggestion webSuggestion;
    /**
     * Rows given to the sheet's RecyclerView, rebuilt from scratch by each response handler.
     */
    private ArrayList<BusStopDetails> etaBusStopDetailList;
    /**
     * Raw ETA records parsed from the last response, one per route entry.
     */
    private ArrayList<ETAData> ETABusStopList;
    /**
     * Stops from the last getNearestBusStop response, in the order their markers were added;
     * marker ids are turned into indexes into this list.
     */
    private ArrayList<RouteDetails> NearestBusStopList;
    private Tracker mTracker;
    /**
     * Coordinates are kept as strings, and an empty string means no point is known. current* holds
     * the search point, lastGps* the last GPS fix, and nearestBusStop* the stop shown in the sheet.
     */
    private String currentLat = "", currentLon = "", lastGpsLat = "", lastGpsLon = "", nearestBusStopName = "", travelTime = "", nearestBusStopLat = "", nearestBusStopLon = "";
    SupportMapFragment mapFragment;
    AdapterBusStopRecycleView busStopAdapter;
    /**
     * Pixel sizes worked out in onCreateView: peekHeight equals halfScreenHeight, and listHeight
     * is the screen height minus the top header.
     */
    int peekHeight, screenHeight, halfScreenHeight, listHeight;
    private DbHelper dbHelper;
    View bottomSheetView;
    AlertDialogManager alertDialogManager = new AlertDialogManager();
    /**
     * lastTotalMarker is the id number of the first marker in the current batch, and
     * currentTotalMarker is the size of the previous batch; together they turn a marker id into an
     * index into NearestBusStopList.
     */
    private int lastTotalMarker = 0, currentTotalMarker = 0;
    /**
     * Marker whose info window was opened last, so a second tap on it closes the window instead of
     * opening it again.
     */
    private Marker lastOpenned = null;
    /**
     * When set, a tap on this marker hides its info window instead of showing it.
     */
    private Marker userMarker = null;
    /**
     * Receives every bus stop marker added by getNearestBusStop.
     */
    private ArrayList<Marker> MapMarkerList = new ArrayList<Marker>();
    /**
     * searchStatus is true while a camera move made by the code is still settling, and blocks the
     * camera-idle refetch and info-window taps; gpsLocation lets GPS broadcasts move the search
     * point; isAutoSuggestion lets the search box ask the server for suggestions;
     * BusStopApiAlreadyCall stops the GPS receiver from starting more than one nearest-stop
     * request.
     */
    private boolean searchStatus = false, gpsLocation = true, isAutoSuggestion = false, BusStopApiAlreadyCall = false;
    String screenName = "NextBus BusStop Screen";
    /**
     * Request code for the location settings screen opened from showGPSDiabledDialog.
     */
    private static final int GPS_ENABLE_REQUEST = 0x1001;
    /**
     * The hosting activity, stored when the view is created and used for toasts, dialogs,
     * preferences and network checks in callbacks.
     */
    private Context myContext = null;
    /**
     * True between onCreateView and onDestroyView; response callbacks check it so that they don't
     * change views or show dialogs after the view is gone.
     */
    boolean isViewActive = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        myContext = getActivity();
        isViewActive = true;
        // To change app into selected language code
        String lang = AppUtil.getStringValueFromPrefrence(getActivity(), AppConstant.PREF_LANGUAGE);
        // Locale.setDefault changes the default for the whole process, and updateConfiguration
        // applies the language to the activity's resources before inflation, so every string
        // loaded from here on uses it.
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getActivity().getResources().updateConfiguration(config, getActivity().getResources().getDisplayMetrics());
        // The layout is inflated after the locale update so that the text resolved during
        // inflation is in the chosen language.
        rootView = inflater.inflate(R.layout.fragment_bus_stop, container, false);
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        bottomSheetView = rootView.findViewById(R.id.bottom_sheet);
        arrowImage = bottomSheetView.findViewById(R.id.arrowUpDown);
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        // Example: a 1920-pixel-high display gives halfScreenHeight 960, which becomes the sheet's
        // peek height and the offset used for the list button and the map padding.
        screenHeight = mDisplayMetrics.heightPixels;
        halfScreenHeight = (screenHeight / 2);

        // Initialize Google Analytic tracker
        mTracker = ((ApplicationClass) getActivity().getApplicationContext()).getDefaultTracker();

        // Create object of DB for fetching data
        dbHelper = new DbHelper(getActivity());

        // initUI looks up views in both rootView and bottomSheetView, so it must run after both
        // are set; the receiver below also uses autoTextOrigin and pinImage, which initUI assigns.
        initUI();

        // Initialize gps broadcast receiver
        locRecieverBroadCast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent in) {
                // The broadcast carries the coordinates as strings; a fix missing either one is
                // ignored.
                String latitude = in.getStringExtra("extra_latitude");
                String longitude = in.getStringExtra("extra_longitude");

                // A fix is used only while gpsLocation is true, so after the user picks a
                // suggestion, taps a stop or pans the map, later fixes leave the search point
                // alone until the GPS button is pressed.
                if (!(latitude == null || longitude == null) && gpsLocation) {
                    lastGpsLat = latitude;
                    lastGpsLon = longitude;
                    currentLat = latitude;
                    currentLon = longitude;
                    LogManager.printLog("Bus Stop Gps ", "\n Latitude : " + latitude + "\n Longitude: " + longitude);

                    // The stored coordinates are updated even without a network; only the request
                    // waits for one.
                    if (AppUtil.isNetworkAvailable(myContext)) {
                        // BusStopApiAlreadyCall becomes true as soon as any getNearestBusStop call
                        // starts, so only the first usable fix while the search box is visible
                        // starts a request; later fixes only update the stored coordinates and the
                        // pin.
                        if (gpsLocation && !BusStopApiAlreadyCall && autoTextOrigin.getVisibility() == View.VISIBLE) {
                            // To call api one time when view is shown
                            searchStatus = true;

                            // mMap can still be null when the first fix comes before onMapReady;
                            // the request still runs in that case, and its response centres the
                            // camera.
                            if (mMap != null) {
                                // Set current location on the map
                                CameraPosition INIT = new CameraPosition.Builder()
                                        .target(new LatLng(Double.valueOf(latitude), Double.valueOf(longitude)))
                                        .zoom(AppConstant.SEACHMAPZOOM)
                                        .build();
                                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(INIT));
                            }

                            // Call api stop to display on map
                            getNearestBusStop(Double.parseDouble(currentLat), Double.parseDouble(currentLon));
                            // isAutoSuggestion is cleared before the reverse geocode so that the
                            // returned address is written into the search box.
                            isAutoSuggestion = false;
                            getReverseGeoCode(currentLat, currentLon);
                        }
                    } else {
                        // With no network the alert is shown on every fix that arrives while the
                        // view exists.
                        if (isViewActive) {
                            alertDialogManager.showAlertInternetConnection(myContext);
                        }
                    }

                    // Shown for any accepted fix, whether or not a request was sent.
                    pinImage.setVisibility(View.VISIBLE);
                }
            }
        };
        // The location arrives through LocalBroadcastManager as the string extras "extra_latitude"
        // and "extra_longitude". Unregistered in onDestroyView; each new view registers again.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(locRecieverBroadCast, new IntentFilter(GooglePlayServicesHelper.ACTION_LOCATION_BROADCAST));

        // Application list up/down button
        listUpButton = rootView.findViewById(R.id.btnListUp);
        listDownButton = rootView.findViewById(R.id.btnListdown);
        gpsButton = rootView.findViewById(R.id.btnGps);

        // Both list buttons stay hidden until the first successful nearest-stop response shows the
        // sheet.
        listDownButton.setVisibility(View.GONE);
        listUpButton.setVisibility(View.GONE);
        peekHeight = halfScreenHeight;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listDownButton.getLayoutParams();
        // The bottom margin of halfScreenHeight places the list-down button on the top edge of the
        // sheet when it is at its half-screen peek height.
        params.setMargins(0, 0, 0, halfScreenHeight);
        listDownButton.setLayoutParams(params);

        RelativeLayout.LayoutParams gpsParams = (RelativeLayout.LayoutParams) gpsButton.getLayoutParams();
        // 30 pixels from the right edge and 50 pixels above the sheet's top edge; with
        // halfScreenHeight 960 the bottom margin is 1010.
        gpsParams.setMargins(0, 0, 30, halfScreenHeight + 50);
        gpsButton.setLayoutParams(gpsParams);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The sheet's list can fill everything below the top header; both response handlers give
        // the RecyclerView this height.
        listHeight = metrics.heightPixels - getResources().getDimensionPixelSize(R.dimen.top_header_height);

        listUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listDownButton.setVisibility(View.VISIBLE);
                listUpButton.setVisibility(View.GONE);
                // Restores the half-screen peek height, showing the collapsed sheet again.
                bottomSheetBehavior.setPeekHeight(peekHeight);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        listDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listUpButton.setVisibility(View.VISIBLE);
                listDownButton.setVisibility(View.GONE);
                // A peek height of 0 with the collapsed state slides the sheet fully out of view,
                // leaving only the list-up button to bring it back.
                bottomSheetBehavior.setPeekHeight(0);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        // Button onClick Listener for gps location button
        gpsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Get latest location from preference and set in map
                if (lastGpsLat != null && lastGpsLon != null && !lastGpsLat.equalsIgnoreCase("")) {
                    gpsLocation = true;
                    // Fetch location from preference
                    currentLat = AppUtil.getStringValueFromPrefrence(myContext, AppConstant.PREF_CURRENT_LAT);
                    currentLon = AppUtil.getStringValueFromPrefrence(myContext, AppConstant.PREF_CURRENT_LON);
                    LogManager.printLog("Gps ", "\n Latitude : " + lastGpsLat + "\n Longitude: " + lastGpsLon);
                    // The sheet callback hides this button while the sheet is expanded; in that
                    // state, and with no network, control falls through to the connection alert
                    // below.
                    if (gpsButton.getVisibility() == View.VISIBLE) {
                        // Check for internet connection and call Api for next Bus Stops
                        if (AppUtil.isNetworkAvailable(myContext)) {
                            searchStatus = true;
                            // Set current location on the map
                            CameraPosition INIT = new CameraPosition.Builder()
                                    .target(new LatLng(Double.valueOf(lastGpsLat), Double.valueOf(lastGpsLon)))
                                    .zoom(AppConstant.SEACHMAPZOOM)
                                    .build();
                            if (mMap != null) {
                                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(INIT));
                            }
                            // Call api stop to display on map
                            getNearestBusStop(Double.parseDouble(lastGpsLat), Double.parseDouble(lastGpsLon));
                            isAutoSuggestion = false;
                            getReverseGeoCode(lastGpsLat, lastGpsLon);
                            return;
                        }
                    }
                    // Reached on every path that does not return above.
                    alertDialogManager.showAlertInternetConnection(myContext);
                } else {
                    // Show alert to fetch location from gps or Mobile
                    alertDialogManager.showAlertWithMessage(myContext, getString(R.string.gps_location));
                }
            }
        });

        // The same view as bottomSheetView; the callback set below stays attached when later code
        // calls BottomSheetBehavior.from again on that view.
        bottomSheetBehavior = BottomSheetBehavior.from(rootView.findViewById(R.id.bottom_sheet));

        // Needs arrowImage, which is assigned above.
        blinkArrow();
        // Listener for bottom slider to change the arrow and button visibility at open and close
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // INVISIBLE keeps the buttons' layout space while they are hidden behind the
                // expanded sheet; the collapsed state shows them again, and other states leave
                // them as they are.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    arrowImage.setImageResource(R.mipmap.arrow_down_yellow);
                    listDownButton.setVisibility(View.INVISIBLE);
                    gpsButton.setVisibility(View.INVISIBLE);
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    arrowImage.setImageResource(R.mipmap.arrow_up_yellow);
                    listDownButton.setVisibility(View.VISIBLE);
                    gpsButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        // Initialize Map Fragment
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // The map fragment comes from the layout as a child fragment; if it is missing, a new one
        // is created and placed into the R.id.map container through getFragmentManager.
        if (mapFragment == null) {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            mapFragment = SupportMapFragment.newInstance();
            ft.replace(R.id.map, mapFragment).commit();
        }
        // onMapReady runs asynchronously once the map is ready; until then mMap stays null.
        mapFragment.getMapAsync(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // isViewActive is cleared first, so responses still in flight skip their UI work, and the
        // receiver is unregistered so that no fixes reach the views of this destroyed view.
        super.onDestroyView();
        isViewActive = false;
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(locRecieverBroadCast);
    }

    // Animation to blink arrow up and down
    private void blinkArrow() {
        // Moves the arrow down by 0.4 of its parent's height over 500 ms and back up, so one full
        // bounce takes one second and repeats forever.
        Animation mAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.4f);

        mAnimation.setDuration(500);
        mAnimation.setRepeatCount(TranslateAnimation.INFINITE);
        mAnimation.setRepeatMode(TranslateAnimation.REVERSE);
        mAnimation.setInterpolator(new LinearInterpolator());
        arrowImage.setAnimation(mAnimation);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view onClick event
        int id = item.getItemId();
        // Home finishes the hosting activity; the other items ask the host, cast to FragmentHost,
        // to show another fragment.
        if (id == R.id.nav_home) {
            getActivity().finish();
        } else if (id == R.id.nav_saved_trip) {
            ((FragmentHost) getActivity()).showFragment(new SavedTripsFragment());
        } else if (id == R.id.nav_saved_bus_stop) {
            ((FragmentHost) getActivity()).showFragment(new SavedBusStopsFragment());
        } else if (id == R.id.nav_report_issue) {
            // An empty PREF_APP_REG preference leads to registration first: the OTP screen if
            // PREF_OTP_VERIFY is "1", otherwise the registration form; any stored value goes
            // straight to the feedback screen.
            if (AppUtil.getStringValueFromPrefrence(getActivity(), "PREF_APP_REG").equalsIgnoreCase("")) {
                if (AppUtil.getStringValueFromPrefrence(getActivity(), "PREF_OTP_VERIFY").equalsIgnoreCase("1")) {
                    ((FragmentHost) getActivity()).showFragment(new OTPVerifyFragment());
                } else {
                    ((FragmentHost) getActivity()).showFragment(new RegistrationFragment());
                }
            } else {
                ((FragmentHost) getActivity()).showFragment(new BusFeedBackFragment());
            }
        }
        // The drawer is closed for every item, and returning true marks the item as handled and
        // selected.
        DrawerLayout drawer = rootView.findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void initUI() {

        // Initialization of Navigation View
        final DrawerLayout drawer = rootView.findViewById(R.id.drawer_layout);
        // The drawer is set to GONE whenever it finishes closing and to VISIBLE when it opens, so
        // between uses it takes no space on the screen.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                getActivity(), drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            public void onDrawerClosed(View view) {
                drawer.setVisibility(View.GONE);
            }

            public void onDrawerOpened(View drawerView) {
                drawer.setVisibility(View.VISIBLE);
            }
        };
        drawer.addDrawerListener(toggle);
        // syncState brings the toggle's indicator in line with the drawer's current open or closed
        // state.
        toggle.syncState();
        drawer.setVisibility(View.GONE);

        NavigationView navigationView = rootView.findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The drawer is made visible along with the open call, because it is GONE while closed.
        ImageButton navigationButton = rootView.findViewById(R.id.navigationBtn);
        navigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
                drawer.setVisibility(View.VISIBLE);
            }
        });

        // Set bus stop name and estimated time arrival in minutes
        busStopNameView = rootView.findViewById(R.id.txt_bus_stop_name);
        travelTimeView = rootView.findViewById(R.id.tv_travel_time);
        ImageButton directionButton = rootView.findViewById(R.id.img_direction);

        // button to save bus stops as favorite
        favoriteButton = bottomSheetView.findViewById(R.id.btn_favorites);

        // Show loading please wait text when API is calling
        pleaseWaitView = rootView.findViewById(R.id.text_please_wait);
        // Shown only while a nearest-stop request is in flight.
        pleaseWaitView.setVisibility(View.GONE);

        // Auto complete text view for bus stop search
        autoTextOrigin = rootView.findViewById(R.id.autoCompleteBusStop);
        bottomSheetLayout = rootView.findViewById(R.id.bottom_sheet);
        // The sheet stays hidden until a nearest-stop response is parsed without error.
        bottomSheetLayout.setVisibility(View.GONE);

        pinImage = rootView.findViewById(R.id.pin);

        // The pin starts with no offset, matching a map with no bottom padding; the response
        // handlers move it when they add padding.
        FrameLayout.LayoutParams pinParams = (FrameLayout.LayoutParams) pinImage.getLayoutParams();
        pinParams.setMargins(0, 0, 0, 0);
        pinImage.setLayoutParams(pinParams);

        // Back button onClick
        ImageButton backButton = rootView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        // Save Bus Stop to DB for future use
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Check for bus stop details is available add to saved favorites
                if (!AppUtil.isEmpty(nearestBusStopName)) {
                    // Whenever the count exceeds MAX_FAVORITE_COUNT, the row with the lowest ID is
                    // deleted before a stop is added; a removal deletes this stop alone. Both
                    // branches below perform the same toggle.
                    if (dbHelper.getFavoriteLocationList().size() > AppConstant.MAX_FAVORITE_COUNT) {
                        // Both branches toggle the same way: if no row has this stop's name, it is
                        // saved and the star turns gold, otherwise its row is removed and the star
                        // turns grey.
                        if (!isFavoriteExist(nearestBusStopName)) {
                            // Remove the oldest favorite entry
                            dbHelper.deleteTableRowData("TABLE_FAVORITE_LIST", "ID =(SELECT MIN(ID) FROM TABLE_FAVORITE_LIST)");
                            FavoriteData savedData = new FavoriteData();
                            savedData.setFavoriteName(nearestBusStopName);
                            savedData.setLatitude(nearestBusStopLat);
                            savedData.setLongitude(nearestBusStopLon);
                            // Save bus stop to favorite list in db
                            dbHelper.insertFavoriteListData(savedData);
                            AppUtil.makeToast(getActivity(), getString(R.string.saved_bus_stop_favorites), false);
                            // Colour 0 is fully transparent, leaving only the star image on the
                            // button.
                            favoriteButton.setBackgroundColor(0);
                            favoriteButton.setImageResource(R.mipmap.golden_star);
                        } else {
                            // Remove bust stop from favorite list
                            removeFavoriteData();
                            AppUtil.makeToast(getActivity(), getString(R.string.remove_bus_stop_favorites), false);
                            favoriteButton.setImageResource(R.mipmap.grey_star);
                        }
                    } else {
                        if (!isFavoriteExist(nearestBusStopName)) {
                            FavoriteData savedData = new FavoriteData();
                            savedData.setFavoriteName(nearestBusStopName);
                            savedData.setLatitude(nearestBusStopLat);
                            savedData.setLongitude(nearestBusStopLon);
                            // Save bus stop to favorite list in db
                            dbHelper.insertFavoriteListData(savedData);
                            AppUtil.makeToast(getActivity(), getString(R.string.saved_bus_stop_favorites), false);
                            favoriteButton.setBackgroundColor(0);
                            favoriteButton.setImageResource(R.mipmap.golden_star);
                        } else {
                            // Remove bust stop from favorite list
                            removeFavoriteData();
                            AppUtil.makeToast(getActivity(), getString(R.string.remove_bus_stop_favorites), false);
                            favoriteButton.setImageResource(R.mipmap.grey_star);
                        }
                    }
                }
                // The analytics event is sent on every tap, even when no stop name is known yet.
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("Save Bus Stop as Favorites")
                        .build());
            }
        });

        // Direction button on bottom sliding panel for next bus stop to reach destination
        directionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open walking directions to the nearest bus stop in Google Maps
                if (currentLat.equalsIgnoreCase(nearestBusStopLat) && currentLon.equalsIgnoreCase(nearestBusStopLon)) {
                    // Show alert same location found for current location
                    Toast.makeText(myContext, getString(R.string.error_same_location), Toast.LENGTH_LONG).show();
                } else {
                    // An empty search point means none is known, for example right after the
                    // search box was touched.
                    if (!currentLat.equalsIgnoreCase("") && !currentLon.equalsIgnoreCase("")) {
                        try {
                            // Google Maps directions URL from the search point (saddr) to the stop
                            // (daddr), with dirflg=w set.
                            String urlString = "http://maps.google.com/maps?saddr=" + currentLat + "," + currentLon + "&daddr=" + nearestBusStopLat + "," + nearestBusStopLon + "&dirflg=w";
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(urlString));
                            // Setting the class name sends the intent only to the Google Maps app;
                            // if that app or activity is not installed, startActivity throws and
                            // the catch shows a toast.
                            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                            startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(myContext, "Please update your google map service", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(myContext, getString(R.string.gps_location), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Lister for on touch of auto completer
        autoTextOrigin.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch clears the query and the search point and turns server suggestions
                // on, so new typing starts a new search; returning false lets the view still take
                // focus and place the cursor.
                autoTextOrigin.setText("");
                currentLat = "";
                currentLon = "";
                isAutoSuggestion = true;
                autoTextOrigin.setError(null);
                return false;
            }
        });

        // Bind the adapter to the autoMessage text view
        autoTextOrigin.setAdapter(new PlacesAutoCompleteAdapter(myContext, R.layout.list_item));
        // A threshold of 1 starts filtering, and so a server call, from the first typed character.
        autoTextOrigin.setThreshold(1);
        autoTextOrigin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only a key event carrying Enter is consumed, to hide the keyboard; IME actions
                // without a key event return false and get the default handling.
                if (keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(autoTextOrigin.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }

        });

        autoTextOrigin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Listener to fetch bus stop on clicking of any auto complete suggestion from server
                webSuggestion = allSuggestions.get(position);
                currentLat = webSuggestion.m_latitude;
                currentLon = webSuggestion.m_longitude;
                LogManager.printLog("Location Suggestion ", "" + webSuggestion.m_suggestion + ", " + webSuggestion.m_latitude + ", " + webSuggestion.m_longitude);
                hideKeyboard();
                searchStatus = true;
                // Turning GPS following off keeps later fixes from moving the search point away
                // from the chosen suggestion.
                gpsLocation = false;
                // Fetch bus stop from server for the selected points
                if (AppUtil.isNetworkAvailable(myContext)) {
                    // The response centres the camera on the nearest stop rather than on the
                    // suggestion, because gpsLocation is false.
                    getNearestBusStop(Double.valueOf(currentLat), Double.valueOf(currentLon));
                } else {
                    alertDialogManager.showAlertInternetConnection(myContext);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a screen view to analytics each time the fragment resumes.
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {

        // The marker offsets start over because a new map is being set up; see the comment below.
        mMap = googleMap;
        // A new map (the view is made again on return from a drawer screen) numbers its markers
        // from m0 again, so the offset starts over.
        lastTotalMarker = 0;
        currentTotalMarker = 0;
        // The map starts with no padding and the pin with no offset; a nearest-stop response adds
        // both together.
        mMap.setIndoorEnabled(false);
        mMap.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pinImage.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        pinImage.setLayoutParams(params);

        // Set custom map style format
        try {
            // setMapStyle returns false when the style cannot be applied, and loadRawResourceStyle
            // throws NotFoundException when the raw resource is missing; either way the map keeps
            // its default style.
            boolean success = mMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                            myContext, R.raw.map_style));
            if (!success) {
                LogManager.printLog("Home Screen", "Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            LogManager.printLog("Home Screen", "Can't find style. Error: " + e);
        }

        // A saved stop handed over through preferences takes priority; the flag is cleared at once
        // so that the hand-over is used by only one map load.
        if (AppUtil.getStringValueFromPrefrence(getActivity(), "PREF_SAVED_BUS_STOP").equalsIgnoreCase("savedBusStop")) {
            // Get saved bus stop from Saved bus stop fragment
            AppUtil.saveStringValueInPrefrence(getActivity(), "PREF_SAVED_BUS_STOP", "");
            String savedBsAddress = AppUtil.getStringValueFromPrefrence(getActivity(), "PREF_BUS_STOP_TEXT");
            String resultLat = AppUtil.getStringValueFromPrefrence(getActivity(), "PREF_BUS_STOP_LAT");
            String resultLon = AppUtil.getStringValueFromPrefrence(getActivity(), "PREF_BUS_STOP_LON");

            // The saved stop's coordinates become the search point, with GPS following off so that
            // fixes don't replace them.
            currentLat = resultLat;
            currentLon = resultLon;

            // Zoom current route to desired level
            CameraPosition INIT = new CameraPosition.Builder()
                    .target(new LatLng(Double.valueOf(currentLat), Double.valueOf(currentLon)))
                    .zoom(AppConstant.SEACHMAPZOOM)
                    .build();
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(INIT));
            pinImage.setVisibility(View.VISIBLE);
            // The saved label fills the search box while isAutoSuggestion is false, so the text
            // does not start a server suggestion request.
            autoTextOrigin.setText(savedBsAddress);
            hideKeyboard();
            searchStatus = true;
            gpsLocation = false;
            isAutoSuggestion = false;
            if (AppUtil.isNetworkAvailable(myContext)) {
                getNearestBusStop(Double.valueOf(resultLat), Double.valueOf(resultLon));
            } else {
                alertDialogManager.showAlertInternetConnection(myContext);
            }
            pinImage.setVisibility(View.VISIBLE);
        } else {
            // Set last know location from preference to find nearest bus stops
            if (!AppUtil.getStringValueFromPrefrence(myContext, AppConstant.PREF_CURRENT_LAT).isEmpty()) {
                currentLat = AppUtil.getStringValueFromPrefrence(myContext, AppConstant.PREF_CURRENT_LAT);
                currentLon = AppUtil.getStringValueFromPrefrence(myContext, AppConstant.PREF_CURRENT_LON);
                lastGpsLat = AppUtil.getStringValueFromPrefrence(myContext, AppConstant.PREF_CURRENT_LAT);
                lastGpsLon = AppUtil.getStringValueFromPrefrence(myContext, AppConstant.PREF_CURRENT_LON);

                // Zoom current route to desired level
                CameraPosition INIT = new CameraPosition.Builder()
                        .target(new LatLng(Double.valueOf(currentLat), Double.valueOf(currentLon)))
                        .zoom(AppConstant.SEACHMAPZOOM)
                        .build();
                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(INIT));
                pinImage.setVisibility(View.VISIBLE);
                if (AppUtil.isNetworkAvailable(myContext)) {
                    searchStatus = true;
                    getNearestBusStop(Double.parseDouble(currentLat), Double.parseDouble(currentLon));
                    isAutoSuggestion = false;
                    getReverseGeoCode(currentLat, currentLon);
                } else {
                    alertDialogManager.showAlertInternetConnection(myContext);
                }
            } else if (AppUtil.getStringValueFromPrefrence(myContext, AppConstant.PREF_GPS_STATUS).equals("false")) {
                // Check if GPs is disabled prompt user to enable it from settings
                searchStatus = true;
                // searchStatus is set so that the camera-idle callback from this move does not
                // start a request for the default centre; nothing here clears it, so panning has
                // no effect until some request's response starts the two-second reset.
                CameraUpdate defaultCenter = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                        .target(new LatLng(Double.parseDouble(AppConstant.defaultLatitude), Double.parseDouble(AppConstant.defaultLongitude)))
                        .zoom(AppConstant.INITIALZOOM).build());
                mMap.moveCamera(defaultCenter);
                pinImage.setVisibility(View.GONE);
                showGPSDiabledDialog();
            } else {
                searchStatus = true;
                CameraUpdate defaultCenter = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                        .target(new LatLng(Double.parseDouble(AppConstant.defaultLatitude), Double.parseDouble(AppConstant.defaultLongitude)))
                        .zoom(AppConstant.INITIALZOOM).build());
                mMap.moveCamera(defaultCenter);
                pinImage.setVisibility(View.GONE);
            }
        }

        // Listener to move map
        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // The camera target is the centre of the visible area left after the map padding,
                // so it lines up with the pin, which is shifted by the same amount.
                double centerLat = mMap.getCameraPosition().target.latitude;
                double centerLon = mMap.getCameraPosition().target.longitude;
                LogManager.printLog("centerLat 1", "" + centerLat);
                LogManager.printLog("centerLong 1", "" + centerLon);

                if (AppUtil.isNetworkAvailable(getActivity())) {
                    // Camera moves made by the code set searchStatus and clear it two seconds
                    // after the response, so only user pans reach the refetch below.
                    if (!searchStatus) {
                        currentLat = "" + centerLat;
                        currentLon = "" + centerLon;
                        // Call api again to get next bus stop on moving map
                        getNearestBusStop(centerLat, centerLon);
                        isAutoSuggestion = false;
                        // Panning takes the search point off GPS, so later fixes don't pull the
                        // map back to the device location.
                        gpsLocation = false;
                        getReverseGeoCode(String.valueOf(centerLat), String.valueOf(centerLon));
                    }
                } else {
                    alertDialogManager.showAlertInternetConnection(myContext);
                }

            }
        });

        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker arg0) {
                // Returning null here makes the map use its default window frame, filled with the
                // view from getInfoContents.
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // Drops the first character of the marker id and parses the rest, so id m7 gives
                // 7.
                int position = Integer.parseInt(marker.getId().substring(1));

                View info = getLayoutInflater().inflate(R.layout.infowindow_bus_stop, null);
                TextView name = info.findViewById(R.id.tv_bus_stop_name);
                // Example: a first response with 5 stops creates m0 to m4 with an offset of 0; the
                // next response raises the offset to 5, so if its ids continue from m5, m7 maps to
                // index 2 of the new list.
                int indexPosition = position - lastTotalMarker;
                name.setText(NearestBusStopList.get(indexPosition).getBusStopName());
                return info;
            }
        });

        // Show only one info window at a time (open and close for the same)
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Any open window is closed first, so at most one is shown; a second tap on the
                // same marker leaves it closed and resets lastOpenned.
                if (lastOpenned != null) {
                    // Check if click is made on the same marker
                    lastOpenned.hideInfoWindow();
                    if (lastOpenned.equals(marker)) {
                        // Nullify app foe double click to close the info window
                        lastOpenned = null;
                        return true;
                    }
                }
                if (userMarker != null && userMarker.equals(marker)) {
                    marker.hideInfoWindow();
                } else {
                    marker.showInfoWindow();
                }
                lastOpenned = marker;
                // Returning true consumes the tap, so the map does not run its default marker
                // action, which would also move the camera.
                return true;
            }
        });

        // Click listener for info window contents
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Taps are ignored while searchStatus is set, because a new marker batch may still
                // be settling and the offset maths could use the wrong list.
                int position = Integer.parseInt(marker.getId().substring(1));
                if (AppUtil.isNetworkAvailable(myContext)) {
                    if (!searchStatus) {
                        int indexPosition = position - lastTotalMarker;
                        String busStoplat = NearestBusStopList.get(indexPosition).getLatitude();
                        String busStopLon = NearestBusStopList.get(indexPosition).getLongitude();
                        String nearestBusStoId = NearestBusStopList.get(indexPosition).getBusStopId();
                        String busStoName = NearestBusStopList.get(indexPosition).getBusStopName();
                        // These fields now describe the tapped stop, so the favorite button, the
                        // direction button and the sheet heading all refer to it.
                        nearestBusStopLat = busStoplat;
                        nearestBusStopLon = busStopLon;
                        nearestBusStopName = busStoName;
                        // Stops GPS fixes from replacing the tapped stop as the search point.
                        gpsLocation = false;
                        // Call next bus with bus stop id
                        getSearchByBusStop(busStoplat, busStopLon, nearestBusStoId);
                    }
                } else {
                    alertDialogManager.showAlertInternetConnection(myContext);
                }
            }
        });

    }

    /**
     * @param input String for searching suggestion
     * @return get autocomplete suggestion from server
     */
    private ArrayList<Suggestion> autocomplete(String input) {
        // Returns null when building the request, the HTTP call or parsing fails, or when the
        // status is not the success text; performFiltering treats null as no results.
        ArrayList<Suggestion> resultList = null;

        try {
            // Request body: one parameter object with the device id and the typed text, plus the
            // server method name, encrypted and URL-encoded into a single form field.
            HashMap<String, String> nameValuePairs = new HashMap<String, String>();
            JSONArray jsonArray = new JSONArray();
            JSONObject innerObj = new JSONObject();
            innerObj.put(AppConstant.JN_DEVICE_ID, AppUtil.getDeviceId(myContext));
            innerObj.put(AppConstant.JN_TEXT, input);
            jsonArray.put(innerObj);
            JSONObject jObjData = new JSONObject();
            jObjData.put(AppConstant.JN_PARAMETER, jsonArray);
            jObjData.put(AppConstant.JN_METHOD_NAME, "getSuggestions");
            String requestJson = jObjData.toString();
            String encryptedStr = new AppUtil().getEncription(requestJson);
            nameValuePairs.put(AppConstant.JN_REQSTR, URLEncoder.encode(encryptedStr, "UTF-8"));
            LogManager.printLog("Get Bus Stop Suggestion Request:- ", "" + requestJson);
            // handleJsonPOSTRequest blocks until the server answers, so this method must run off
            // the UI thread; the only caller is performFiltering, which runs on the Filter's
            // worker thread.
            String resp = HttpClient.handleJsonPOSTRequest(UrlConfiguration.BASE_URL + "/GetRequestString", nameValuePairs, null, null);
            String jsonResponse = new AppUtil().getDecryption(resp);
            LogManager.printLog("Get Bus Stop Suggestion Response:- ", "" + jsonResponse);
            JSONObject jsonObj = new JSONObject(jsonResponse);
            final String responseStatus = jsonObj.getString(AppConstant.JN_STATUS);
            // Success is shown by the status field holding the literal text "null"; any other
            // value is an error message shown as a toast.
            if (responseStatus.equalsIgnoreCase("null")) {
                JSONArray predsJsonArray = jsonObj.getJSONArray(AppConstant.JN_PREDICTIONS);
                resultList = new ArrayList<Suggestion>(predsJsonArray.length());
                // Each prediction gives one Suggestion with its description and coordinates as
                // strings; an entry missing a field throws, and the whole call then returns null.
                for (int i = 0; i < predsJsonArray.length(); i++) {
                    Suggestion suggestion = new Suggestion();
                    suggestion.m_suggestion = predsJsonArray.getJSONObject(i).getString(AppConstant.JN_DESCRIPTION);
                    suggestion.m_latitude = predsJsonArray.getJSONObject(i).getString(AppConstant.JN_LATITUDE);
                    suggestion.m_longitude = predsJsonArray.getJSONObject(i).getString(AppConstant.JN_LONGITUDE);
                    resultList.add(suggestion);
                }
            } else {
                // Show alert message
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        AppUtil.makeToast(myContext, responseStatus, false);
                    }
                });
            }
        } catch (Exception e) {
            LogManager.printLog("NextBUs", "Cannot process JSON results" + e);
        }
        return resultList;
    }

    public void getNearestBusStop(Double startLatitude, Double startLongitude) {

        HashMap<String, String> nameValuePairs = new HashMap<String, String>();
        // The loading text is shown and the star reset to grey until the response sets it from the
        // database.
        pleaseWaitView.setVisibility(View.VISIBLE);
        // Set before the request so the GPS receiver does not start a second request while this
        // one is in flight.
        BusStopApiAlreadyCall = true;
        // Disable favorite button to show off
        favoriteButton.setBackgroundColor(0);
        favoriteButton.setImageResource(R.mipmap.grey_star);

        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject innerObj = new JSONObject();
            innerObj.put(AppConstant.JN_DEVICE_ID, AppUtil.getDeviceId(myContext));
            // The coordinates are sent as JSON numbers, while getSearchByBusStop sends them as
            // strings.
            innerObj.put(AppConstant.JN_LATITUDE, startLatitude);
            innerObj.put(AppConstant.JN_LONGITUDE, startLongitude);
            // An empty bus stop id asks the server for the stops nearest the coordinates;
            // getSearchByBusStop uses the same method with a stop id.
            innerObj.put(AppConstant.JN_BUSSTOPID, "");
            jsonArray.put(innerObj);

            JSONObject jObjData = new JSONObject();
            jObjData.put(AppConstant.JN_PARAMETER, jsonArray);
            jObjData.put(AppConstant.JN_METHOD_NAME, "nearestBusStopwithETA");

            String strJson = jObjData.toString();
            String encryptedStr = new AppUtil().getEncription(strJson);

            nameValuePairs.put(AppConstant.JN_REQSTR, URLEncoder.encode(encryptedStr, "UTF-8"));
            LogManager.printLog("Nearest_Bus_Stop Request:- ", "" + strJson);

            // The callback runs with the response text; it is decrypted before anything else is
            // done with it.
            new AsyncRequest(getActivity(), "POST", nameValuePairs, false, new AsyncRequestCallBack() {
                @Override
                public void asyncResponse(String response, String code) {
                    String decryptedStr = new AppUtil().getDecryption(response);
                    LogManager.printLog("", "======Nearest_Bus_Stop Response======>" + decryptedStr);
                    // The lists and all map markers are reset whether or not the view is still
                    // active, so a failed or ignored response leaves the map empty.
                    etaBusStopDetailList = new ArrayList<BusStopDetails>();
                    NearestBusStopList = new ArrayList<RouteDetails>();
                    ETABusStopList = new ArrayList<ETAData>();
                    if (mMap != null) {
                        mMap.clear();
                    }
                    // Check if fragment is visible to perform any action
                    if (isViewActive) {
                        pleaseWaitView.setVisibility(View.GONE);
                        if (!AppUtil.isEmpty(decryptedStr)) {
                            try {
                                JSONObject jObj = new JSONObject(decryptedStr);
                                // Set margin of map container after the response from server
                                mMap.setPadding(0, 0, 0, halfScreenHeight);
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pinImage.getLayoutParams();
                                params.setMargins(0, 0, 0, (halfScreenHeight / 2));
                                pinImage.setLayoutParams(params);
                                // getJSONArray throws if either array is missing; the catch below
                                // then undoes the padding and shows an alert.
                                JSONArray jArrAllBusStopList = jObj.getJSONArray(AppConstant.JN_ALLNEARESTBUSSTOPS);
                                JSONArray jArrAllBusStopETAList = jObj.getJSONArray(AppConstant.JN_ETANEARESTBS);

                                // Ends up as the first stop's coordinates when at least one stop
                                // is returned, and stays 0.0 otherwise.
                                Double lat = 0.0, lon = 0.0;

                                // The new batch's ids start after those already used on this map,
                                // so the offset grows by the size of the previous batch.
                                lastTotalMarker = lastTotalMarker + currentTotalMarker;
                                for (int a = 0; a < jArrAllBusStopList.length(); a++) {
                                    JSONObject jObjBS = jArrAllBusStopList.getJSONObject(a);
                                    RouteDetails routeDetails = new RouteDetails();
                                    routeDetails.setBusStopId(jObjBS.getString(AppConstant.JN_ID));
                                    routeDetails.setBusStopName(jObjBS.getString(AppConstant.JN_NAME));
                                    routeDetails.setLatitude(jObjBS.getString(AppConstant.JN_LATITUDE));
                                    routeDetails.setLongitude(jObjBS.getString(AppConstant.JN_LONGITUDE));
                                    routeDetails.setDistance(jObjBS.getString(AppConstant.JN_DISTANCE));
                                    routeDetails.setTravelTime(jObjBS.getString(AppConstant.JN_TRAVELTIME));
                                    routeDetails.setRouteList(jObjBS.optString(AppConstant.JN_ROUTELIST));
                                    NearestBusStopList.add(routeDetails);
                                    LogManager.printLog("busStopName " + a, jObjBS.getString(AppConstant.JN_NAME));
                                    // Markers are added in list order, so the n-th marker of this
                                    // batch matches NearestBusStopList index n.
                                    Marker m = mMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.parseDouble(jObjBS.getString(AppConstant.JN_LATITUDE)), Double.parseDouble((jObjBS.getString(AppConstant.JN_LONGITUDE)))))
                                            .title(jObjBS.getString(AppConstant.JN_NAME))
                                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.bus_stop)));

                                    // Only the first and nearest stop's info window opens right
                                    // away.
                                    if (a == 0) {
                                        m.showInfoWindow();
                                    }
                                    MapMarkerList.add(m);
                                    // Every pass writes the first stop's values, so after the loop
                                    // the heading, travel time and nearest-stop fields describe
                                    // index 0; with no stops they keep their previous values.
                                    lat = Double.valueOf(jArrAllBusStopList.getJSONObject(0).getString(AppConstant.JN_LATITUDE));
                                    lon = Double.valueOf(jArrAllBusStopList.getJSONObject(0).getString(AppConstant.JN_LONGITUDE));
                                    busStopNameView.setText(jArrAllBusStopList.getJSONObject(0).getString(AppConstant.JN_NAME));
                                    nearestBusStopName = jArrAllBusStopList.getJSONObject(0).getString(AppConstant.JN_NAME);
                                    travelTime = jArrAllBusStopList.getJSONObject(0).getString(AppConstant.JN_TRAVELTIME);
                                    travelTimeView.setText(travelTime + " " + getString(R.string.e_min));
                                    nearestBusStopLat = "" + lat;
                                    nearestBusStopLon = "" + lon;
                                }

                                // Each ETA entry becomes a raw ETAData record and a display row
                                // whose colour, text and type depend on typeOfBuses.
                                for (int i = 0; i < jArrAllBusStopETAList.length(); i++) {
                                    JSONObject jObjETA = jArrAllBusStopETAList.getJSONObject(i);
                                    ETAData etaData = new ETAData();
                                    String routeId = jObjETA.getString(AppConstant.JN_ROUTEID);
                                    etaData.setRouteId(routeId);
                                    String displayName = jObjETA.getString(AppConstant.JN_DISPLAYNAME);
                                    etaData.setRouteName(displayName);
                                    String eta = jObjETA.getString(AppConstant.JN_ETA);
                                    etaData.setEta(eta);
                                    etaData.setRedBusSta(jObjETA.getString(AppConstant.JN_REDBUSSTA));
                                    String greenBustSta = jObjETA.getString(AppConstant.JN_GREENBUSSTA);
                                    etaData.setGreenBusSta(greenBustSta);
                                    String dtcBusSta = jObjETA.getString(AppConstant.JN_DTCBUSSTA);
                                    etaData.setDtcBusSta(dtcBusSta);
                                    String typeOfBuses = jObjETA.getString(AppConstant.JN_TYPEOFBUSES);
                                    etaData.setTypeOfBuses(typeOfBuses);
                                    String occupancy = jObjETA.getString(AppConstant.JN_OCCUPANCY);
                                    etaData.setOccupancy(occupancy);
                                    String busLoc = jObjETA.getString(AppConstant.JN_BUSLOCATION);
                                    etaData.setBusCurrentLocation(busLoc);
                                    String destination = jObjETA.getString(AppConstant.JN_DESTINATION);
                                    etaData.setBusDestination(destination);
                                    String busNo = jObjETA.getString(AppConstant.JN_BUSNO);
                                    etaData.setBusNo(busNo);
                                    String redBusNo = jObjETA.getString(AppConstant.JN_REDBUSNO);
                                    etaData.setRedBusNo(redBusNo);
                                    String greenBusNo = jObjETA.getString(AppConstant.JN_GREENBUSNO);
                                    etaData.setGreenBusNo(greenBusNo);
                                    etaData.setPassengers(jObjETA.getString(AppConstant.JN_PASSENGERS));
                                    String redBusFreq = jObjETA.getString(AppConstant.JN_REDBUSFREQ);
                                    etaData.setRedBusFreq(redBusFreq);
                                    String greenBusFeq = jObjETA.getString(AppConstant.JN_GREENBUSFREQ);
                                    etaData.setGreenBusFreq(greenBusFeq);
                                    String dtcData = jObjETA.getString(AppConstant.JN_DTCDATA);
                                    etaData.setDtcData(dtcData);
                                    String dtcBusFreq = jObjETA.getString(AppConstant.JN_DTCBUSFREQ);
                                    etaData.setDtcBusFreq(dtcBusFreq);
                                    String isTerminal = jObjETA.getString(AppConstant.JN_ISTERMINAL);
                                    etaData.setIsTerminal(isTerminal);
                                    String cluserBusSta = jObjETA.getString(AppConstant.JN_CLUSTERBUSSTA);
                                    etaData.setClusterBusSTA(cluserBusSta);
                                    ETABusStopList.add(etaData);

                                    // Fetch route details on the basis of bus type for each route
                                    String statusColor, showStatus, type;

                                    // typeOfBuses "8": at a terminal ("1") the row shows the
                                    // cluster STA, otherwise the ETA in minutes with type "1"; for
                                    // example, a non-terminal entry with eta "7" gives a red row
                                    // reading the eta string, " 7 ", then the minutes string. An
                                    // empty value shows the not-available text.
                                    if (typeOfBuses.equalsIgnoreCase("8")) {
                                        if (isTerminal.equalsIgnoreCase("1")) {
                                            if (!cluserBusSta.isEmpty()) {
                                                statusColor = "red";
                                                showStatus = getString(R.string.sta) + " " + cluserBusSta;
                                                type = "0";
                                            } else {
                                                statusColor = "red";
                                                showStatus = getString(R.string.sta) + " " + getString(R.string.not_available);
                                                type = "0";
                                            }
                                        } else {
                                            if (!eta.isEmpty()) {
                                                statusColor = "red";
                                                showStatus = getString(R.string.eta) + " " + eta + " " + getString(R.string.e_min);
                                                type = "1";
                                            } else {
                                                statusColor = "red";
                                                showStatus = getString(R.string.eta) + " " + getString(R.string.not_available);
                                                type = "1";
                                            }

                                        }
                                    } else if (typeOfBuses.equalsIgnoreCase("1")) {
                                        if (dtcData.equalsIgnoreCase("FREQUENCY")) {
                                            if (!dtcBusFreq.isEmpty()) {
                                                statusColor = "green";
                                                showStatus = getString(R.string.frequency) + " " + dtcBusFreq + " " + getString(R.string.e_min);
                                                type = "0";
                                            } else {
                                                statusColor = "green";
                                                showStatus = getString(R.string.frequency) + " " + getString(R.string.not_available);
                                                type = "0";
                                            }
                                        } else if (dtcData.equalsIgnoreCase("STA")) {
                                            statusColor = "green";
                                            showStatus = getString(R.string.sta) + " " + dtcBusSta;
                                            type = "0";
                                        } else {
                                            statusColor = "";
                                            showStatus = "";
                                            type = "";
                                        }
                                    } else if (typeOfBuses.equalsIgnoreCase("2")) {
                                        if (dtcData.equalsIgnoreCase("FREQUENCY")) {
                                            statusColor = "red";
                                            showStatus = getString(R.string.frequency) + " " + cluserBusSta + " " + getString(R.string.e_min);
                                            type = "0";
                                        } else if (dtcData.equalsIgnoreCase("STA")) {
                                            statusColor = "red";
                                            showStatus = getString(R.string.sta) + " " + cluserBusSta;
                                            type = "0";
                                        } else {
                                            statusColor = "";
                                            showStatus = "";
                                            type = "";
                                        }
                                    } else if (typeOfBuses.equalsIgnoreCase("4")) {
                                        if (dtcData.equalsIgnoreCase("FREQUENCY")) {
                                            statusColor = "green";
                                            showStatus = getString(R.string.frequency) + " " + greenBusFeq + " " + getString(R.string.e_min);
                                            type = "0";
                                        } else if (dtcData.equalsIgnoreCase("STA")) {
                                            statusColor = "green";
                                            showStatus = getString(R.string.sta) + " " + greenBustSta;
                                            type = "0";
                                        } else {
                                            statusColor = "";
                                            showStatus = "";
                                            type = "";
                                        }
                                    } else {
                                        statusColor = "gray";
                                        showStatus = getString(R.string.na);
                                        type = "";
                                    }

                                    // Each row carries the nearest stop's name and travel time
                                    // taken from the stop loop above, so that loop must run first.
                                    etaBusStopDetailList.add(new BusStopDetails(nearestBusStopName, travelTime, routeId, displayName, statusColor, showStatus, type, occupancy, destination, currentLat, currentLon));
                                    LogManager.printLog(" Nearest ETA " + i, jObjETA.getString(AppConstant.JN_ETA));
                                }

                                // Saved for the next response, whose offset adds this count.
                                currentTotalMarker = NearestBusStopList.size();

                                LogManager.printLog("", "New Lat " + lat);
                                LogManager.printLog("", "New Lon " + lon);

                                // Only a search started by the code moves the camera: onto the
                                // search point when following GPS, otherwise onto the nearest
                                // stop.
                                if (searchStatus) {
                                    if (gpsLocation) {
                                        // currentLat can be empty or not a number here; parsing
                                        // then throws and the camera stays where it is.
                                        try {
                                            CameraPosition INIT = new CameraPosition.Builder()
                                                    .target(new LatLng(Double.valueOf(currentLat), Double.valueOf(currentLon)))
                                                    .zoom(AppConstant.SEACHMAPZOOM)
                                                    .build();
                                            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(INIT));
                                        } catch (Exception e) {
                                        }
                                    } else {
                                        CameraPosition INIT = new CameraPosition.Builder()
                                                .target(new LatLng(lat, lon))
                                                .zoom(AppConstant.SEACHMAPZOOM)
                                                .build();
                                        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(INIT));
                                    }

                                    // searchStatus stays true for 2000 ms so the camera-idle
                                    // callback from the move above does not start another request
                                    // for the new centre.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            searchStatus = false;
                                        }
                                    }, 2000);


                                }
                                // Uses the same sheet view as in onCreateView, so the callback set
                                // there still applies.
                                bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
                                RecyclerView recyclerView = bottomSheetView.findViewById(R.id.recyclerView);
                                recyclerView.setHasFixedSize(true);

                                LinearLayout.LayoutParams recyclerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                // A fixed height keeps the list inside the area below the top
                                // header when the sheet is expanded.
                                recyclerParams.height = listHeight;
                                recyclerView.setLayoutParams(recyclerParams);

                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(myContext);
                                recyclerView.setLayoutManager(layoutManager);
                                // The row listener is empty, so tapping a row does nothing here.
                                recyclerView.setAdapter(new AdapterBusStopRecycleView(etaBusStopDetailList, getActivity(), new AdapterBusStopRecycleView.ItemListener() {
                                    @Override
                                    public void onItemClick(BusStopDetails item) {

                                    }
                                }));

                                // The sheet and list-down button appear only after a response
                                // parses without error.
                                listDownButton.setVisibility(View.VISIBLE);
                                listUpButton.setVisibility(View.INVISIBLE);
                                bottomSheetLayout.setVisibility(View.VISIBLE);

                                bottomSheetBehavior.setPeekHeight(peekHeight);

                                // The star reflects whether the nearest stop's name is already
                                // saved.
                                if (isFavoriteExist(nearestBusStopName)) {
                                    favoriteButton.setImageResource(R.mipmap.golden_star);
                                } else {
                                    favoriteButton.setImageResource(R.mipmap.grey_star);
                                }
                            } catch (Exception e) {
                                // Padding and pin go back to zero so the pin matches the map
                                // centre again without the sheet.
                                e.printStackTrace();
                                LogManager.printLog("Error", "Error in Nearest_Bus_Stop response parsing" + e);
                                mMap.setPadding(0, 0, 0, 0);
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pinImage.getLayoutParams();
                                params.setMargins(0, 0, 0, 0);
                                pinImage.setLayoutParams(params);
                                // No parsed stops gives the no-bus-stop message; a failure after
                                // some stops were parsed gives the server-failure alert.
                                if (NearestBusStopList == null || NearestBusStopList.size() == 0) {
                                    alertDialogManager.showAlertWithMessage(myContext, getString(R.string.bus_stop));
                                } else {
                                    alertDialogManager.showAlertServerFailed(myContext);
                                }
                            }
                        } else {
                            // An empty decrypted response counts as a server failure.
                            alertDialogManager.showAlertServerFailed(myContext);
                        }
                    }
                }
            }).execute(UrlConfiguration.BASE_URL + "/GetRequestString", "");
        } catch (Exception e) {
        }
    }

    /**
     * @param fromLat        Latitude of the selected bus stop
     * @param fromLng        Longitude of the selected bus stop
     * @param nearestBusStop Id of the selected bus stop
     */
    public void getSearchByBusStop(String fromLat, String fromLng, String nearestBusStop) {

        // Like getNearestBusStop but for one known stop: the request adds the stop id, and only
        // the ETA array is read, so markers and NearestBusStopList are left as they are.
        HashMap<String, String> nameValuePairs = new HashMap<String, String>();

        // Disable favorite button to show off
        favoriteButton.setBackgroundColor(0);
        favoriteButton.setImageResource(R.mipmap.grey_star);
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject innerObj = new JSONObject();
            innerObj.put(AppConstant.JN_DEVICE_ID, AppUtil.getDeviceId(myContext));
            innerObj.put(AppConstant.JN_LATITUDE, fromLat);
            innerObj.put(AppConstant.JN_LONGITUDE, fromLng);
            // Coordinates are sent as strings here.
            innerObj.put(AppConstant.JN_BUSSTOPID, nearestBusStop);
            jsonArray.put(innerObj);

            JSONObject jObjData = new JSONObject();
            jObjData.put(AppConstant.JN_PARAMETER, jsonArray);
            jObjData.put(AppConstant.JN_METHOD_NAME, "nearestBusStopwithETA");

            String requestJson = jObjData.toString();
            String encryptStr = new AppUtil().getEncription(requestJson);

            nameValuePairs.put(AppConstant.JN_REQSTR, URLEncoder.encode(encryptStr, "UTF-8"));
            LogManager.printLog("Nearest_Bus_Stop Request:- ", "" + requestJson);

            // This call passes true where the other requests pass false.
            new AsyncRequest(getActivity(), "POST", nameValuePairs, true, new AsyncRequestCallBack() {
                @Override
                public void asyncResponse(String response, String code) {
                    String decryptedStr = new AppUtil().getDecryption(response);
                    LogManager.printLog("", "======Nearest_Bus_Stop Response======>" + decryptedStr);
                    // NearestBusStopList is kept, so the marker-to-index mapping stays valid for
                    // later taps.
                    etaBusStopDetailList = new ArrayList<BusStopDetails>();
                    ETABusStopList = new ArrayList<ETAData>();
                    if (isViewActive) {
                        if (!AppUtil.isEmpty(decryptedStr)) {
                            // nearestBusStopName was set from the tapped marker before the
                            // request, so the heading shows that stop.
                            busStopNameView.setText(nearestBusStopName);
                            try {
                                JSONObject jObj = new JSONObject(decryptedStr);
                                mMap.setPadding(0, 0, 0, halfScreenHeight);
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pinImage.getLayoutParams();
                                params.setMargins(0, 0, 0, (halfScreenHeight / 2));
                                pinImage.setLayoutParams(params);
                                // The sheet's travel time is not refreshed: rows reuse travelTime
                                // from the last nearest-stop response.
                                JSONArray jArrAllBusStopETAList = jObj.getJSONArray(AppConstant.JN_ETANEARESTBS);

                                for (int i = 0; i < jArrAllBusStopETAList.length(); i++) {
                                    JSONObject jObjETA = jArrAllBusStopETAList.getJSONObject(i);
                                    ETAData etaData = new ETAData();
                                    String routeId = jObjETA.getString(AppConstant.JN_ROUTEID);
                                    etaData.setRouteId(routeId);
                                    String displayName = jObjETA.getString(AppConstant.JN_DISPLAYNAME);
                                    etaData.setRouteName(displayName);
                                    String eta = jObjETA.getString(AppConstant.JN_ETA);
                                    etaData.setEta(eta);
                                    etaData.setRedBusSta(jObjETA.getString(AppConstant.JN_REDBUSSTA));
                                    String greenBustSta = jObjETA.getString(AppConstant.JN_GREENBUSSTA);
                                    etaData.setGreenBusSta(greenBustSta);
                                    String dtcBusSta = jObjETA.getString(AppConstant.JN_DTCBUSSTA);
                                    etaData.setDtcBusSta(dtcBusSta);
                                    String typeOfBuses = jObjETA.getString(AppConstant.JN_TYPEOFBUSES);
                                    etaData.setTypeOfBuses(typeOfBuses);
                                    String occupancy = jObjETA.getString(AppConstant.JN_OCCUPANCY);
                                    etaData.setOccupancy(occupancy);
                                    String busLoc = jObjETA.getString(AppConstant.JN_BUSLOCATION);
                                    etaData.setBusCurrentLocation(busLoc);
                                    String destination = jObjETA.getString(AppConstant.JN_DESTINATION);
                                    etaData.setBusDestination(destination);
                                    String busNo = jObjETA.getString(AppConstant.JN_BUSNO);
                                    etaData.setBusNo(busNo);
                                    String redBusNo = jObjETA.getString(AppConstant.JN_REDBUSNO);
                                    etaData.setRedBusNo(redBusNo);
                                    String greenBusNo = jObjETA.getString(AppConstant.JN_GREENBUSNO);
                                    etaData.setGreenBusNo(greenBusNo);
                                    etaData.setPassengers(jObjETA.getString(AppConstant.JN_PASSENGERS));
                                    String redBusFreq = jObjETA.getString(AppConstant.JN_REDBUSFREQ);
                                    etaData.setRedBusFreq(redBusFreq);
                                    String greenBusFeq = jObjETA.getString(AppConstant.JN_GREENBUSFREQ);
                                    etaData.setGreenBusFreq(greenBusFeq);
                                    String dtcData = jObjETA.getString(AppConstant.JN_DTCDATA);
                                    etaData.setDtcData(dtcData);
                                    String dtcBusFreq = jObjETA.getString(AppConstant.JN_DTCBUSFREQ);
                                    etaData.setDtcBusFreq(dtcBusFreq);
                                    String isTerminal = jObjETA.getString(AppConstant.JN_ISTERMINAL);
                                    etaData.setIsTerminal(isTerminal);
                                    String cluserBusSta = jObjETA.getString(AppConstant.JN_CLUSTERBUSSTA);
                                    etaData.setClusterBusSTA(cluserBusSta);
                                    ETABusStopList.add(etaData);

                                    // Fetch route details on the basis of bus type for each route
                                    String statusColor, showStatus, type;

                                    // For type "8" this handler has no not-available fallback,
                                    // unlike getNearestBusStop, so an empty eta or cluster STA is
                                    // shown as it is.
                                    if (typeOfBuses.equalsIgnoreCase("8")) {
                                        if (isTerminal.equalsIgnoreCase("1")) {
                                            statusColor = "red";
                                            showStatus = getString(R.string.sta) + " " + cluserBusSta;
                                            type = "0";
                                        } else {
                                            statusColor = "red";
                                            showStatus = getString(R.string.eta) + " " + eta + " " + getString(R.string.e_min);
                                            type = "1";
                                        }
                                    } else if (typeOfBuses.equalsIgnoreCase("1")) {
                                        if (dtcData.equalsIgnoreCase("FREQUENCY")) {
                                            statusColor = "green";
                                            showStatus = getString(R.string.frequency) + " " + dtcBusFreq + " " + getString(R.string.e_min);
                                            type = "0";
                                        } else if (dtcData.equalsIgnoreCase("STA")) {
                                            statusColor = "green";
                                            showStatus = getString(R.string.sta) + " " + dtcBusSta;
                                            type = "0";
                                        } else {
                                            statusColor = "";
                                            showStatus = "";
                                            type = "";
                                        }
                                    } else if (typeOfBuses.equalsIgnoreCase("2")) {
                                        if (dtcData.equalsIgnoreCase("FREQUENCY")) {
                                            statusColor = "red";
                                            showStatus = getString(R.string.frequency) + " " + cluserBusSta + " " + getString(R.string.e_min);
                                            type = "0";
                                        } else if (dtcData.equalsIgnoreCase("STA")) {
                                            statusColor = "red";
                                            showStatus = getString(R.string.sta) + " " + cluserBusSta;
                                            type = "0";
                                        } else {
                                            statusColor = "";
                                            showStatus = "";
                                            type = "";
                                        }
                                    } else if (typeOfBuses.equalsIgnoreCase("4")) {
                                        if (dtcData.equalsIgnoreCase("FREQUENCY")) {
                                            statusColor = "green";
                                            showStatus = getString(R.string.frequency) + " " + greenBusFeq + " " + getString(R.string.e_min);
                                            type = "0";
                                        } else if (dtcData.equalsIgnoreCase("STA")) {
                                            statusColor = "green";
                                            showStatus = getString(R.string.sta) + " " + greenBustSta;
                                            type = "0";
                                        } else {
                                            statusColor = "";
                                            showStatus = "";
                                            type = "";
                                        }
                                    } else {
                                        statusColor = "gray";
                                        showStatus = getString(R.string.na);
                                        type = "";
                                    }

                                    // While searchStatus is set and a suggestion was chosen, rows
                                    // carry its coordinates; otherwise they carry the current
                                    // search point.
                                    if (searchStatus && webSuggestion != null) {
                                        // webSuggestion stays set once a suggestion has been
                                        // picked, so this branch depends only on whether
                                        // searchStatus is still on.
                                        etaBusStopDetailList.add(new BusStopDetails(nearestBusStopName, travelTime, routeId, displayName, statusColor, showStatus, type, occupancy, destination, webSuggestion.m_latitude, webSuggestion.m_longitude));
                                    } else {
                                        etaBusStopDetailList.add(new BusStopDetails(nearestBusStopName, travelTime, routeId, displayName, statusColor, showStatus, type, occupancy, destination, currentLat, currentLon));
                                    }
                                    LogManager.printLog(" Nearest ETA " + i, jObjETA.getString(AppConstant.JN_ETA));
                                }
                                // The list is rebuilt with the same fixed height and empty row
                                // listener as in getNearestBusStop; the sheet's visibility and
                                // peek height are left unchanged.
                                bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
                                RecyclerView recyclerView = bottomSheetView.findViewById(R.id.recyclerView);
                                recyclerView.setHasFixedSize(true);

                                // Set height of Recycle view
                                LinearLayout.LayoutParams recyclerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                recyclerParams.height = listHeight;
                                recyclerView.setLayoutParams(recyclerParams);

                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(myContext);
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setAdapter(new AdapterBusStopRecycleView(etaBusStopDetailList, myContext, new AdapterBusStopRecycleView.ItemListener() {
                                    @Override
                                    public void onItemClick(BusStopDetails item) {

                                    }
                                }));
                            } catch (Exception e) {
                                // On a parse error the padding and pin offset go back to zero, as
                                // in getNearestBusStop.
                                e.printStackTrace();
                                LogManager.printLog("Error", "Error in Nearest_Bus_Stop response parsing");
                                mMap.setPadding(0, 0, 0, 0);
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pinImage.getLayoutParams();
                                params.setMargins(0, 0, 0, 0);
                                pinImage.setLayoutParams(params);
                                alertDialogManager.showAlertServerFailed(myContext);
                            }
                        } else {
                            alertDialogManager.showAlertServerFailed(myContext);
                        }
                    }
                }
            }).execute(UrlConfiguration.BASE_URL + "/GetRequestString", "");
        } catch (Exception e) {
        }

    }

    /**
     * @param latitude  Latitude of current location
     * @param longitude Longitude of current location
     */
    public void getReverseGeoCode(String latitude, String longitude) {

        // Asks the server for an address at the given point and writes it into the search box,
        // without changing the search point.
        HashMap<String, String> nameValuePairs = new HashMap<String, String>();
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject innerObj = new JSONObject();
            // These use the JN_LAT and JN_LON keys, not the latitude and longitude keys of the
            // stop requests.
            innerObj.put(AppConstant.JN_LAT, latitude);
            innerObj.put(AppConstant.JN_LON, longitude);
            jsonArray.put(innerObj);
            JSONObject jObjData = new JSONObject();
            jObjData.put(AppConstant.JN_PARAMETER, jsonArray);
            jObjData.put(AppConstant.JN_METHOD_NAME, "Get_Rev_Geo_Loc");
            String requestJson = jObjData.toString();
            String encryptStr = new AppUtil().getEncription(requestJson);
            nameValuePairs.put(AppConstant.JN_REQSTR, URLEncoder.encode(encryptStr, "UTF-8"));
            LogManager.printLog("Get Reverse Geo code Request:- ", "" + requestJson);
            new AsyncRequest(getActivity(), "POST", nameValuePairs, false, new AsyncRequestCallBack() {
                @Override
                public void asyncResponse(String response, String code) {
                    String decryptedStr = new AppUtil().getDecryption(response);
                    LogManager.printLog("", "======get Reverse Geo Code  Response======>" + decryptedStr);
                    if (isViewActive) {
                        try {
                            JSONObject jObj = new JSONObject(decryptedStr);
                            // Success here is the status "ok", unlike the "null" text checked by
                            // autocomplete.
                            String status = jObj.getString("Status");
                            if (status.equals("ok")) {
                                JSONArray jArrLocation = jObj.getJSONArray(AppConstant.JN_LOCATION);
                                // Each location entry overwrites the box, so the last entry's
                                // address is the one left; each entry also schedules its own
                                // two-second task that turns suggestions back on.
                                for (int i = 0; i < jArrLocation.length(); i++) {
                                    JSONObject jObjAddress = jArrLocation.getJSONObject(i);
                                    String address = jObjAddress.getString(AppConstant.JN_LOCATION);
                                    if (!isAutoSuggestion) {
                                        autoTextOrigin.setText(address);
                                    }


                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            isAutoSuggestion = true;
                                        }
                                    }, 2000);
                                }
                            } else {
                                // Shows the not-found text only when no search by the code is in
                                // progress.
                                if (!searchStatus) {
                                    autoTextOrigin.setText(getString(R.string.text_address_not_found_message));
                                }
                            }
                            // Turned off at once, so that the filter pass started by the address
                            // text gets no server suggestions; the delayed tasks above turn them
                            // back on two seconds later.
                            isAutoSuggestion = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                            alertDialogManager.showAlertServerFailed(myContext);
                        }
                    }
                }
            }).execute(UrlConfiguration.BASE_URL + "/GetRequestString", "");
        } catch (Exception e) {
            // Failures while building the request show the alert only while the view exists.
            if (isViewActive) {
                alertDialogManager.showAlertServerFailed(myContext);
            }
        }
    }

    /**
     * One server suggestion: display text plus coordinates kept as strings, as the server sends
     * them.
     */
    private class Suggestion {
        public String m_suggestion;
        public String m_latitude;
        public String m_longitude;
    }

    /**
     * Dropdown adapter whose filter gets server suggestions; it keeps the shown strings in
     * resultList and the matching Suggestion objects in the fragment's allSuggestions.
     */
    private class PlacesAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {
        /**
         * Null until the first publishResults call that carries values.
         */
        private ArrayList<String> resultList;


        public PlacesAutoCompleteAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        /**
         * A new row is inflated on every call and filled from allSuggestions at the same position;
         * a failure leaves the row without text.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = inflater.inflate(R.layout.suggestion_list, parent, false);
            ImageView busStopImage = view.findViewById(R.id.img_bus_stop);
            TextView busStopText = view.findViewById(R.id.text_bus_stop);
            try {
                SpannableString spannable;
                SpannableStringBuilder highlighted = new SpannableStringBuilder();
                String input = allSuggestions.get(position).m_suggestion;

                spannable = new SpannableString(
                        allSuggestions.get(position).m_suggestion);
                spannable.setSpan(
                        new ForegroundColorSpan(Color.BLACK),
                        0,
                        input.length(),
                        0);
                highlighted.append(spannable);

                busStopText.setText(allSuggestions.get(position).m_suggestion);

            } catch (Exception e) {
            }


            return view;
        }

        @Override
        public int getCount() {
            // The dropdown's size follows the strings of the last published results, which match
            // allSuggestions in length.
            return resultList.size();
        }

        @Override
        public String getItem(int position) {
            return resultList.get(position);
        }

        @Override
        public Filter getFilter() {
            // A new Filter object is made on every call.
            Filter filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    // A null constraint, suggestions turned off, or a failed autocomplete call
                    // leaves values null and count 0.
                    if (constraint != null) {
                        // Retrieve the autocomplete results.
                        if (isAutoSuggestion) {
                            // performFiltering runs on the Filter's worker thread, so the blocking
                            // HTTP call inside autocomplete is made off the UI thread. Server
                            // suggestions are fetched only while isAutoSuggestion is true;
                            // otherwise, or when autocomplete returns null, the results stay
                            // empty. Both lists are filled in the same order, so a position refers
                            // to the same entry in both; publishResults hands them to the UI
                            // thread.
                            ArrayList<Suggestion> suggestions = autocomplete(constraint.toString());
                            if (suggestions != null) {
                                ArrayList<String> names = new ArrayList<String>(suggestions.size());
                                for (int i = 0; i < suggestions.size(); i++) {
                                    names.add(suggestions.get(i).m_suggestion);
                                }
                                // Assign the data to the FilterResults
                                filterResults.values = new Object[]{suggestions, names};
                                filterResults.count = names.size();
                            }
                        }
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Both lists are replaced together on the UI thread, so getView and the item
                    // click never see lists of different sizes; null values keep the previous
                    // lists.
                    if (results != null && results.values != null) {
                        allSuggestions = (ArrayList<Suggestion>) ((Object[]) results.values)[0];
                        resultList = (ArrayList<String>) ((Object[]) results.values)[1];
                    }
                    // With no results, notifyDataSetInvalidated tells the view the current data
                    // should no longer be used.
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


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the adapter's listener if an adapter was stored in busStopAdapter.
        if (busStopAdapter != null) {
            busStopAdapter.setListener(null);
        }
        // The slide-right transition mirrors the slide-left one applied in onCreateView.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Required by AdapterBusStopRecycleView.ItemListener; it does nothing here.
     */
    @Override
    public void onItemClick(BusStopDetails item) {

    }

    /**
     * Method to hide keyboard on search by clicking on any suggestion
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getApplication()
                .getSystemService(getActivity().INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = getActivity().getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            // A new view has no window token, so this fallback only gives hideSoftInputFromWindow
            // a view to read from.
            view = new View(getActivity());
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * GPS enable Alert if user turn off gps
     */
    public void showGPSDiabledDialog() {
        // Shown from onMapReady when no location is saved and the GPS status preference is
        // "false".
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.gps_disabled));
        builder.setMessage(getString(R.string.gps_message));
        builder.setPositiveButton(getString(R.string.gps_enable), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Open the location settings screen
                Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // The settings screen is started for a result under GPS_ENABLE_REQUEST.
                startActivityForResult(callGPSSettingIntent, GPS_ENABLE_REQUEST);
            }
        }).setNegativeButton(getString(R.string.no_just_exit), new DialogInterface.OnClickListener() {
            // The negative button only closes the dialog; the map stays on the default centre.
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Method to check if favorite bus stop data is available in db
     *
     * @param name name of the bus stop at current location
     * @return true if available otherwise false
     */
    private boolean isFavoriteExist(String name) {
        // Escape quotes so names with apostrophes keep the query valid
        String safeName = name == null ? null : name.replace("'", "''");
        // Doubling quotes keeps the string literal well formed: a stop named O'Neil is looked up
        // as 'O''Neil'.
        String query = "SELECT * FROM TABLE_FAVORITE_LIST WHERE LOC_NAME= '" + safeName + "'";
        return dbHelper.isExist(query);
    }

    /**
     * Method to remove bus stop from favorite data list in db
     */
    private void removeFavoriteData() {
        // Looks up the saved row's ID by the current stop name, quoted the same way as in
        // isFavoriteExist, then deletes that row by ID; an empty name does nothing.
        if (!nearestBusStopName.equals("")) {
            String getIdQuery = "SELECT * FROM TABLE_FAVORITE_LIST WHERE LOC_NAME= '" + nearestBusStopName.replace("'", "''") + "'";
            String condition = "ID = " + dbHelper.getFovoriteData(getIdQuery);
            dbHelper.deleteTableRowData("TABLE_FAVORITE_LIST", condition);
        }
    }
}
