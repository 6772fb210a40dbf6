/*
 * Runs the home screen of a transit app. On creation it sets up a navigation drawer, two bus
 * buttons and a two-column grid of tourist places. When the network is available it then sends a
 * version check, a weather and air quality request that also carries ticker text, and a tourist
 * place request. Location comes from the fused location provider through onConnected,
 * getCurrentLocation and onLocationChanged, which save latitude and longitude in shared
 * preferences; getTemperature reads them back, or uses the AppConstant defaults when none are
 * stored. Both Volley loads share one lazily created request queue and one progress dialog, and
 * the GoogleApiClient is connected in onStart and disconnected in onStop, so location calls only
 * run while the screen is started.
 */
package com.raltebex.nmc.activities.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.raltebex.nmc.R;
import com.raltebex.nmc.activities.AlertDialogManager;
import com.raltebex.nmc.activities.metro.MetroFragmentBaseActivity;
import com.raltebex.nmc.activities.nextbus.BusHomeFragmentBaseActivity;
import com.raltebex.nmc.activities.nextbus.BusStopFragmentBaseActivity;
import com.raltebex.nmc.activities.nextbus.FeedbackFragmentBaseActivity;
import com.raltebex.nmc.activities.nextbus.TripPlanFragmentBaseActivity;
import com.raltebex.nmc.adapter.TouristPlaceAdapter;
import com.raltebex.nmc.adapter.TouristPlaceAdapterClickListener;
import com.raltebex.nmc.dto.TouristPlace;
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
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.navigation.NavigationView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the connection, location and navigation callbacks itself, so the Google API client,
 * the fused location provider and the drawer all report back to this activity instance.
 */
