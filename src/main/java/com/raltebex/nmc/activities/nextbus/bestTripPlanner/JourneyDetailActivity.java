/*
 * Shows one planned trip: a header with origin, destination, ETA and travel time, a horizontal
 * strip of legs, a vertical list of walk, bus and destination rows, and a map with the route drawn
 * on it. onCreate reads the trip from the intent, starts loading the map and asks the presenter
 * for the journey detail. The reply reaches onSuccess, which builds the rows in setRoute, and the
 * map is drawn by setData once both the reply and the map are ready, whichever comes last. A
 * broadcast receiver and onResume move the track button between rows using a position saved in
 * SharedPreferenceManager.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltebex.nmc.R;
import com.raltebex.nmc.activities.nextbus.RouteFragmentBaseActivity;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.base.BaseActivity;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.callbacks.ErrorCallback;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.customview.NonScrollListView;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.AppConstants;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.BusRegNoResponse;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.RouteDetail;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.RoutePointsList;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.SharedPreferenceManager;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.Suggestion;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.TrackBus;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.TripBusStopsList;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.TripPlanedPath;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.VehicleCurrentLocation;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.ViaPoint;
import com.raltebex.nmc.java.ApplicationClass;
import com.raltebex.nmc.util.AppConstant;
import com.raltebex.nmc.util.AppUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import static com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.AppConstants.JourneyConstants.GET_BUS_REG_NO;
import static com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.AppConstants.JourneyConstants.GET_JOURNEY_DETAIL;
import static com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.AppConstants.JourneyConstants.LAYOUT_TYPE_BUS;
import static com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.AppConstants.JourneyConstants.LAYOUT_TYPE_LOCATION;
import static com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.AppConstants.JourneyConstants.LAYOUT_TYPE_WALK;

/**
 * Serves as the presenter's view (replies arrive in onSuccess and onError), as the error dialog's
 * callback through retryOnGettingNetwork, and as the map's ready callback.
 */