public class HomeActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * The adapter and the item click listener both use this one list instance. The click listener
     * reads it by grid position, so it must stay in the same order as the adapter's rows.
     * getTouristList clears and refills it rather than replacing it.
     */
    private ArrayList<TouristPlace> touristPlaceList = new ArrayList<>();
    private TouristPlaceAdapter mAdapter;

    private RecyclerView recyclerView;

    private Button btnBusRoute;
    private Button btnBusStop;

    private TextView weatherTempTextView;
    private ImageView weatherImage;
    /**
     * Stays hidden from onCreate until a weather response with status OK arrives.
     */
    RelativeLayout weatherLayout;

    private TextView txt_popular;
    private TextView text_power_by;
    private TextView tv_aqIndex;
    private TextView tv_aqLevel;
    /**
     * Shown only once a weather response with status OK has been handled; onCreate hides it.
     */
    private TextView text_pollutionAlert;
    /**
     * Checked state is decided only in onCreate, from whether the default home button preference
     * holds a non-empty value.
     */
    private CheckBox selectDefault;

    AlertDialogManager alertDialogManager = new AlertDialogManager();
    /**
     * Set to "blocked" when the version check response has that status; otherwise it stays empty.
     */
    String blockStatus = "";
    /**
     * Non-null while the update dialog exists, so showAlertDialogUpdateApp builds and shows at
     * most one dialog. The OK button resets it to null.
     */
    Dialog updateDialog = null;

    private Tracker mTracker;
    /**
     * Sent as the screen name with a screen view hit on every onResume.
     */
    String screenName = "Home Screen";

    //Ticker Variable
    private TextView tickerTextView;

    //For Location
    private static final int REQUEST_LOCATION = 199;
    /**
     * Holds the most recent fix passed to onLocationChanged.
     */
    private Location mLastLocation;
    /**
     * Rebuilt with the AppConstant intervals each time getCurrentLocation runs.
     */
    private LocationRequest mLocationRequest;
    private GoogleApiClient googleApiClient;
    //for checking google playservice
    private boolean mAlreadyStartedService = false;
    /**
     * Lets only the first location update trigger a second weather load with real coordinates.
     * Nothing in this class sets it back to false.
     */
    private boolean tempratureApiAlreadyCall = false;

    //Whether the activity is alive
    boolean isActive = false;
    /**
     * One dialog is shared by the weather and tourist loads, and each load calls show on it. The
     * first response to arrive hides it, even while the other request is still pending.
     */
    private ProgressDialog pDialog;
    // One request queue serves the weather and tourist list loads; onDestroy stops it.
    private RequestQueue queue;

    //Permission check
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: isActive is set and the activity is registered with the application
        // class before any request can call back. The Google API client is built before onStart
        // connects it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        isActive = true;
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        ApplicationClass application = (ApplicationClass) getApplication();
        application.setCurrentActivity(this);
        // Obtain the shared Tracker instance.
        mTracker = application.getDefaultTracker();
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
        //Check permission
        checkPermission();
        // Must exist before the loads at the end of onCreate call show on it, and before onDestroy
        // dismisses it without a null check.
        pDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        pDialog.setCanceledOnTouchOutside(false);
        // Both preferences are reset to empty strings every time this activity is created.
        AppUtil.saveStringValueInPrefrence(this, "PERF_APP_MODULE", "");
        AppUtil.saveStringValueInPrefrence(this, "PREF_TOURIST_PLACES", "");
        recyclerView = findViewById(R.id.touristPlaceRecyclerView);
        btnBusRoute = findViewById(R.id.btn_bus_route);
        btnBusStop = findViewById(R.id.btn_bus_stop);
        weatherTempTextView = findViewById(R.id.whetherTempValue);
        weatherImage = findViewById(R.id.whetherImage);
        weatherLayout = findViewById(R.id.rel_weather);
        // Hidden until getTemperature gets a status OK response.
        weatherLayout.setVisibility(View.GONE);
        txt_popular = findViewById(R.id.txt_popular);
        text_power_by = findViewById(R.id.text_power_by);
        tv_aqIndex = findViewById(R.id.tv_aq_index);
        tv_aqLevel = findViewById(R.id.aq_level);
        text_pollutionAlert = findViewById(R.id.pollution_alert);
        text_pollutionAlert.setVisibility(View.GONE);
        txt_popular.setText(R.string.popular_destination);
        text_power_by.setText(R.string.power_by_raltebex);
        text_pollutionAlert.setText(R.string.pollution_alert);

        selectDefault = findViewById(R.id.selectDefault);
        // An empty stored value leaves the box unchecked; any other value checks it.
        if(AppUtil.getStringValueFromPrefrence(this, AppConstant.PREF_DEFAULT_HOME_BTN_SELECTED).equalsIgnoreCase("")){
            selectDefault.setChecked(false);
        }else{
            selectDefault.setChecked(true);
        }

        tickerTextView = findViewById(R.id.ad_ticket);
        // Marquee scrolling of the ticker needs both the selected state and single-line mode,
        // which the next two calls set.
        tickerTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tickerTextView.setSelected(true);
        tickerTextView.setSingleLine(true);
        ImageButton navigationBtn = findViewById(R.id.navigationBtn);
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        // Besides the normal toggle behaviour, the whole drawer layout is set to GONE when the
        // drawer closes and to VISIBLE when it opens. The drawer therefore takes up no space while
        // it is closed.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                drawerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerLayout.setVisibility(View.VISIBLE);
            }
        };
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        // Starts hidden; only the navigation button or an opening drawer makes the layout visible
        // again.
        drawerLayout.setVisibility(View.GONE);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // A null tint list lets the menu icons keep their own colours.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
        navigationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.LEFT);
                // Visibility is set right after openDrawer, because the layout is GONE while the
                // drawer is closed.
                drawerLayout.setVisibility(View.VISIBLE);
            }
        });

        // The adapter wraps the still-empty place list; rows appear only after getTouristList
        // passes the filled list to updateList.
        mAdapter = new TouristPlaceAdapter(touristPlaceList);
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // A tap on grid cell N opens the details screen with the HTML URL, latitude, longitude and
        // name of the Nth entry in touristPlaceList.
        recyclerView.addOnItemTouchListener(new TouristPlaceAdapterClickListener(this, new TouristPlaceAdapterClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i = new Intent(HomeActivity.this, TouristPlaceDetailsActivity.class);
                i.putExtra("touristPlaceUrl", touristPlaceList.get(position).getHtmlUrl());
                i.putExtra("lat", touristPlaceList.get(position).getLat());
                i.putExtra("lon", touristPlaceList.get(position).getLon());
                i.putExtra("placeName", touristPlaceList.get(position).getPlaceName());
                startActivity(i);
            }
        }));

        btnBusRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the stored route id to an empty string before opening the trip plan
                // screen.
                AppUtil.saveStringValueInPrefrence(HomeActivity.this, AppConstant.Perf_routeId, "");
                Intent intBusRout = new Intent(HomeActivity.this, TripPlanFragmentBaseActivity.class);
                startActivity(intBusRout);
            }
        });

        btnBusStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentBusStop = new Intent(HomeActivity.this, BusStopFragmentBaseActivity.class);
                startActivity(intentBusStop);
            }
        });
        // The language preference is forced to "en" on every creation.
        AppUtil.saveStringValueInPrefrence(HomeActivity.this, AppConstant.PREF_LANGUAGE, "en");
        // Without a network only the alert appears. onResume tries the weather and place loads
        // again while the adapter is still empty, but the version check runs only from here.
        if (AppUtil.isNetworkAvailable(getApplicationContext())) {
            checkVersionUpdate();
            getTemperature();
            getTouristList();
        } else {
            alertDialogManager.showAlertInternetConnection(HomeActivity.this);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        // isActive is set back to true here as well as in onCreate. The weather callback checks
        // this flag before touching the dialog.
        super.onResume();
        isActive = true;
        // A reload happens only when the adapter has no items, for example after a launch without
        // network. A grid that is already filled is not refreshed on resume.
        if (mAdapter != null && mAdapter.getItemCount() == 0) {
            if (AppUtil.isNetworkAvailable(getApplicationContext())) {
                getTouristList();
                getTemperature();
            } else {
                alertDialogManager.showAlertInternetConnection(HomeActivity.this);
            }
        }

        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Asks for the helper service on every resume; the mAlreadyStartedService flag inside
        // startService keeps it from being started more than once while the flag holds.
        startService();

    }

    @Override
    protected void onDestroy() {
        // isActive is cleared first, so a weather response arriving later leaves the dialog alone.
        // Stopping the shared queue halts the dispatching of its pending requests.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        isActive = false;
        pDialog.dismiss();
        if (queue != null) queue.stop();
        super.onDestroy();
    }

    /***
     * Called after the activity has been created
     */
    @Override
    protected void onStart() {
        // Connecting here pairs the client with the started part of the lifecycle; onConnected
        // runs once the connection completes.
        googleApiClient.connect();
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Disconnecting also ends any location updates still registered through this client.
        googleApiClient.disconnect();
        super.onStop();
    }

    /**
     * This method requests the current location once the Google API client is connected
     *
     * @param connectionHint
     */
    @Override
    public void onConnected(@Nullable Bundle connectionHint) {
        // Each successful connection, which can happen after every onStart, runs
        // getCurrentLocation again and registers a fresh update request.
        getCurrentLocation();
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    /**
     * No handling here: without a connection no location is saved, so getTemperature uses whatever
     * coordinates are already in preferences, or the AppConstant defaults.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each recognised item opens one screen; any other id just closes the drawer.
        if (id == R.id.nav_report_issue) {
            Intent feedbackIntent = new Intent(HomeActivity.this, FeedbackFragmentBaseActivity.class);
            startActivity(feedbackIntent);
        }else  if (id == R.id.nav_information) {
                try {
                    // ACTION_DIAL only fills in the dialer and does not place the call. If no
                    // activity handles it, the exception is caught and a toast is shown.
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:01234567890"));
                    startActivity(dialIntent);
                } catch (Exception e) {
                    Toast.makeText(HomeActivity.this, "Your call has failed...",
                            Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
        } else if (id == R.id.nav_next_bus) {
            startActivity(new Intent(HomeActivity.this, BusHomeFragmentBaseActivity.class));
        } else if (id == R.id.nav_metro) {
            startActivity(new Intent(HomeActivity.this, MetroFragmentBaseActivity.class));
        }

        // The drawer closes after every selection, and returning true marks the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * This method is used to get the User current location
     */
    private void getCurrentLocation() {


        // Balanced power accuracy is used with the AppConstant interval and fastest interval. This
        // request is also the one handed to the settings check below.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(AppConstant.LOCATION_INTERVAL);
        mLocationRequest.setFastestInterval(AppConstant.FASTEST_LOCATION_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        // Nothing happens without the fine location permission. Once it is granted,
        // onRequestPermissionsResult calls this method again.
        if (ContextCompat.checkSelfPermission(HomeActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, mLocationRequest, HomeActivity.this);
            // A cached last location is saved to preferences at once. Live updates still arrive
            // through onLocationChanged, which was just registered.
            Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            // When there is no cached fix, the device location settings are checked against the
            // request, so the user can be asked to turn location on.
            if (lastLocation != null) {

                String currentLatitude = lastLocation.getLatitude() + "";
                String currentLongitude = lastLocation.getLongitude() + "";
                LogManager.printLog("User current lat ", currentLatitude + " Lon " + currentLongitude);
                AppUtil.saveStringValueInPrefrence(this, AppConstant.PREF_CURRENT_LAT, currentLatitude);
                AppUtil.saveStringValueInPrefrence(this, AppConstant.PREF_CURRENT_LON, currentLongitude);
            } else {
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
                // Asks the settings check to always show its dialog when a resolution is needed.
                builder.setAlwaysShow(true);
                PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
                result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                    @Override
                    public void onResult(LocationSettingsResult result) {
                        final Status status = result.getStatus();
                        switch (status.getStatusCode()) {
                            // Only RESOLUTION_REQUIRED is acted on: the system dialog is launched
                            // with REQUEST_LOCATION, and its outcome comes back to
                            // onActivityResult. Other status codes, and a failure to send the
                            // intent, are silently ignored.
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    status.startResolutionForResult(HomeActivity.this, REQUEST_LOCATION);
                                } catch (IntentSender.SendIntentException e) {
                                }
                                break;
                        }
                    }
                });
            }
        }
    }

    /**
     * Called when an activity launched exits, giving you the requestCode
     * you started it with, the resultCode it returned, and any additional
     * data from it.
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the REQUEST_LOCATION result is handled. The user's choice is saved as the string
        // "true" or "false" under the GPS status preference, and any other result code leaves it
        // unchanged.
        if (requestCode == REQUEST_LOCATION) {
            switch (resultCode) {
                case Activity.RESULT_OK: {
                    AppUtil.saveStringValueInPrefrence(getApplicationContext(), AppConstant.PREF_GPS_STATUS, "true");
                    LogManager.printLog("GPS", "Result OK");
                    break;
                }
                case Activity.RESULT_CANCELED:
                    AppUtil.saveStringValueInPrefrence(getApplicationContext(), AppConstant.PREF_GPS_STATUS, "false");
                    LogManager.printLog("GPS", "Result Cancel");
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onLocationChanged(Location location) {
        // Coordinates are stored as strings by string concatenation, so a latitude of 19.07 is
        // saved as "19.07". getTemperature reads this form back.
        mLastLocation = location;
        String currentLatitude = location.getLatitude() + "";
        String currentLongitude = location.getLongitude() + "";
        LogManager.printLog("User location Change lat ", currentLatitude + " Lon " + currentLongitude);
        AppUtil.saveStringValueInPrefrence(this, AppConstant.PREF_CURRENT_LAT, currentLatitude);
        AppUtil.saveStringValueInPrefrence(this, AppConstant.PREF_CURRENT_LON, currentLongitude);
        // The first fix after creation loads the weather again with real coordinates instead of
        // the defaults; later fixes only update preferences.
        if (tempratureApiAlreadyCall != true) {
            getTemperature();
            tempratureApiAlreadyCall = true;
        }

        // Updates are removed after handling a fix, so each registration from getCurrentLocation
        // delivers at most one handled location here.
        if (googleApiClient.isConnected() && googleApiClient != null)
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
    }

    //get Temperature
    private void getTemperature() {
        // Shows the shared progress dialog before building the request; every path below hides it
        // again except a response that arrives after onDestroy.
        pDialog.setMessage("Loading...");
        pDialog.show();
        try {

            // Starts from the AppConstant default coordinates. Both stored values are used only
            // when the stored latitude is non-empty; the longitude is read along with it without
            // its own check.
            String lat = AppConstant.defaultLatitude;
            String lng = AppConstant.defaultLongitude;
            if (!AppUtil.getStringValueFromPrefrence(HomeActivity.this, AppConstant.PREF_CURRENT_LAT).equals("")) {
                lat = AppUtil.getStringValueFromPrefrence(HomeActivity.this, AppConstant.PREF_CURRENT_LAT);
                lng = AppUtil.getStringValueFromPrefrence(HomeActivity.this, AppConstant.PREF_CURRENT_LON);
            }
            //requested url prepared
            JSONObject jsonRootObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject formObject = new JSONObject();
            formObject.put("androidId", AppUtil.getDeviceId(HomeActivity.this));
            formObject.put("UserLat", lat);
            formObject.put("UserLon", lng);
            jsonArray.put(formObject);
            jsonRootObject.put("Operation", "GetWeather");
            jsonRootObject.put("Param", jsonArray);
            final String requestBody = jsonRootObject.toString();
            LogManager.printLog("GetWeather Request  ===>", requestBody);

            // The request queue is created on the first call only.
            if (queue == null) queue = Volley.newRequestQueue(this);
            // The weather and tourist loads post to the same endpoint; the server tells them apart
            // only by the Operation field.
            String url = UrlConfiguration.BASE_URL_TOURISTPLACE_WEATHER + "/API/NextBusApi";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    LogManager.printLog("GetWeather Response  ===>", response);
                    // The dialog is touched only while the activity is alive, because it belongs
                    // to this activity's window.
                    if (isActive) {
                        pDialog.hide();
                        pDialog.cancel();
                    }
                    try {
                        JSONObject weatherResponseObj = new JSONObject(response);

                        // Only a status of OK, compared without case, changes the screen. With any
                        // other status the weather block and the pollution alert stay hidden, and
                        // the ticker is not updated.
                        if (weatherResponseObj.getString("status").equalsIgnoreCase("OK")) {
                            String weatherTemp = weatherResponseObj.getString("temperature");
                            String weatherIcon = weatherResponseObj.getString("icon");
                            // Only the whole degrees of the temperature are shown, so "28.6" is
                            // displayed as "28" and "5.3" as "5".
                            String temp = weatherTemp.split("\\.")[0];
                            weatherTempTextView.setText("" + temp);
                            weatherLayout.setVisibility(View.VISIBLE);
                            text_pollutionAlert.setVisibility(View.VISIBLE);
                            setWeatherImage(weatherIcon);
                            // A missing aqi key throws a JSONException here. The temperature and
                            // icon have already been shown by then, but the AQI and ticker are not
                            // updated.
                            String aqIndex = weatherResponseObj.getString("aqi");
                            // aqi stays 0 when the value is not a whole number, for example "N/A"
                            // or "42.5", and 0 then falls through to the grey N/A branch.
                            int aqi = 0;
                            try {
                                aqi = Integer.parseInt(aqIndex);
                            } catch (Exception e) {
                            }
                            // Bands are 1 to 50, 51 to 100, 101 to 200, 201 to 300, 301 to 400 and
                            // above 400; each sets its own background, text colour and label. For
                            // example "175" parses to 175, passes the first two tests and lands in
                            // the Moderate band. Zero or negative values get N/A.
                            if (aqi > 0 && aqi <= 50) {
                                tv_aqIndex.setBackgroundColor(Color.parseColor("#00b050"));
                                tv_aqIndex.setTextColor(Color.parseColor("#FFFFFF"));
                                tv_aqIndex.setText("" + aqi);
                                tv_aqLevel.setText("Good\nPM2.5");
                            } else if (aqi > 50 && aqi <= 100) {
                                tv_aqIndex.setBackgroundColor(Color.parseColor("#92d050"));
                                tv_aqIndex.setTextColor(Color.parseColor("#000000"));
                                tv_aqIndex.setText("" + aqi);
                                tv_aqLevel.setText("Satisfactory\nPM2.5");
                            } else if (aqi > 100 && aqi <= 200) {
                                tv_aqIndex.setBackgroundColor(Color.parseColor("#ffff00"));
                                tv_aqIndex.setTextColor(Color.parseColor("#000000"));
                                tv_aqIndex.setText("" + aqi);
                                tv_aqLevel.setText("Moderate\nPM2.5");
                            } else if (aqi > 200 && aqi <= 300) {
                                tv_aqIndex.setBackgroundColor(Color.parseColor("#ff9900"));
                                tv_aqIndex.setTextColor(Color.parseColor("#FFFFFF"));
                                tv_aqIndex.setText("" + aqi);
                                tv_aqLevel.setText("Poor\nPM2.5");
                            } else if (aqi > 300 && aqi <= 400) {
                                tv_aqIndex.setBackgroundColor(Color.parseColor("#ff0000"));
                                tv_aqIndex.setTextColor(Color.parseColor("#FFFFFF"));
                                tv_aqIndex.setText("" + aqi);
                                tv_aqLevel.setText("Very Poor\nPM2.5");
                            } else if (aqi > 400) {
                                tv_aqIndex.setBackgroundColor(Color.parseColor("#c00000"));
                                tv_aqIndex.setTextColor(Color.parseColor("#FFFFFF"));
                                tv_aqIndex.setText("" + aqi);
                                tv_aqLevel.setText("Severe\nPM2.5");
                            } else {
                                tv_aqIndex.setBackgroundColor(Color.parseColor("#808080"));
                                tv_aqIndex.setTextColor(Color.parseColor("#FFFFFF"));
                                tv_aqIndex.setText("N/A");
                                tv_aqLevel.setText("N/A\nPM2.5");
                            }

                            //Ticker Ad Related Data
                            JSONObject tickerObj = new JSONObject(weatherResponseObj.getString("ticker"));
                            String tickerText = tickerObj.getString("Text");
                            String tickerIsActive = tickerObj.getString("IsActive");
                            String tickerHtmlUrl = tickerObj.getString("HtmlUrl");
                            // With IsActive equal to "1", a non-empty text becomes tappable and
                            // opens the ticker details screen with HtmlUrl. With any other value,
                            // the text is only displayed.
                            if (tickerIsActive.equalsIgnoreCase("1")) {
                                if (!AppUtil.isEmptyOrNull(tickerText)) {
                                    tickerTextView.setText(tickerText);
                                    tickerTextView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(HomeActivity.this, TickerAdDetailsActivity.class);
                                            // tickerHtmlUrl is captured by the anonymous listener,
                                            // which works because it is effectively final.
                                            intent.putExtra("tickerUrl", tickerHtmlUrl);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            } else {
                                if (!AppUtil.isEmptyOrNull(tickerText))
                                    tickerTextView.setText(tickerText);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error or timeout only hides the dialog. The weather block stays
                    // hidden and no message is shown.
                    if (isActive) {
                        pDialog.hide();
                        pDialog.cancel();
                    }
                }
            }) {

                @Override
                public String getBodyContentType() {
                    // Declares the body as JSON so the server parses the posted string as an
                    // object rather than as form fields.
                    return "application/json";
                }

                @Override
                public byte[] getBody() {
                    try {
                        // Sends the prepared JSON as UTF-8 bytes. Null is returned only if that
                        // encoding is unsupported, in which case Volley posts an empty body.
                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                }
            };
            // There are zero retries, so each call makes one attempt bounded by the AppConstant
            // timeout. The policy is set before the request is queued, where a dispatcher may take it.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstant.connectionDataTimeOut, 0, 1f));
            queue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
            pDialog.hide();
            pDialog.cancel();
        }
    }

    /**
     * Sets the weather icon as the image view's background from the server's icon code. Day codes
     * ending in "d" and night codes ending in "n" mostly share images, but not always: "10d" gives
     * rain_sun and "10n" gives rain_moon, while "03d" and "03n" both give cloudy. Any unknown code
     * falls back to cloud_sunny. iconCode must not be null, because a switch on a null String
     * throws NullPointerException.
     */
    public void setWeatherImage(String iconCode) {
        // setBackground exists only from API 16, so older devices use the older
        // setBackgroundDrawable with the same mapping.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            switch (iconCode) {
                case "01d":
                    weatherImage.setBackground(getResources().getDrawable(R.mipmap.sunny));
                    break;
                case "02d":
                    weatherImage.setBackground(getResources().getDrawable(R.mipmap.cloud_sunny));
                    break;
                case "03d":
                    weatherImage.setBackground(getResources().getDrawable(R.mipmap.cloudy));
                    break;
                case "04d":
                    weatherImage.setBackground(getResources().getDrawable(R.mipmap.broken_clouds));
                    break;
                case "09d":
                    weatherImage.setBackground(getResources().getDrawable(R.mipmap.rainy));
                    break;
                case "10d":
                    weatherImage.setBackground(getResources().getDrawable(R.mipmap.rain_sun));
                    break;
                case "11d":
                    weatherImage.setBackground(getResources().getDrawable(R.mipmap.thunderstorm));
                    break;
                case "13d":
                    weatherImage.setBackground(getResources().getDrawable(R.mipmap.snow));
                    break;
                case "50d":
                    weatherImage.setBackground(getResources().getDrawable(R.mipmap.mist));
                    break;
                case "01n":
                    weatherImage.setBackground(getResources().getDrawable(R.mipmap.night));
                    break;
                case "02n":
                    weatherImage.setBackground(getResources().getDrawable(R.mipmap.cloudy_moon));
                    break;
                case "03n":
                    weatherImage.setBackground(getResources().getDrawable(R.mipmap.cloudy));
                    break;
                case "04n":
                    weatherImage.setBackground(getResources().getDrawable(R.mipmap.broken_clouds));
                    break;
                case "09n":
                    weatherImage.setBackground(getResources().getDrawable(R.mipmap.rainy));
                    break;
                case "10n":
                    weatherImage.setBackground(getResources().getDrawable(R.mipmap.rain_moon));
                    break;
                case "11n":
                    weatherImage.setBackground(getResources().getDrawable(R.mipmap.thunderstorm));
                    break;
                case "13n":
                    weatherImage.setBackground(getResources().getDrawable(R.mipmap.snow));
                    break;
                case "50n":
                    weatherImage.setBackground(getResources().getDrawable(R.mipmap.mist));
                    break;
                default:
                    weatherImage.setBackground(getResources().getDrawable(R.mipmap.cloud_sunny));
                    break;
            }
        } else {
            // Same mapping as the branch above, written with the pre-API-16 setter.
            switch (iconCode) {
                case "01d":
                    weatherImage.setBackgroundDrawable(getResources().getDrawable(R.mipmap.sunny));
                    break;
                case "02d":
                    weatherImage.setBackgroundDrawable(getResources().getDrawable(R.mipmap.cloud_sunny));
                    break;
                case "03d":
                    weatherImage.setBackgroundDrawable(getResources().getDrawable(R.mipmap.cloudy));
                    break;
                case "04d":
                    weatherImage.setBackgroundDrawable(getResources().getDrawable(R.mipmap.broken_clouds));
                    break;
                case "09d":
                    weatherImage.setBackgroundDrawable(getResources().getDrawable(R.mipmap.rainy));
                    break;
                case "10d":
                    weatherImage.setBackgroundDrawable(getResources().getDrawable(R.mipmap.rain_sun));
                    break;
                case "11d":
                    weatherImage.setBackgroundDrawable(getResources().getDrawable(R.mipmap.thunderstorm));
                    break;
                case "13d":
                    weatherImage.setBackgroundDrawable(getResources().getDrawable(R.mipmap.snow));
                    break;
                case "50d":
                    weatherImage.setBackgroundDrawable(getResources().getDrawable(R.mipmap.mist));
                    break;
                case "01n":
                    weatherImage.setBackgroundDrawable(getResources().getDrawable(R.mipmap.night));
                    break;
                case "02n":
                    weatherImage.setBackgroundDrawable(getResources().getDrawable(R.mipmap.cloudy_moon));
                    break;
                case "03n":
                    weatherImage.setBackgroundDrawable(getResources().getDrawable(R.mipmap.cloudy));
                    break;
                case "04n":
                    weatherImage.setBackgroundDrawable(getResources().getDrawable(R.mipmap.broken_clouds));
                    break;
                case "09n":
                    weatherImage.setBackgroundDrawable(getResources().getDrawable(R.mipmap.rainy));
                    break;
                case "10n":
                    weatherImage.setBackgroundDrawable(getResources().getDrawable(R.mipmap.rain_moon));
                    break;
                case "11n":
                    weatherImage.setBackgroundDrawable(getResources().getDrawable(R.mipmap.thunderstorm));
                    break;
                case "13n":
                    weatherImage.setBackgroundDrawable(getResources().getDrawable(R.mipmap.snow));
                    break;
                case "50n":
                    weatherImage.setBackgroundDrawable(getResources().getDrawable(R.mipmap.mist));
                    break;
                default:
                    weatherImage.setBackgroundDrawable(getResources().getDrawable(R.mipmap.cloud_sunny));
                    break;
            }
        }
    }

    /**
     * Loads the tourist places with a body of
     * {"Operation":"TouristPlaceList","Param":[{"androidId":id}]}, posted to the same endpoint and
     * queue as the weather load. It uses the same content type, encoding, timeout and zero-retry
     * policy.
     */
    public void getTouristList() {
        pDialog.setMessage("Loading...");
        pDialog.show();
        try {
            JSONObject jsonRootObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject formObject = new JSONObject();
            formObject.put("androidId", AppUtil.getDeviceId(this));
            jsonArray.put(formObject);
            jsonRootObject.put("Operation", "TouristPlaceList");
            jsonRootObject.put("Param", jsonArray);
            final String requestBody = jsonRootObject.toString();
            LogManager.printLog("TouristPlaceList == Request String", requestBody);
            if (queue == null) queue = Volley.newRequestQueue(this);
            String url = UrlConfiguration.BASE_URL_TOURISTPLACE_WEATHER + "/API/NextBusApi";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    LogManager.printLog("TouristPlaceList ==> Response ", response);
                    // Hides the dialog only if it is still showing; the weather response may
                    // already have hidden it.
                    if (pDialog.isShowing()) {
                        pDialog.hide();
                        pDialog.cancel();
                    }
                    try {
                        JSONObject jsonResponse = new JSONObject(response);

                        // This response uses a capitalised "Status" key, unlike the lower-case
                        // "status" in the weather response.
                        if (jsonResponse.getString("Status").equalsIgnoreCase("OK")) {
                            String version = jsonResponse.getString("Version");
                            // Location is read as a string and parsed again into an array of place
                            // objects.
                            String locationArray = jsonResponse.getString("Location");
                            JSONArray locationArrayObj = new JSONArray(locationArray);

                            // The list is cleared before refilling, so a second successful load
                            // replaces the places rather than adding duplicates.
                            touristPlaceList.clear();
                            for (int i = 0; i < locationArrayObj.length(); i++) {
                                TouristPlace touristPlaceObj = new TouristPlace();
                                JSONObject jsonObject = locationArrayObj.getJSONObject(i);
                                // Each element must carry Name, Id, Htmlurl, Imageurl, Lat and
                                // Lng. A missing key throws, which ends the loop at that element
                                // and skips updateList.
                                touristPlaceObj.setPlaceName(jsonObject.getString("Name"));
                                touristPlaceObj.setId(jsonObject.getString("Id"));
                                touristPlaceObj.setHtmlUrl(jsonObject.getString("Htmlurl"));
                                touristPlaceObj.setImageUrl(jsonObject.getString("Imageurl"));
                                touristPlaceObj.setLat(jsonObject.getString("Lat"));
                                touristPlaceObj.setLon(jsonObject.getString("Lng"));
                                touristPlaceList.add(touristPlaceObj);
                            }
                            // Passes the refilled shared list to the adapter; until this call the
                            // grid does not show the new entries.
                            mAdapter.updateList(touristPlaceList);

                        } else {
                            String message = jsonResponse.getString("message");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request is logged and the dialog is hidden; the grid stays empty,
                    // so the next onResume tries again.
                    LogManager.printLog("TouristPlaceList ==> Response Error ", error.toString());
                    if (pDialog.isShowing()) {
                        pDialog.hide();
                        pDialog.cancel();
                    }
                }
            }) {

                @Override
                public String getBodyContentType() {
                    return "application/json";
                }

                @Override
                public byte[] getBody() {
                    try {
                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstant.connectionDataTimeOut, 0, 1f));
            queue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
            pDialog.hide();
            pDialog.cancel();
        }
    }

    //Check for app latest version
    public void checkVersionUpdate() {

        // Builds a plain request of the form "appVersionCheck/<deviceId>;<versionCode>"; for
        // example device id "abc" with version code 12 gives "appVersionCheck/abc;12". It is
        // encrypted by AppUtil, URL-encoded as UTF-8 and placed in the map under
        // AppConstant.JN_REQSTR.
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int versionCode = pInfo.versionCode;
            String requestString = "appVersionCheck/" + AppUtil.getDeviceId(getApplicationContext()) + ";" + versionCode;
            AppUtil appUtil = new AppUtil();
            String requestPOST = appUtil.getEncription(requestString);
            hashMap.put(AppConstant.JN_REQSTR, URLEncoder.encode(requestPOST, "UTF-8"));
            LogManager.printLog("version Check Request:- ", "" + requestString);
            AsyncRequest asyncRequest = new AsyncRequest(HomeActivity.this, "POST", hashMap, false, new AsyncRequestCallBack() {
                @Override
                public void asyncResponse(String output, String type) {

                    AppUtil appUtil = new AppUtil();
                    // The response is decrypted with AppUtil before it is parsed as JSON with
                    // status and message keys.
                    String responseDecrip = appUtil.getDecryption(output);
                    LogManager.printLog("", "======version check Response======>" + responseDecrip);
                    try {
                        JSONObject objResponse = new JSONObject(responseDecrip);
                        String status = objResponse.getString("status");
                        String statusMessage = objResponse.getString("message");
                        // "fail" shows the blocking update dialog with the server's message,
                        // "blocked" only records the status, and any other status does nothing.
                        if (status.equalsIgnoreCase("fail")) {
                            showAlertDialogUpdateApp(HomeActivity.this, getString(R.string.text_deafult_message_heading), statusMessage);
                        } else if (status.equalsIgnoreCase("blocked")) {
                            blockStatus = "blocked";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Runs the request with the base URL joined to the GetRequestString path. Any
            // exception while preparing it is swallowed in the empty catch below, so no check is
            // made.
            asyncRequest.execute(UrlConfiguration.BASE_URL + "/GetRequestString?ReqStr=", "");
        } catch (Exception e) {


        }
    }


    /**
     * This application check permission for locattion and request for grant.
     *
     * @return boolean
     */
    public boolean checkPermission() {
        // Runtime permissions apply only above API 22; older versions return true at once.
        if (Build.VERSION.SDK_INT > 22) {
            List<String> permissionsNeeded = new ArrayList<String>();

            final List<String> permissionsList = new ArrayList<String>();
            // Only fine location is checked. A missing permission is always added to
            // permissionsList, whatever the rationale result.
            if (!addPermission(permissionsList, android.Manifest.permission.ACCESS_FINE_LOCATION))
                permissionsNeeded.add("GPS");
            //If any permission is missing then request it
            if (permissionsList.size() > 0) {
                // Any missing permission leads to a request with
                // REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS and a false return; the answer arrives in
                // onRequestPermissionsResult.
                if (permissionsNeeded.size() > 0) {
                    ActivityCompat.requestPermissions(HomeActivity.this, permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                    return false;
                }
                ActivityCompat.requestPermissions(HomeActivity.this, permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                return false;
            }
        } else {
            return true;
        }
        // Reached only when the permission is already granted.
        return true;
    }

    /**
     * Callback received when a permissions request has been completed.
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only this activity's own request code is handled, and only the first result is read,
        // since checkPermission asks for one permission.
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                // An interrupted request delivers empty results
                if (grantResults.length > 0) {
                    // A grant starts location at once. A denial does nothing more, so the saved or
                    // default coordinates stay in use.
                    if (grantResults[0] == PermissionChecker.PERMISSION_GRANTED) {
                        getCurrentLocation();
                    } else {
                        int resultCode = grantResults[0];
                    }
                }

            }
        }
    }

    /**
     * Adds the permission to the list if it is not granted.
     *
     * @param permissionsList
     * @param permission
     * @return false if the permission is missing and no rationale should be shown
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        // The permission is added to the list whenever it is not granted. The return is false only
        // when it is missing and no rationale should be shown; it is true when it is granted or a
        // rationale is due.
        if (ActivityCompat.checkSelfPermission(HomeActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!ActivityCompat.shouldShowRequestPermissionRationale(HomeActivity.this, permission))
                return false;
        }
        return true;
    }

    public void showAlertDialogUpdateApp(Context context, String title, String message) {
        // The null check makes repeated "fail" responses reuse the dialog already showing instead
        // of stacking new ones.
        if (updateDialog == null) {
            updateDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            updateDialog.setContentView(R.layout.common_alert_dialogue);
            // Neither back nor an outside touch closes it, so the button is the only way out of
            // the dialog.
            updateDialog.setCancelable(false);
            updateDialog.setCanceledOnTouchOutside(false);
            TextView textTitle = updateDialog.findViewById(R.id.title);
            TextView textMessage = updateDialog.findViewById(R.id.description);
            textTitle.setText(title);

            // The button with the button_cancel id is relabelled as the OK action.
            Button btnOk = updateDialog.findViewById(R.id.button_cancel);
            btnOk.setText(R.string.text_btn_ok);
            textMessage.setText(message);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        try {
                            // First tries the store app's market URI. If no activity handles it,
                            // the web store page is opened instead; after either one the dialog is
                            // cleared and the activity finishes.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.raltebex.nmc")));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.raltebex.nmc")));

                        }
                        updateDialog.dismiss();
                        updateDialog = null;
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            updateDialog.show();
        }
    }

    /**
     * This method is used to return the availability of Google Play services on the device
     *
     * @return boolean
     */
    public boolean isGooglePlayServicesAvailable() {
        // Returns true only when Play services reports SUCCESS. Otherwise the error dialog is
        // shown first when the error can be resolved by the user, and the method then returns
        // false.
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (status != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(status)) {
                googleApiAvailability.getErrorDialog(this, status, 2404).show();
            }
            return false;
        }
        return true;
    }

    /**
     * This method is used to start google play service
     */
    private void startService() {
        // The service is started only when Play services is available and the flag is false;
        // onBackPressed clears the flag when it stops the service. If Play services is
        // unavailable, a toast appears on every resume.
        if (isGooglePlayServicesAvailable()) {
            if (!mAlreadyStartedService) {
                startService(new Intent(this, GooglePlayServicesHelper.class));
                mAlreadyStartedService = true;
            }
        } else {
            Toast.makeText(HomeActivity.this, getString(R.string.no_google_playservice_available), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * True for two seconds after a first back press; a second press in that window exits.
     */
    private boolean doubleBackToExitPressedOnce;

    @Override
    public void onBackPressed() {
        // The second press calls the default back handling, stops the helper service, clears its
        // started flag and finishes the activity.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            stopService(new Intent(HomeActivity.this, GooglePlayServicesHelper.class));
            mAlreadyStartedService = false;
            finish();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(HomeActivity.this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // Posting to a Handler created on the main thread clears the flag after 2000 ms. For
        // example, presses at 0 s and 1.5 s exit the app, while presses at 0 s and 2.5 s just show
        // the toast again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
}