public class JourneyDetailActivity extends BaseActivity implements JourneyDetailMvpView, ErrorCallback,
        OnMapReadyCallback {
    /**
     * Horizontal strip of route legs, filled by inflateLayouts from routeDetailList.
     */
    @BindView(R.id.rv_route)
    RecyclerView rvRoute;
    @BindView(R.id.tv_origin)
    TextView tvOrigin;
    @BindView(R.id.tv_destination)
    TextView tvDestination;
    @BindView(R.id.tv_travel_time)
    TextView tvTravelTime;
    @BindView(R.id.tv_time_interval)
    TextView tvTimeInterval;
    /**
     * Vertical list of rows built by setRoute; several methods cast its adapter to
     * RouteDetailAdapter, so only that adapter type may be set on it.
     */
    @BindView(R.id.rv_route_detail)
    RecyclerView rvRouteDetail;
    /**
     * topHeadLayout is hidden and mDragView made unclickable by setNoDataView when no route comes
     * back.
     */
    @BindView(R.id.layout)
    RelativeLayout topHeadLayout;
    @BindView(R.id.tv_fare)
    TextView tvFare;
    @BindView(R.id.dragView)
    LinearLayout mDragView;

    /**
     * Created and attached in initFromIntent and detached in onDestroy; onCreate sends its first
     * request right after initFromIntent, so that order has to stay.
     */
    private JourneyDetailPresenter presenter;
    /**
     * Legs passed in through the intent; they fill the strip, supply the row times in setRoute and
     * decide whether a destination row is appended.
     */
    private List<RouteDetail> routeDetailList;
    private List<ViaPoint> viaPointList;
    Suggestion originSuggestion, destinationSuggestion;
    /**
     * The two walk times are parsed by taking the text before the first space as whole minutes,
     * for example "5 min" gives 5; setRoute throws if that token is not a number.
     */
    private String userSourceWalkTime, userDestWalkTime, busRegNo, journeyStartEndTime, journeyDuration;
    /**
     * Every stop of the trip from the journey detail reply, in travel order; the first stop gets
     * the origin marker and the last stop or any change point gets the destination icon.
     */
    private List<TripBusStopsList> mTripBusStopList;
    /**
     * Path slots from the journey detail reply; a non-null value means the reply has arrived,
     * which onMapReady checks before drawing.
     */
    private List<RoutePointsList> routePointsList;
    SupportMapFragment mapFragment;
    /**
     * Stays null until onMapReady; onSuccess checks it to decide whether to draw the route at once
     * or leave that to onMapReady.
     */
    private GoogleMap mGoogleMap;
    private boolean isETAAvailable;
    private HashMap<String, String> routeBusNoHash = new HashMap<String, String>();
    /**
     * Row whose bus number lookup succeeded, copied from mAdapterPos in onSuccess and also saved
     * to SharedPreferenceManager so onResume and a rebuilt adapter can find it again.
     */
    private int trackPosition;
    private int etaFirstBus;
    VehicleListReceiver vehicleListReceiver;
    private TrackBus mTrackBus;
    String originLat, originLon, destinationLat, destinationLon;
    /**
     * Row index of the pending bus number request, set by fetchBusNo before the call so onSuccess
     * knows which row the reply belongs to; -1 until a request is made.
     */
    private int mAdapterPos = -1;
    /**
     * Rows of the vertical list, built by setRoute and shared with RouteDetailAdapter;
     * VehicleListReceiver inspects the row after trackPosition in it.
     */
    private List<TripBusStopsList> mainList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journey_detail);
        // Binding has to come before initFromIntent, which writes to tvTimeInterval and
        // tvTravelTime.
        ButterKnife.bind(this);
        // The error dialogs and the strip's layout manager reach the activity through
        // getCurrentActivity(), so it is set before any of them can run.
        ApplicationClass.getInstance().setCurrentActivity(this);
        // initFromIntent also creates the presenter and looks up mapFragment, so it must run
        // before setMap and the request below.
        initFromIntent();
        setValues();
        setMap();
        vehicleListReceiver = new VehicleListReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Two actions are registered, but onReceive acts only on track_icon_action.
        intentFilter.addAction("eta_updates");
        intentFilter.addAction("track_icon_action");
        // Unregistered again in onDestroy.
        registerReceiver(vehicleListReceiver, intentFilter);
        // The request sends the device's current position together with the origin and destination
        // coordinates and via points from the intent; the reply comes back through onSuccess or
        // onError with GET_JOURNEY_DETAIL.
        presenter.getJourneyDetail(ApplicationClass.getInstance().getmLatitude(), ApplicationClass.getInstance().getmLongitude(),
                originLat, originLon, destinationLat, destinationLon, viaPointList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApplicationClass.getInstance().setCurrentActivity(this);
        // Restores the track button to the saved row when a lookup succeeded earlier (position not
        // -1) but tracking is not active; before setRoute has set an adapter nothing happens.
        if (!SharedPreferenceManager.getInstance().getBusTrackingStatus() &&
                (SharedPreferenceManager.getInstance().getTrackPosition() != -1) &&
                rvRouteDetail.getAdapter() != null) {
            ((RouteDetailAdapter) rvRouteDetail.getAdapter()).showTrackButton(SharedPreferenceManager.getInstance().getTrackPosition());
            rvRouteDetail.getAdapter().notifyDataSetChanged();
        }
    }

    private void setMap() {
        // The map loads in the background and calls onMapReady when done.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.setMaxZoomPreference(AppConstants.MAP_MAX_ZOOM_LEVEL);
        // The camera first centres on the current location; setData moves it to the route once the
        // route is drawn.
        addCurrentLocationMarker();
        // A journey detail reply that came before the map is drawn now.
        if (routePointsList != null)
            setData();
    }

    /**
     * Needs both mGoogleMap and routePointsList; each caller checks one of them right after the
     * other has been set.
     */
    private void setData() {
        // Parses the destination's latitude and longitude text, so non-numeric values there throw.
        addDestinationLocationMarker();
        List<LatLng> latLongList = new ArrayList<>();
        for (int index = 0; index < routePointsList.size(); index++) {
            // Concatenates the point lists createLatLongList returns for each slot, in slot order,
            // so the drawn line runs straight from one slot's last point to the next slot's first.
            latLongList.addAll(createLatLongList(routePointsList.get(index).getPathSlotPointsList(), " "));
        }
        plotRouteOnMap(latLongList);
    }

    private void addCurrentLocationMarker() {
        LatLng latLng = new LatLng(ApplicationClass.getInstance().getmLatitude(), ApplicationClass.getInstance().getmLongitude());
        mGoogleMap.addMarker(new MarkerOptions()
                .position(latLng).title("Current Location")
                .icon(BitmapDescriptorFactory.fromBitmap(resizeMapIcons(R.mipmap.gps_map_icon, 60, 60))));
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, AppConstants.MAP_ZOOM_LEVEL_JOURNEY_DETAIL));
    }

    private void addDestinationLocationMarker() {
        LatLng latLng = new LatLng(Double.parseDouble(destinationSuggestion.getLatitude()),
                Double.parseDouble(destinationSuggestion.getLongitude()));
        mGoogleMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(latLng).title("Destination")
                .icon(BitmapDescriptorFactory.fromBitmap(resizeMapIcons(R.mipmap.marker_poi, 60, 60))));
    }

    // The icon is returned at its original size; width and height are not applied.
    public Bitmap resizeMapIcons(int iconId, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), iconId);
        return bitmap;
    }

    private void plotRouteOnMap(List<LatLng> latLongList) {
        if (latLongList != null && latLongList.size() > 0) {
            // One two-point polyline is added per consecutive pair, so n points give n-1 segments;
            // a single point draws no line but still gets the stop markers and the camera move.
            for (int index = 0; index < latLongList.size() - 1; index++) {
                LatLng source = latLongList.get(index);
                LatLng destination = latLongList.get(index + 1);

                mGoogleMap.addPolyline(new PolylineOptions()
                        .add(source, destination)
                        .width(5)
                        .color(Color.BLACK)
                        .geodesic(true)
                );
            }
            // Stop markers are only added when the route has at least one point.
            addLocationMarkers();
            int listSize = latLongList.size();
            // Centres on the middle point by index, for example 7 points give index 3; this is the
            // middle of the list, not of the distance covered.
            int pos = listSize / 2;
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLongList.get(pos), AppConstants.MAP_ZOOM_LEVEL_JOURNEY_DETAIL));
        }
    }

    private void addLocationMarkers() {
        for (int index = 0; index < mTripBusStopList.size(); index++) {
            LatLng latLng = new LatLng(Double.parseDouble(mTripBusStopList.get(index).getStopLatitude()),
                    Double.parseDouble(mTripBusStopList.get(index).getStopLongitude()));
            // The first stop gets the origin icon, the last stop and every change point
            // (isChangePt "1") the destination icon, and all others the bus stop icon; for four
            // stops where the third is a change point the icons are origin, bus stop, destination,
            // destination.
            if (index == 0) {
                mGoogleMap.addMarker(new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .position(latLng).title("Origin")
                        .icon(BitmapDescriptorFactory.fromBitmap(resizeMapIcons(R.mipmap.origin, 30, 30))));
            } else {
                if (index == (mTripBusStopList.size() - 1) || mTripBusStopList.get(index).getIsChangePt().equals("1")) {
                    mGoogleMap.addMarker(new MarkerOptions()
                            .anchor(0.5f, 0.5f)
                            .position(latLng).title(mTripBusStopList.get(index).getStopName())
                            .icon(BitmapDescriptorFactory.fromBitmap(resizeMapIcons(R.mipmap.destination, 30, 30))));
                } else {
                    mGoogleMap.addMarker(new MarkerOptions()
                            .anchor(0.5f, 0.5f)
                            .position(latLng).title(mTripBusStopList.get(index).getStopName())
                            .icon(BitmapDescriptorFactory.fromBitmap(resizeMapIcons(R.mipmap.bus_stop_poi, 30, 30))));
                }
            }
        }
    }

    private void setRoute() {
        // The leg strip is refreshed even when the reply has no stops.
        inflateLayouts();
        if (mTripBusStopList != null && mTripBusStopList.size() > 0) {

            // routeName holds the route of the latest change point and keys the group of
            // intermediate stops that follow it.
            String routeName = "";
            mainList = new ArrayList<>();
            List<TripBusStopsList> busStopList = new ArrayList<>();
            HashMap<String, List<TripBusStopsList>> collapsedList = new HashMap<>();
            // Each change point becomes a visible bus row and closes the group of stops collected
            // since the previous change point; for stops A (change, r1), B, C, D (change, r2), E,
            // F (last) this gives rows A and D, groups r1 → [B, C] and r2 → [E], and F handled
            // below.
            for (TripBusStopsList tripBusStopsList : mTripBusStopList) {
                tripBusStopsList.setLayoutType(LAYOUT_TYPE_BUS);
                if (tripBusStopsList.getIsChangePt().equals("1")) {
                    mainList.add(tripBusStopsList);
                    if (busStopList.size() > 0) {
                        // The group is filed under the route of the previous change point, because
                        // routeName is only updated after this put.
                        collapsedList.put(routeName, busStopList);
                        busStopList = new ArrayList<>();
                    }
                    if (routeName.isEmpty() || !routeName.equals(tripBusStopsList.getRouteName()))
                        routeName = tripBusStopsList.getRouteName();
                } else if (tripBusStopsList == mTripBusStopList.get(mTripBusStopList.size() - 1)) {
                    if (Integer.parseInt(userDestWalkTime.split(" ")[0]) > 0) {
                        tripBusStopsList.setLayoutType(LAYOUT_TYPE_WALK);
                        // Takes the time of the second-to-last leg, so routeDetailList needs at
                        // least two legs here.
                        tripBusStopsList.setTime(routeDetailList.get(routeDetailList.size() - 2).getTime());
                        mainList.add(tripBusStopsList);
                    }
                } else {
                    busStopList.add(tripBusStopsList);
                }
            }
            // Files the stops after the last change point; a route name used twice replaces its
            // earlier group, and with no change point at all every stop lands under the empty
            // name.
            collapsedList.put(routeName, busStopList);


            // A destination row is appended when the last leg is a location leg, carrying that
            // leg's time and the destination's names.
            if (routeDetailList != null && routeDetailList.size() > 0 && routeDetailList.get(routeDetailList.size() - 1).getLayoutType() == LAYOUT_TYPE_LOCATION)
                mainList.add(new TripBusStopsList(LAYOUT_TYPE_LOCATION, destinationSuggestion.getLocationName(),
                        destinationSuggestion.getLocalityName(), routeDetailList.get(routeDetailList.size() - 1).getTime()));

            Date startDate = null;

            // Times are 12-hour text such as "08:15 AM"; a parse failure only prints the stack
            // trace and leaves startDate null.
            SimpleDateFormat destinationSDF = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
            try {
                startDate = destinationSDF.parse(routeDetailList.get(0).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The origin walk row is placed first and stamped with the first leg's time minus the
            // walk minutes, for example 08:15 AM with "10 min" gives 07:45 AM.
            int walkingTime = Integer.parseInt(userSourceWalkTime.split(" ")[0]);
            if (walkingTime > 0) {
                mainList.add(0, new TripBusStopsList(LAYOUT_TYPE_WALK, originSuggestion.getLocationName(), "",
                        destinationSDF.format(calculateTime(startDate, walkingTime))));
            }

            // startIndex ends at the index of the first bus row (-1 when there is none), and
            // endIndex ends at the count of bus rows, which follow one another from startIndex.
            // For example, mainList [walk, bus, bus, dest] gives startIndex 1 and endIndex 2.
            int startIndex = -1, endIndex = 0;
            for (int index = 0; index < mainList.size(); index++) {
                if (mainList.get(index).getLayoutType() == LAYOUT_TYPE_BUS) {
                    endIndex++;
                    if (startIndex == -1 || index < startIndex)
                        startIndex = index;
                }
            }
            for (int index = startIndex; index < startIndex + endIndex; index++) {
                try {
                    // The n-th bus row takes the time of the n-th leg of routeDetailList. The
                    // first out-of-range index ends the copying, and later rows keep the times
                    // they already had.
                    mainList.get(index).setTime(routeDetailList.get(index - startIndex).getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }

            // The adapter keeps this same mainList, so VehicleListReceiver and the adapter see the
            // same rows.
            RouteDetailAdapter adapter = new RouteDetailAdapter(mainList, collapsedList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(JourneyDetailActivity.this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvRouteDetail.setLayoutManager(layoutManager);
            rvRouteDetail.setAdapter(adapter);

            // Pairs the intent's bus registration number with the first route's id when both are
            // present.
            if (!TextUtils.isEmpty(busRegNo) && routePointsList.get(0) != null &&
                    routePointsList.get(0).getRouteId() != null) {
                routeBusNoHash.put(routePointsList.get(0).getRouteId(), busRegNo);
            }
        }
    }

    /**
     * Subtracts mins minutes, giving the time to set off in order to arrive by startTime; a walk
     * that crosses midnight moves the date back a day, which the hh:mm format does not show.
     */
    private Date calculateTime(Date startTime, int mins) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startTime);
        calendar.add(Calendar.MINUTE, -mins);
        return calendar.getTime();
    }

    private void inflateLayouts() {
        if (routeDetailList != null) {
            // Uses the activity registered in ApplicationClass as context, which onCreate and
            // onResume set to this activity.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ApplicationClass.getInstance().getCurrentActivity(), LinearLayoutManager.HORIZONTAL, false);
            rvRoute.setLayoutManager(linearLayoutManager);
            ScrollRouteAdapter adapter = new ScrollRouteAdapter(routeDetailList);
            rvRoute.setAdapter(adapter);
        }
    }

    void initFromIntent() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras the trip fields keep their defaults, so isETAAvailable stays false and
        // both header times below are hidden.
        if (bundle != null) {
            originSuggestion = (Suggestion) bundle.getSerializable("origin");
            destinationSuggestion = (Suggestion) bundle.getSerializable("destination");
            routeDetailList = bundle.getParcelableArrayList("route_detail_list");
            viaPointList = bundle.getParcelableArrayList("via_point_list");
            userSourceWalkTime = bundle.getString("user_to_source_walk_time");
            userDestWalkTime = bundle.getString("user_to_dest_walk_time");

            busRegNo = bundle.getString("busRegNo");
            // getInt gives 0 when the "eta" extra is missing.
            etaFirstBus = bundle.getInt("eta");
            journeyDuration = bundle.getString("journey_duration");
            isETAAvailable = bundle.getBoolean("is_eta_available");
            journeyStartEndTime = bundle.getString("journey_start_end_time");

            originLat = bundle.getString("originLat");
            originLon = bundle.getString("originLon");
            destinationLat = bundle.getString("destinationLat");
            destinationLon = bundle.getString("destinationLon");

        }
        // Both header times show only when ETA is available; INVISIBLE keeps their space in the
        // layout instead of collapsing it.
        if (journeyStartEndTime != null && isETAAvailable) {
            tvTimeInterval.setText("ETA : " + journeyStartEndTime);
            tvTimeInterval.setVisibility(View.VISIBLE);
        } else {
            tvTimeInterval.setVisibility(View.INVISIBLE);
        }

        if (journeyDuration != null && isETAAvailable) {
            tvTravelTime.setText(getString(R.string.journey_time) + " : " + journeyDuration);
            tvTravelTime.setVisibility(View.VISIBLE);
        } else {
            tvTravelTime.setVisibility(View.INVISIBLE);
        }

        // The presenter is created here rather than in onCreate, so onCreate's request relies on
        // this method having run first.
        presenter = new JourneyDetailPresenter();
        presenter.attachView(this);
        // The map fragment comes from the layout set in onCreate; setMap calls getMapAsync on it.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.explore_map);
    }

    private void setValues() {
        if (originSuggestion != null)
            tvOrigin.setText(originSuggestion.getLocationName());
        if (destinationSuggestion != null)
            tvDestination.setText(destinationSuggestion.getLocationName());
    }

    @Override
    public void onSuccess(Object jsonData, Integer methodType) {
        super.onSuccess(jsonData, methodType);
        // methodType tells which presenter request this reply answers.
        switch (methodType) {
            // bus registration number request
            case GET_BUS_REG_NO:
                if (jsonData != null) {
                    // mAdapterPos was set by fetchBusNo when the request went out, so the button
                    // moves to the row that asked.
                    trackPosition = mAdapterPos;
                    SharedPreferenceManager.getInstance().saveTrackPosition(trackPosition);
                    ((RouteDetailAdapter) rvRouteDetail.getAdapter()).showTrackButton(trackPosition);
                    rvRouteDetail.getAdapter().notifyDataSetChanged();
                    BusRegNoResponse response = (BusRegNoResponse) jsonData;
                    // Tracking is switched on and handed to the presenter only when a TrackBus is
                    // held.
                    if (mTrackBus != null) {
                        SharedPreferenceManager.getInstance().setBusTrackingStatus(true);
                        mTrackBus.setBusNo(response.getBusNo());
                        setTrackBus();
                        navigateToTrackBusScreen();
                    }
                } else {
                    Toast.makeText(this, R.string.no_bus_num_found, Toast.LENGTH_SHORT).show();
                }
                break;
            // journey detail request
            case GET_JOURNEY_DETAIL:
                if (jsonData != null && jsonData instanceof TripPlanedPath) {
                    TripPlanedPath path = (TripPlanedPath) jsonData;
                    routePointsList = path.getRoutePointsList();
                    mTripBusStopList = path.getTripBusStopsList();
                    // setRoute builds the rows first; the map is drawn now only if it is already
                    // ready, otherwise onMapReady does it.
                    setRoute();
                    // A reply before the map is drawn by onMapReady instead.
                    if (mGoogleMap != null)
                        setData();
                } else {
                    // Any other reply hides the header, disables the drag view and opens the
                    // no-route error dialog through the current activity with this as its
                    // callback.
                    setNoDataView();
                    ((BaseActivity) ApplicationClass.getInstance().getCurrentActivity()).openCommonErrorDialog(AppConstants.ErrorType.NO_ROUTE_FROM_SERVER, this, GET_JOURNEY_DETAIL);
                }
                break;
        }
    }

    private void setNoDataView() {
        mDragView.setClickable(false);
        topHeadLayout.setVisibility(View.GONE);

    }

    @Override
    public void onError(Object volleyError, Integer methodType) {
        // A journey detail failure gives the same empty view and no-route dialog as an empty
        // reply, while a bus number failure only shows a toast; other method types are just
        // logged.
        Log.d("Volley", "Error ->" + volleyError);
        switch (methodType) {
            case GET_JOURNEY_DETAIL:
                ((BaseActivity) ApplicationClass.getInstance().getCurrentActivity()).openCommonErrorDialog(AppConstants.ErrorType.NO_ROUTE_FROM_SERVER, this, GET_JOURNEY_DETAIL);
                setNoDataView();
                break;
            case GET_BUS_REG_NO:
                Toast.makeText(this, R.string.no_bus_num_found, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void showNetworkDialog(int methodType) {
        // NO_INTERNET_CONNECTION is the network dialog. Its retry returns to retryOnGettingNetwork with the
        // same methodType.
        openCommonErrorDialog(AppConstants.ErrorType.NO_INTERNET_CONNECTION, this, methodType);
    }

    @Override
    public void onDestroy() {

        if (presenter != null)
            presenter.detachView(this);
        // The unregister is wrapped so that an exception from it does not stop the teardown;
        // super.onDestroy still runs last.
        try {
            if (vehicleListReceiver != null) {
                unregisterReceiver(vehicleListReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void retryOnGettingNetwork(int methodType) {
        // Retries only while the presenter still has this view attached, that is before onDestroy;
        // the journey request repeats with the same arguments as in onCreate, reading the device
        // position afresh.
        if (presenter.isViewAttached()) {
            switch (methodType) {
                case GET_JOURNEY_DETAIL:
                    presenter.getJourneyDetail(ApplicationClass.getInstance().getmLatitude(), ApplicationClass.getInstance().getmLongitude(),
                            originLat, originLon, destinationLat, destinationLon, viaPointList);
                    break;
                case GET_BUS_REG_NO:
                    // Needs mTrackBus, since its route and source fill the request.
                    presenter.getBusRegNo(mTrackBus.getRouteId(), mTrackBus.getSourceId(), mTrackBus.getSource());
                    break;
            }
        }
    }

    /**
     * Vertical list of walk, bus and destination rows; each bus row can expand to list the
     * intermediate stops filed under its route name, and once trackPos is not -1 only the row at
     * trackPos can show the track button.
     */
    class RouteDetailAdapter extends RecyclerView.Adapter<RouteDetailAdapter.Holder> {

        private List<TripBusStopsList> tripBusStopsList;
        /**
         * There is one flag for the whole adapter, not one per row, so a toggle click first reads
         * it from the clicked row's own stop list and then flips it.
         */
        private boolean isCollapsed = true;
        /**
         * Route name to intermediate stops, as grouped by setRoute; bus rows look up their group
         * by their own route name.
         */
        private final HashMap<String, List<TripBusStopsList>> routeCollapsedList;
        /**
         * Starts from the saved position so that a rebuilt adapter keeps an earlier choice; -1
         * means no row is chosen.
         */
        private int trackPos = SharedPreferenceManager.getInstance().getTrackPosition();

        RouteDetailAdapter(List<TripBusStopsList> tripBusStopsList, HashMap<String, List<TripBusStopsList>> routeCollapsedList) {
            this.tripBusStopsList = tripBusStopsList;
            this.routeCollapsedList = routeCollapsedList;
        }

        @NonNull
        @Override
        public RouteDetailAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RouteDetailAdapter.Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_journey_detail_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RouteDetailAdapter.Holder holder, int position) {
            holder.bind(tripBusStopsList.get(position));
        }

        @Override
        public int getItemCount() {
            return tripBusStopsList.size();
        }

        /**
         * Only stores the row; callers notify the adapter afterwards so the rows are redrawn.
         */
        public void showTrackButton(int trackPos) {
            this.trackPos = trackPos;
        }

        class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
            @BindView(R.id.layout_walking)
            RelativeLayout layoutWalking;
            @BindView(R.id.layout_bus)
            RelativeLayout layoutBus;
            @BindView(R.id.layout_destination)
            RelativeLayout layoutDestination;
            @BindView(R.id.tv_collapsed_bus_stop)
            TextView tvCollapsedBusStop;
            @BindView(R.id.layout_collapsed)
            LinearLayout layoutCollapsed;
            @BindView(R.id.lv_collapsed)
            NonScrollListView lvCollapsed;
            @BindView(R.id.tv_bus_origin_stop_name)
            TextView tvBusStopOriginName;
            @BindView(R.id.tv_bus_number)
            TextView tvBusNumber;
            @BindView(R.id.tv_walking_location)
            TextView tvWalkingLocation;
            @BindView(R.id.tv_destination)
            TextView tvDestination;
            @BindView(R.id.tv_walking_locality)
            TextView tvWalkingLocality;
            @BindView(R.id.tv_bus_stop_locality)
            TextView tvBusStopLocality;
            @BindView(R.id.tv_destination_locality)
            TextView tvDestinationLocality;
            @BindView(R.id.iv_current)
            ImageView ivCurrent;
            @BindView(R.id.layout_collapse_indicator)
            RelativeLayout layoutCollapsedIndicator;
            @BindView(R.id.iv_collapsible)
            ImageView ivCollapsible;
            @BindView(R.id.iv_track_bus)
            ImageView ivTrackBus;
            @BindView(R.id.tv_walking_time)
            TextView tvWalkingTime;
            @BindView(R.id.tv_bus_time)
            TextView tvBusTime;
            @BindView(R.id.tv_destination_time)
            TextView tvDestinationTime;
            @BindView(R.id.layout_top_connector_walking)
            LinearLayout layoutTopConnectorWalking;
            @BindView(R.id.layout_top_connector_bus)
            LinearLayout layoutTopConnectorBus;
            @BindView(R.id.iv_alert_bus_stop)
            ImageView alarmBellIv;
            @BindView(R.id.iv_bus_icon)
            ImageView ivBusIcon;

            /**
             * Set to 0 only in bind's first-row ETA branch; each holder starts at -1 and keeps its
             * value when reused.
             */
            int savedPosition = -1;

            Holder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // The three collapse controls and the track icon all go to onClick, which tells
                // them apart by view id.
                layoutCollapsedIndicator.setOnClickListener(this);
                tvCollapsedBusStop.setOnClickListener(this);
                ivCollapsible.setOnClickListener(this);
                ivTrackBus.setOnClickListener(this);
            }

            void bind(TripBusStopsList tripBusStopsList) {
                // Rows are recycled, so all three sections are hidden first and only the one for
                // this row's type is shown again.
                layoutWalking.setVisibility(View.GONE);
                layoutBus.setVisibility(View.GONE);
                layoutDestination.setVisibility(View.GONE);

                switch (tripBusStopsList.getLayoutType()) {
                    case LAYOUT_TYPE_WALK:
                        alarmBellIv.setVisibility(View.GONE);
                        layoutWalking.setVisibility(View.VISIBLE);
                        if (isETAAvailable) {
                            tvWalkingTime.setText(tripBusStopsList.getTime());
                            tvWalkingTime.setVisibility(View.VISIBLE);
                        } else {
                            tvWalkingTime.setVisibility(View.INVISIBLE);
                        }

                        // Position 0 shows the walking location, as on the origin walk row that
                        // setRoute inserts first; a walk row further down shows a stop's name and
                        // locality with a red marker, and the locality line is hidden when empty.
                        if (getAdapterPosition() == 0) {
                            tvWalkingLocation.setText(tripBusStopsList.getWalkingLocation());
                            layoutTopConnectorWalking.setVisibility(View.INVISIBLE);
                            tvWalkingLocality.setVisibility(View.GONE);
                        } else {
                            tvWalkingLocation.setText(tripBusStopsList.getStopName());
                            layoutTopConnectorWalking.setVisibility(View.VISIBLE);
                            tvWalkingLocality.setVisibility(View.VISIBLE);
                            ivCurrent.setImageResource(R.drawable.circle_red);
                            if (!TextUtils.isEmpty(tripBusStopsList.getStopLocality()))
                                tvWalkingLocality.setText(tripBusStopsList.getStopLocality());
                            else
                                tvWalkingLocality.setVisibility(View.GONE);
                        }
                        break;

                    case LAYOUT_TYPE_LOCATION:
                        alarmBellIv.setVisibility(View.GONE);
                        // The destination row's time is hidden in every case.
                        tvDestinationTime.setVisibility(View.INVISIBLE);
                        layoutDestination.setVisibility(View.VISIBLE);
                        tvDestination.setText(tripBusStopsList.getWalkingLocation());
                        tvDestinationLocality.setText(tripBusStopsList.getWalkingLocality());
                        break;

                    case LAYOUT_TYPE_BUS:
                        // The alert bell shows on the second row when the first row is not a bus
                        // row, i.e. on the first bus after an origin walk, and is hidden on the
                        // other rows after the first.
                        if (getAdapterPosition() != 0)
                            if (getAdapterPosition() == 1 && RouteDetailAdapter.this.tripBusStopsList.get(0).getLayoutType() != LAYOUT_TYPE_BUS)
                                alarmBellIv.setVisibility(View.VISIBLE);
                            else
                                alarmBellIv.setVisibility(View.GONE);
                        if (getAdapterPosition() == 0)
                            layoutTopConnectorBus.setVisibility(View.INVISIBLE);
                        else
                            layoutTopConnectorBus.setVisibility(View.VISIBLE);
                        tvBusTime.setVisibility(View.INVISIBLE);
                        layoutBus.setVisibility(View.VISIBLE);
                        // The collapse toggle and a count such as "3 stops" appear only when the
                        // row's route has intermediate stops; the expanded list itself is shown or
                        // hidden only by onClick.
                        if (routeCollapsedList.get(tripBusStopsList.getRouteName()) != null && routeCollapsedList.get(tripBusStopsList.getRouteName()).size() > 0) {
                            bindCollapsedStops(routeCollapsedList.get(tripBusStopsList.getRouteName()));
                            ivCollapsible.setVisibility(View.VISIBLE);
                            tvCollapsedBusStop.setVisibility(View.VISIBLE);
                            tvCollapsedBusStop.setText(routeCollapsedList.get(tripBusStopsList.getRouteName()).size() + " stops");
                        } else {
                            ivCollapsible.setVisibility(View.GONE);
                            tvCollapsedBusStop.setVisibility(View.GONE);
                            layoutCollapsed.setVisibility(View.GONE);
                        }

                        // With no saved position, the first row with ETA shows the track icon
                        // unless tracking is active, and every other bus row shows it; with a
                        // saved position only that row can show it, hidden while tracking is
                        // active, and the bell is hidden.
                        if (trackPos == -1) {

                            if (getAdapterPosition() == 0 && isETAAvailable) {
                                savedPosition = getAdapterPosition();
                                if (getAdapterPosition() == 0 || (getAdapterPosition() == 1 && savedPosition != 0)) {

                                    if (SharedPreferenceManager.getInstance().getBusTrackingStatus()) {
                                        ivTrackBus.setVisibility(View.GONE);
                                    } else {
                                        ivTrackBus.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else
                                ivTrackBus.setVisibility(View.VISIBLE);
                        } else {
                            alarmBellIv.setVisibility(View.GONE);
                            if (trackPos == getAdapterPosition()) {
                                if (SharedPreferenceManager.getInstance().getBusTrackingStatus()) {
                                    ivTrackBus.setVisibility(View.GONE);
                                } else {
                                    ivTrackBus.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ivTrackBus.setVisibility(View.GONE);
                            }
                        }
                        tvBusStopOriginName.setText(tripBusStopsList.getStopName());
                        // Selecting the view lets a marquee-styled TextView scroll a long stop
                        // name.
                        tvBusStopOriginName.setSelected(true);
                        tvBusNumber.setText(tripBusStopsList.getDisplayName());
                        ivBusIcon.setImageResource(R.mipmap.ic_bus_simple);

                        // An empty locality leaves the text view unchanged.
                        if (!TextUtils.isEmpty(tripBusStopsList.getStopLocality())) {
                            tvBusStopLocality.setText(tripBusStopsList.getStopLocality());
                        }

                        break;

                    default:
                        alarmBellIv.setVisibility(View.GONE);
                        layoutDestination.setVisibility(View.GONE);
                        layoutBus.setVisibility(View.GONE);
                        layoutWalking.setVisibility(View.GONE);
                        break;
                }
            }

            void bindCollapsedStops(List<TripBusStopsList> busStopList) {
                // A new list adapter is made on each bind, so a recycled row always lists the
                // stops of the route it now shows.
                ListAdapter listAdapter = new ListAdapter(busStopList);
                lvCollapsed.setAdapter(listAdapter);
            }


            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.layout_collapse_indicator:
                    case R.id.tv_collapsed_bus_stop:
                    case R.id.iv_collapsible:
                        // The current visibility of this row's list decides the direction: a
                        // hidden list opens with the minus icon, a shown one closes with the plus
                        // icon.
                        isCollapsed = layoutCollapsed.getVisibility() != View.VISIBLE;
                        if (isCollapsed) {
                            isCollapsed = false;
                            ivCollapsible.setImageResource(R.drawable.ic_minus_red);
                            layoutCollapsed.setVisibility(View.VISIBLE);
                        } else {
                            isCollapsed = true;
                            ivCollapsible.setImageResource(R.mipmap.ic_plus);
                            layoutCollapsed.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.iv_track_bus:
                        // The clicked row's route name is saved under Perf_routeId and its display
                        // name under PERF_ROUTENAME; both are stored before the route screen is
                        // started.
                        String routeDisplayName = tripBusStopsList.get(getAdapterPosition()).getDisplayName();
                        String routeId = tripBusStopsList.get(getAdapterPosition()).getRouteName();

                        AppUtil.saveStringValueInPrefrence(ApplicationClass.getInstance(), AppConstant.Perf_routeId, routeId);
                        AppUtil.saveStringValueInPrefrence(ApplicationClass.getInstance(), AppConstant.PERF_ROUTENAME, routeDisplayName);


                        startActivity(new Intent(JourneyDetailActivity.this, RouteFragmentBaseActivity.class));
                        break;
                }

            }

            /**
             * Feeds one bus row's intermediate stops into its NonScrollListView.
             */
            class ListAdapter extends BaseAdapter {
                private List<TripBusStopsList> busStopList;

                ListAdapter(List<TripBusStopsList> busStopList) {
                    this.busStopList = busStopList;
                }

                @Override
                public int getCount() {
                    return busStopList.size();
                }

                @Override
                public Object getItem(int position) {
                    return busStopList.get(position);
                }

                @Override
                public long getItemId(int position) {
                    // Every item reports id 0, so rows cannot be told apart by id.
                    return 0;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    InnerHolder innerHolder;
                    // A new row is inflated and its InnerHolder kept as the view's tag; a reused
                    // row gets its holder back from that tag, so inflation happens once per row
                    // view.
                    if (convertView == null) {
                        convertView = LayoutInflater.from(JourneyDetailActivity.this).inflate(R.layout.layout_collapsed_bus_stop_item, parent, false);
                        innerHolder = new InnerHolder(convertView);
                        convertView.setTag(innerHolder);
                    } else {
                        innerHolder = (InnerHolder) convertView.getTag();
                    }
                    innerHolder.bind(busStopList.get(position));
                    return convertView;
                }

                class InnerHolder {
                    @BindView(R.id.tv_bus_origin_stop_name)
                    TextView tvBusStopOriginName;
                    @BindView(R.id.tv_bus_stop_locality)
                    TextView tvBusStopLocality;


                    InnerHolder(View itemView) {
                        ButterKnife.bind(this, itemView);
                    }

                    void bind(TripBusStopsList busStopsList) {
                        // Focus and selection let a marquee-styled name scroll when it is too
                        // long.
                        tvBusStopOriginName.requestFocus();
                        tvBusStopOriginName.setText(busStopsList.getStopName());
                        tvBusStopOriginName.setSelected(true);
                        // The locality line shows the stoppage id in brackets, for example id 1042
                        // gives "(1042)".
                        tvBusStopLocality.setText("(" + busStopsList.getStoppageId() + ")");
                    }

                }
            }
        }

    }

    /**
     * Horizontal strip with one cell per leg in routeDetailList, using one of three layouts chosen
     * by the leg's type.
     */
    class ScrollRouteAdapter extends RecyclerView.Adapter<ScrollRouteAdapter.ViewHolder> {

        /**
         * The first bus leg bound after creation: only it shows its start time, on every bind,
         * and every other bus leg hides it.
         */
        private RouteDetail timedLeg;

        List<RouteDetail> routeDetails;

        ScrollRouteAdapter(List<RouteDetail> routeDetailList) {
            this.routeDetails = routeDetailList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;

            // viewType comes from getItemViewType; any type other than bus or walk gets the
            // location layout.
            switch (viewType) {
                case LAYOUT_TYPE_BUS:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bus_time, parent, false);
                    return new ScrollRouteAdapter.ViewHolder(view, viewType);
                case LAYOUT_TYPE_WALK:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_walking_time, parent, false);
                    return new ScrollRouteAdapter.ViewHolder(view, viewType);

                default:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_location_time, parent, false);
                    return new ScrollRouteAdapter.ViewHolder(view, viewType);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.onBind(routeDetails.get(position));
        }

        @Override
        public int getItemViewType(int position) {
            // Unknown types map to LAYOUT_TYPE_LOCATION, so onCreateViewHolder and the ViewHolder
            // constructor only ever receive one of the three known types.
            switch (routeDetails.get(position).getLayoutType()) {
                case LAYOUT_TYPE_BUS:
                    return LAYOUT_TYPE_BUS;
                case LAYOUT_TYPE_WALK:
                    return LAYOUT_TYPE_WALK;
                case LAYOUT_TYPE_LOCATION:
                    return LAYOUT_TYPE_LOCATION;
                default:
                    return LAYOUT_TYPE_LOCATION;
            }
        }

        @Override
        public int getItemCount() {
            return routeDetails.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView busIcon;
            TextView busTime, walkingTime, busStartTime, endTime,
                    busNo, busOccupancy;

            ProgressBar occupancyBar;

            public ViewHolder(@NonNull View itemView, int viewID) {
                super(itemView);

                // Only the views of the given type are looked up and the rest stay null, so onBind
                // may only touch the views for that same type.
                if (viewID == LAYOUT_TYPE_BUS) {
                    busIcon = itemView.findViewById(R.id.iv_bus_icon);
                    busTime = itemView.findViewById(R.id.tv_bus_time);
                    busStartTime = itemView.findViewById(R.id.tv_bus_start_time);
                    busNo = itemView.findViewById(R.id.tv_bus_no);
                    occupancyBar = itemView.findViewById(R.id.horizontal_progress_bar);
                    busOccupancy = itemView.findViewById(R.id.tv_bus_occupancy);

                } else if (viewID == LAYOUT_TYPE_WALK) {
                    walkingTime = itemView.findViewById(R.id.tv_walking_time);
                } else if (viewID == LAYOUT_TYPE_LOCATION) {
                    endTime = itemView.findViewById(R.id.tv_end_time);
                }
            }

            public void onBind(RouteDetail routeDetail) {
                // Switching on the leg's own type matches the view type getItemViewType chose for
                // the three known types; a leg of any other type binds nothing.
                switch (routeDetail.getLayoutType()) {
                    case LAYOUT_TYPE_BUS:
                        busIcon.setImageResource(R.mipmap.ic_bus_simple);
                        // The travel time is shown whether or not ETA is available; only the start
                        // time depends on it.
                        busTime.setText(routeDetail.getTravelTime());
                        if (isETAAvailable) {
                            busStartTime.setText(routeDetail.getTime());
                            if (timedLeg == null || timedLeg == routeDetail) {
                                timedLeg = routeDetail;
                                busStartTime.setVisibility(View.VISIBLE);
                            } else
                                busStartTime.setVisibility(View.INVISIBLE);
                        } else {
                            busStartTime.setVisibility(View.INVISIBLE);
                        }
                        busNo.setText(routeDetail.getBusNo());

                        // Occupancy is a percentage, for example 45 gives "45% Occupied" with a
                        // green tint. 1–49 is green, 50–59 is orange and 60–100 is
                        // colorPrimaryDark. The values 0 and over 100 leave the tint unchanged.
                        occupancyBar.setProgress(routeDetail.getBusOccupancy());
                        busOccupancy.setText(routeDetail.getBusOccupancy() + "% Occupied");
                        if(routeDetail.getBusOccupancy() > 0 && routeDetail.getBusOccupancy() < 50)
                            occupancyBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.green)));
                        else if (routeDetail.getBusOccupancy() >= 50 && routeDetail.getBusOccupancy() < 60)
                            occupancyBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.orange)));
                        else if (routeDetail.getBusOccupancy() >= 60 && routeDetail.getBusOccupancy() <= 100)
                            occupancyBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark)));
                        break;

                    case LAYOUT_TYPE_WALK:
                        // Walk and location cells hide their time text.
                        walkingTime.setVisibility(View.INVISIBLE);
                        break;

                    case LAYOUT_TYPE_LOCATION:
                        endTime.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        }
    }

    /**
     * Moves the track button when a track_icon_action broadcast arrives.
     */
    private class VehicleListReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("track_icon_action")) {
                // Acts only when the row after trackPosition exists and is a bus row; without a
                // TrackBus the button stays on trackPosition, with one it moves to the next row,
                // for example trackPosition 1 with rows [walk, bus, bus] moves it to row 2.
                if (trackPosition + 1 < mainList.size() && mainList.get(trackPosition + 1).getLayoutType() == LAYOUT_TYPE_BUS) {
                    if (mTrackBus == null)
                        ((RouteDetailAdapter) rvRouteDetail.getAdapter()).showTrackButton(trackPosition);
                    else
                        ((RouteDetailAdapter) rvRouteDetail.getAdapter()).showTrackButton(trackPosition + 1);
                    rvRouteDetail.getAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Remembers the row before the request so the GET_BUS_REG_NO reply in onSuccess can be tied to
     * it.
     */
    private void fetchBusNo(int position, String routeId, String sourceId, String source) {
        this.mAdapterPos = position;
        presenter.getBusRegNo(routeId, sourceId, source);
    }

    /**
     * Hands the current TrackBus to the presenter after onSuccess has filled in its bus number.
     */
    private void setTrackBus() {
        presenter.setTrackBusData(mTrackBus);
    }

    private void navigateToTrackBusScreen() {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Places a bus marker at the vehicle's reported position, titled with its registration number;
     * a null location adds nothing, and the map has to be ready first.
     */
    private void addBusMarkers(VehicleCurrentLocation vehicleCurrentLocation) {
        if (vehicleCurrentLocation != null) {
            mGoogleMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(new LatLng(Double.parseDouble(vehicleCurrentLocation.getLatitude()), Double.parseDouble(vehicleCurrentLocation.getLongitude())))
                    .title("Bus No." + vehicleCurrentLocation.getVehicleRegNo())
                    .icon(BitmapDescriptorFactory.fromBitmap(resizeMapIcons(R.mipmap.ic_bus_simple, 50, 50))));
        }
    }
}
