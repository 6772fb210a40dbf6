/*
 * Shows the bus journeys planned between an origin and a destination passed in the intent extras,
 * and opens a detail screen for the one tapped. onCreate fills the two text fields and asks
 * JourneyListPresenter for routes; the result comes back through onSuccess or onError. onSuccess
 * runs deriveRouteList, which gives each route a list of steps (bus legs, an optional walk, an end
 * row), and then setJourneyList builds the cards. Each card nests a horizontal ScrollRouteAdapter
 * over those steps. A tap on a card or on a step goes to openJourneyDetail, which packs the route
 * into extras for JourneyDetailActivity.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raltebex.nmc.R;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.base.BaseActivity;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.callbacks.ErrorCallback;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.callbacks.OnItemClickListener;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.AllRoute;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.AppConstants;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.BusRoute;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.RouteDetail;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.SharedPreferenceManager;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.Suggestion;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.ViaPoint;
import com.raltebex.nmc.java.ApplicationClass;
import com.google.android.gms.common.util.CollectionUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.AppConstants.JourneyConstants.GET_JOURNEY_LIST;
import static com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.AppConstants.JourneyConstants.LAYOUT_TYPE_BUS;
import static com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.AppConstants.JourneyConstants.LAYOUT_TYPE_LOCATION;
import static com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.AppConstants.JourneyConstants.LAYOUT_TYPE_WALK;

/**
 * Serves as the presenter's view and as the error-dialog callback. The presenter is attached in
 * init and detached in onDestroy.
 */
public class JourneyListActivity extends BaseActivity implements JourneyListMvpView, ErrorCallback {

    @BindView(R.id.disclaimerTxtLayout)
    RelativeLayout disclaimerTxtViewLayout;
    @BindView(R.id.et_origin)
    EditText etOrigin;
    @BindView(R.id.et_destination)
    EditText etDestination;
    @BindView(R.id.rv_journeys)
    RecyclerView rvJourneys;
    /**
     * Search endpoints, taken from the launching intent or from restored state. Either one stays
     * null when its extra is absent, and they go to the presenter as they are.
     */
    Suggestion originSuggestion;
    Suggestion destinationSuggestion;
    @BindView(R.id.no_data)
    LinearLayout mNoDataLayout;
    @BindView(R.id.no_data_iv)
    ImageView mNoDataIv;
    @BindView(R.id.main_no_data)
    TextView mNoDataMainText;
    @BindView(R.id.sub_data)
    TextView mNoDataSubData;
    private JourneyListPresenter journeyListPresenter;
    /**
     * Last successful result. deriveRouteList fills each route's step list in place before any
     * card reads it.
     */
    private List<AllRoute> allRouteList;
    /**
     * Assigned only here, so bus labels use the part of the alias after the first '-' and not the
     * whole alias.
     */
    private boolean showUpDown = false;

    String placeholderText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journey_list);
        ButterKnife.bind(this);
        ApplicationClass.getInstance().setCurrentActivity(this);
        // Resets the saved track position to -1 each time this screen is created.
        SharedPreferenceManager.getInstance().saveTrackPosition(-1);
        // init must run first, because it creates the presenter and reads the endpoints that
        // setValues and getRouteList use.
        init();
        setValues();
        journeyListPresenter.getRouteList(originSuggestion, destinationSuggestion);
    }

    @OnClick(R.id.iv_swap)
    void onReverseClick() {
        // Swaps the endpoints and searches again in the other direction.
        Suggestion temp = originSuggestion;
        originSuggestion = destinationSuggestion;
        destinationSuggestion = temp;
        setValues();
        // Removes the old cards so the previous direction's journeys are not shown while the new
        // request runs.
        rvJourneys.setAdapter(null);
        journeyListPresenter.getRouteList(originSuggestion, destinationSuggestion);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as current again. The step text and the nested list's layout
        // manager read their resources and context through ApplicationClass's current activity.
        ApplicationClass.getInstance().setCurrentActivity(this);
    }

    private void init() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        journeyListPresenter = new JourneyListPresenter();
        journeyListPresenter.attachView(this);
        // The destination is read under the key "detination", the spelling onSaveInstanceState
        // also uses. The detail screen receives it under "destination" instead.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            originSuggestion = (Suggestion) bundle.get("origin");
            destinationSuggestion = (Suggestion) bundle.get("detination");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Uses the same keys init reads. The platform calls onRestoreInstanceState after onCreate,
        // so the first request uses the intent values, and the restored ones serve later swaps and
        // retries.
        savedInstanceState.putSerializable("origin", originSuggestion);
        savedInstanceState.putSerializable("detination", destinationSuggestion);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            originSuggestion = (Suggestion) savedInstanceState.get("origin");
            destinationSuggestion = (Suggestion) savedInstanceState.get("detination");
        }
    }

    /**
     * Builds the list only for a non-empty result. An empty list shows the no-data view.
     */
    private void setJourneyList() {
        // A null list also leads to the no-data view.
        if (allRouteList != null && allRouteList.size() > 0) {
            mNoDataLayout.setVisibility(View.GONE);
            // The disclaimer appears only with results; showNoDataView hides it again.
            disclaimerTxtViewLayout.setVisibility(View.VISIBLE);
            // A new adapter is built for each result, so an earlier list is replaced rather than
            // merged.
            JourneyListAdapter adapter = new JourneyListAdapter(allRouteList);
            adapter.setOnItemClickListener(new OnItemClickListener<AllRoute>() {
                @Override
                public void onClick(int position, AllRoute data, View v) {
                    openJourneyDetail(data);
                }
            });

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            rvJourneys.setLayoutManager(layoutManager);
            rvJourneys.setAdapter(adapter);
        } else {
            showNoDataView();
        }
    }

    /**
     * Builds the detail-screen extras from one route: the endpoints, the stop coordinates as
     * strings, the derived step list, the via points, the walk and travel times with singular or
     * plural units, and the first boarding's bus number and ETA.
     */
    void openJourneyDetail(AllRoute route) {
        Intent intent = new Intent(this, JourneyDetailActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("origin", originSuggestion);
        bundle.putSerializable("destination", destinationSuggestion);
        bundle.putString("originLat", String.valueOf(route.getSourceStoppageLat()));
        bundle.putString("originLon", String.valueOf(route.getSourceStoppageLong()));
        bundle.putString("destinationLat", String.valueOf(route.getDestinationStoppageLat()));
        bundle.putString("destinationLon", String.valueOf(route.getDestinationStoppageLong()));
        if (route.getRouteDetailList() != null) {
            // The cast relies on the stored list being an ArrayList, which deriveRouteList
            // provides.
            bundle.putParcelableArrayList("route_detail_list", (ArrayList<? extends Parcelable>) route.getRouteDetailList());
        }

        List<ViaPoint> viaList = new ArrayList<>();
        // Two-hop trip with a shared connecting stop. Trace: i=0 adds the first leg, whose source
        // is its own stop id. i=1 first adds a connection point, then the second leg. That gives
        // three points for two hops.
        if (route.getHopCount() == 2 && route.getSingleHopCommonConnectedStoppages() != null) {
            for (int i = 0; i < route.getHopCount(); i++) {

                if (i == route.getHopCount() - 1) {
                    BusRoute busRouteCommon = route.getSingleHopCommonConnectedStoppages();
                    String destination        = busRouteCommon.getHopSourceStoppageLat()+"_"+busRouteCommon.getHopSourceStoppageLong();
                    // The connection starts from the first leg's getHopDestination() and ends at
                    // the shared stop's id, with the fixed route name "RouteName".
                    viaList.add(new ViaPoint(destination, "RouteName", viaList.get(i - 1).getHopDestination(), busRouteCommon.getHopSourceStoppageId()));

                }
                BusRoute busRoute = route.getBusRoutes().get(i);

                String destination = busRoute.getHopDestinationStoppageLat()+"_"+busRoute.getHopDestinationStoppageLong();

                // The first point starts at the leg's own source stop. On the last pass
                // viaList.get(i) is the connection point just added, so the second leg starts
                // where that point ends.
                viaList.add(new ViaPoint(destination, busRoute.getViaRouteName(), CollectionUtils.isEmpty(viaList) ?  busRoute.getHopSourceStoppageId() :viaList.get(i).getHopDestination(),busRoute.getHopDestinationStoppageId()));
            }
        } else {
            // Otherwise there is one point per bus leg, each with its own source and destination
            // stop ids.
            for (BusRoute busRoute : route.getBusRoutes()) {
                String destination = (busRoute.getHopDestinationStoppageLat()) + "_" + busRoute.getHopDestinationStoppageLong();

                viaList.add(new ViaPoint(destination, busRoute.getViaRouteName(), busRoute.getHopSourceStoppageId(),busRoute.getHopDestinationStoppageId()));
            }
        }
        bundle.putParcelableArrayList("via_point_list", (ArrayList<? extends Parcelable>) viaList);
        // A value of 1 takes the singular unit string; any other value, including 0, takes the
        // plural.
        if (route.getUserToSourceWalkTime() == 1) {
            bundle.putString("user_to_source_walk_time", route.getUserToSourceWalkTime() + " " + ApplicationClass.getInstance().getCurrentActivity().getResources().getString(R.string.min));
        } else
            bundle.putString("user_to_source_walk_time", route.getUserToSourceWalkTime() + " " + ApplicationClass.getInstance().getCurrentActivity().getResources().getString(R.string.mins));

        if (route.getUserToDestWalkTime() == 1) {
            bundle.putString("user_to_dest_walk_time", route.getUserToDestWalkTime() + " " + ApplicationClass.getInstance().getCurrentActivity().getResources().getString(R.string.min));
        } else
            bundle.putString("user_to_dest_walk_time", route.getUserToDestWalkTime() + " " + ApplicationClass.getInstance().getCurrentActivity().getResources().getString(R.string.mins));

        // getSourceStoppageETA() is dereferenced without a check, so every route must carry it.
        bundle.putString("busRegNo", route.getSourceStoppageETA().getBusRegNo());
        bundle.putInt("eta", route.getSourceStoppageETA().getEta());
        bundle.putString("routeName", route.getSourceRouteDisplayName());
        // This read needs deriveRouteList to have run. It always appends an end entry, so get(0)
        // exists; with no bus legs and no walk, that entry holds the journey end time.
        bundle.putString("journey_start_end_time", route.getRouteDetailList().get(0).getTime());
        if (route.getTotalTravelTime() == 1)
            bundle.putString("journey_duration", route.getTotalTravelTime() + " " + ApplicationClass.getInstance().getCurrentActivity().getResources().getString(R.string.min));
        else
            bundle.putString("journey_duration", route.getTotalTravelTime() + " " + ApplicationClass.getInstance().getCurrentActivity().getResources().getString(R.string.mins));

        // An ETA whose text is "0" marks the ETA as unavailable. bindRoute hides the card's ETA on
        // the same test.
        if (route.getSourceStoppageETA().getEta().toString().trim().equals("0")) {
            bundle.putBoolean("is_eta_available", false);
        } else {
            bundle.putBoolean("is_eta_available", true);
        }

        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * Writes only the endpoints that are set. A null endpoint leaves its field's current text, so
     * after a swap with one side null, the old name stays shown.
     */
    private void setValues() {
        if (originSuggestion != null) {
            etOrigin.setText(originSuggestion.getLocationName());
        }
        if (destinationSuggestion != null) {
            etDestination.setText(destinationSuggestion.getLocationName());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow, enabled in init, acts as back.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSuccess(Object response, Integer requestCode) {
        // Any response that is not an ArrayList, including null, shows the no-data view.
        // requestCode is not checked.
        if (response != null && (response instanceof ArrayList)) {
            // Unchecked cast; the items must be AllRoute or a later read fails.
            allRouteList = (List<AllRoute>) response;
            // Must run before setJourneyList, because each card reads its route's step list,
            // starting at get(0).
            deriveRouteList(allRouteList);
            setJourneyList();

        } else {
            showNoDataView();
        }

    }

    private void showNoDataView() {
        mNoDataLayout.setVisibility(View.VISIBLE);
        // The size is in scaled pixels, the unit of TextView.setTextSize(float).
        mNoDataMainText.setTextSize(16);
        mNoDataMainText.setText(getResources().getString(R.string.no_journey_planned_msg));
        mNoDataSubData.setVisibility(View.GONE);
        // Drops the adapter so that stale journeys disappear with the no-data view.
        rvJourneys.setAdapter(null);
        disclaimerTxtViewLayout.setVisibility(View.GONE);
    }


    /**
     * Gives each route, in order, one BUS step per leg, then a WALK step when there is a walk to
     * the destination, then a LOCATION step. Example: legs "12" and "1" minutes, the second leg
     * starting at "10:30 AM", a 3-minute walk and end time "10:40 AM". The result is BUS "12
     * mins", BUS "1 min" at 10:30 AM, WALK at "10:31 AM" for "3 mins", and LOCATION at 10:40 AM.
     */
    private void deriveRouteList(List<AllRoute> allRouteList) {
        for (int i = 0; i < allRouteList.size(); i++) {
            AllRoute route = allRouteList.get(i);
            List<RouteDetail> details = new ArrayList<>();

            // Twelve-hour format with English AM/PM. It parses the last leg's start time and
            // formats the walk's start.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            Date date = null;
            List<BusRoute> busRoutes = route.getBusRoutes();
            for (int j = 0; j < busRoutes.size(); j++) {
                BusRoute busRoute = busRoutes.get(j);
                String time;
                // The first leg starts at the journey start time from the source ETA; later legs
                // start at their own hop start time.
                if (j == 0) {

                    time = route.getSourceStoppageETA().getJourneyStartTime();
                } else {

                    time = busRoute.getStartFromHopTime();
                }
                String travelTime;

                // Compared as text, so only exactly "1" takes the singular unit.
                if (busRoute.getTravelTime().equals("1"))
                    travelTime = busRoute.getTravelTime() + " " + ApplicationClass.getInstance().getCurrentActivity().getResources().getString(R.string.min);
                else
                    travelTime = busRoute.getTravelTime() + " " + ApplicationClass.getInstance().getCurrentActivity().getResources().getString(R.string.mins);
                String viaRouteName = busRoute.getViaRouteNameAlias();
                // Part of the alias after the first '-', or the whole alias when direction is shown
                String routeSuffix;
                try {
                    // indexOf gives -1 when there is no '-', so +1 becomes 0 and the whole alias
                    // is kept. A null alias throws here and leaves an empty suffix.
                    routeSuffix = viaRouteName.substring(busRoute.getViaRouteNameAlias().indexOf("-") + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    routeSuffix = "";
                }
                if (showUpDown) {
                    routeSuffix = viaRouteName;
                }

                // The label joins the display name and the suffix; for example, display "12" and
                // alias "12-UP" give "12 UP".
                details.add(new RouteDetail(LAYOUT_TYPE_BUS, time, travelTime, busRoute.getViaRouteDisplayName() + " " + routeSuffix, 0));

            }
            // A walk step needs at least one bus leg before it; with none, details is empty and
            // get(-1) throws.
            if (route.getUserToDestWalkTime() > 0) {
                String time;
                time = details.get(details.size() - 1).getTime();
                String travelTime;
                travelTime = details.get(details.size() - 1).getTravelTime();
                // Keeps only the number before the first space for parseInt; for example, "12
                // mins" becomes "12".
                String temp[] = travelTime.split(" ");
                travelTime = temp[0];
                try {
                    // A time that does not parse leaves date null, and calculateTime then throws
                    // on it.
                    date = sdf.parse(time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String walkTime;

                if (route.getUserToDestWalkTime() == 1)
                    walkTime = route.getUserToDestWalkTime() + " " + ApplicationClass.getInstance().getCurrentActivity().getResources().getString(R.string.min);
                else
                    walkTime = route.getUserToDestWalkTime() + " " + ApplicationClass.getInstance().getCurrentActivity().getResources().getString(R.string.mins);
                // The walk starts when the last leg is taken to end: that leg's start time plus
                // its travel minutes.
                details.add(new RouteDetail(LAYOUT_TYPE_WALK, sdf.format(calculateTime(date, Integer.parseInt(travelTime))), walkTime, null, 0));
            }
            // Always added last, so every route has at least one step and get(0) is safe for
            // readers.
            details.add(new RouteDetail(LAYOUT_TYPE_LOCATION, route.getJourneyEndTime(), null, null, 0));
            // Stored on the route, where both adapters and openJourneyDetail read it.
            route.setRouteDetailList(details);
        }
    }

    /**
     * Adds minutes through Calendar so that hours and the AM/PM marker roll over; for example,
     * 11:58 AM plus 5 gives 12:03 PM.
     */
    private Date calculateTime(Date date, int mins) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MINUTE, mins);
        return calendar.getTime();
    }

    @Override
    public void onError(Object errorResponse, Integer requestCode) {
        Log.d("Volley", "Error ->" + errorResponse);
        // Any error, whatever its requestCode, ends in the no-data view.
        showNoDataView();
    }

    @Override
    public void showNetworkDialog(int requestCode) {
        // Passes this activity as the ErrorCallback together with requestCode.
        openCommonErrorDialog(AppConstants.ErrorType.NO_INTERNET_CONNECTION, this, requestCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null check in case the activity is destroyed before init created the presenter.
        if (journeyListPresenter != null)
            journeyListPresenter.detachView(this);
    }

    @Override
    public void retryOnGettingNetwork(int requestCode) {
        // Only GET_JOURNEY_LIST re-runs the search, and only while the view is still attached.
        if (journeyListPresenter.isViewAttached() && requestCode == GET_JOURNEY_LIST) {
            journeyListPresenter.getRouteList(originSuggestion, destinationSuggestion);
        }
    }

    /**
     * One card per AllRoute, in list order, over the list reference it was given. Each card holds
     * the route's steps in a nested horizontal list.
     */
    class JourneyListAdapter extends RecyclerView.Adapter<JourneyListAdapter.Holder> {
        private final int itemType = 0;
        private List<AllRoute> journeyList;
        private OnItemClickListener<AllRoute> listener;
        private boolean showTime = true;

        JourneyListAdapter(List<AllRoute> journeyList) {
            this.journeyList = journeyList;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_journey_list_item, viewGroup, false);
            return new Holder(v);
        }

        @Override
        public int getItemViewType(int i) {
            // Every card uses the same layout.
            return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull Holder viewHolder, int i) {
            viewHolder.bindRoute(journeyList.get(i));
        }

        @Override
        public int getItemCount() {
            return journeyList.size();
        }

        /**
         * Must be set before any card is tapped, because Holder.onClick calls it without a null
         * check.
         */
        void setOnItemClickListener(OnItemClickListener<AllRoute> listener) {
            this.listener = listener;
        }

        /**
         * Horizontal strip of one route's steps, with a separate layout for bus, walk and end
         * rows.
         */
        class ScrollRouteAdapter extends RecyclerView.Adapter<ScrollRouteAdapter.ViewHolder> {

            List<RouteDetail> routeDetails;


            /**
             * Position of the owning card, taken when the card was bound. Every step tap opens the
             * route at that position.
             */
            private int adapterPosition;
            private boolean showTime=true;
            AllRoute route;
            ScrollRouteAdapter(List<RouteDetail> routeDetails, int adapterPosition, AllRoute route) {
                this.routeDetails = routeDetails;
                this.adapterPosition = adapterPosition;
                this.route = route;
            }

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                View v;
                // i is the type returned by getItemViewType, so each detail gets the layout of its
                // own type.
                switch (i) {
                    case LAYOUT_TYPE_BUS:
                        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_bus_time, viewGroup, false);
                        return new ViewHolder(v, i);
                    case LAYOUT_TYPE_WALK:
                        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_walking_time, viewGroup, false);
                        return new ViewHolder(v, i);
                    default:
                        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_location_time, viewGroup, false);
                        return new ViewHolder(v, i);
                }
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
                viewHolder.onBind(routeDetails.get(i));
                // A new listener on each bind. It looks the route up in the outer list by the
                // stored card position rather than using the route field.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JourneyListActivity.this.openJourneyDetail(journeyList.get(adapterPosition));
                    }
                });



            }

            @Override
            public int getItemViewType(int position) {
                // Unknown layout types fall back to LAYOUT_TYPE_LOCATION, which matches the default layout in
                // onCreateViewHolder.
                switch (routeDetails.get(position).getLayoutType()) {
                    case LAYOUT_TYPE_BUS:
                        return LAYOUT_TYPE_BUS;
                    case LAYOUT_TYPE_WALK:
                        return LAYOUT_TYPE_WALK;
                    case LAYOUT_TYPE_LOCATION:
                        return LAYOUT_TYPE_LOCATION;

                }
                return LAYOUT_TYPE_LOCATION;
            }

            @Override
            public int getItemCount() {
                return routeDetails.size();
            }

            /**
             * Finds only the views of its own layout type and leaves the other fields null, so
             * onBind must receive a detail of that same type.
             */
            public class ViewHolder extends RecyclerView.ViewHolder {
                ImageView busIcon;
                TextView busTime, busNo, busOccupancy, busStartTime;
                ProgressBar occupancyBar;

                TextView walkingTime;
                TextView endTime;

                public ViewHolder(View itemView, int type) {
                    super(itemView);
                    if (type == LAYOUT_TYPE_BUS) {
                        busIcon = itemView.findViewById(R.id.iv_bus_icon);
                        busTime = itemView.findViewById(R.id.tv_bus_time);
                        busStartTime = itemView.findViewById(R.id.tv_bus_start_time);
                        busNo = itemView.findViewById(R.id.tv_bus_no);
                        occupancyBar = itemView.findViewById(R.id.horizontal_progress_bar);
                        busOccupancy = itemView.findViewById(R.id.tv_bus_occupancy);
                    } else if (type == LAYOUT_TYPE_WALK) {
                        walkingTime = itemView.findViewById(R.id.tv_walking_time);
                    } else if (type == LAYOUT_TYPE_LOCATION) {
                        endTime = itemView.findViewById(R.id.tv_end_time);
                    }
                }

                public void onBind(RouteDetail routeDetail) {
                    int type = routeDetail.getLayoutType();
                    if (type == LAYOUT_TYPE_BUS) {
                        busIcon.setImageResource(R.mipmap.ic_bus_simple);
                        busTime.setText(routeDetail.getTravelTime());
                        // The bus row's start-time view is always hidden on this screen.
                        busStartTime.setVisibility(View.GONE);
                        busNo.setText(routeDetail.getBusNo());
                        occupancyBar.setProgress(routeDetail.getBusOccupancy());
                        // Shown as, for example, "40% Occupied"; 40 falls in the first band below
                        // and takes the green tint.
                        busOccupancy.setText(routeDetail.getBusOccupancy() + "% Occupied");

                        // The tint follows the occupancy band. A recycled bar keeps its last tint
                        // when no band matches, which is 0 or over 100.
                        if (routeDetail.getBusOccupancy() > 0 && routeDetail.getBusOccupancy() < 50) {
                            occupancyBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.green)));
                        } else if (routeDetail.getBusOccupancy() >= 50 && routeDetail.getBusOccupancy() < 60) {
                            occupancyBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.orange)));
                        } else if (routeDetail.getBusOccupancy() >= 60 && routeDetail.getBusOccupancy() <= 100) {
                            occupancyBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark)));
                        }
                    } else if (type == LAYOUT_TYPE_WALK) {
                        walkingTime.setText(routeDetail.getTravelTime());
                    } else if (type == LAYOUT_TYPE_LOCATION) {
                        // The end row's time view is hidden but keeps its layout space.
                        endTime.setVisibility(View.INVISIBLE);

                    }

                }


            }
        }

        /**
         * One journey card. Its view fields are filled by ButterKnife.bind in the constructor.
         */
        class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
            @BindView(R.id.cardview)
            CardView cardView;
            @BindView(R.id.tv_travel_time)
            TextView tvTravelTime;
            @BindView(R.id.tv_time_interval)
            TextView tvTimeInterval;
            @BindView(R.id.tv_fare)
            TextView tvFare;
            @BindView(R.id.tv_walking_time)
            TextView tvWalkingTime;
            @BindView(R.id.iv_walk)
            ImageView ivWalk;
            @BindView(R.id.tv_origin_bus_stop)
            TextView tvOriginBusStop;
            @BindView(R.id.rv_route)
            RecyclerView rvRoute;
            @BindView(R.id.navigation_view)
            ImageView navigationView;


            Holder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // Only the card itself forwards taps to the adapter's listener; step rows have
                // their own listeners.
                cardView.setOnClickListener(this);


            }

            void bindRoute(AllRoute route) {

                String totalTravelTime;
                // Values other than 1 take R.string.text_fare_mins; 1 takes R.string.min.
                if (route.getTotalTravelTime() != 1)
                    totalTravelTime = route.getTotalTravelTime() + " " + getString(R.string.text_fare_mins);
                else {
                    totalTravelTime = route.getTotalTravelTime() + " " + getString(R.string.min);

                }
                tvTravelTime.setText(getString(R.string.journey_time) + " : " + totalTravelTime);
                // The first step's time: the first leg's start, or the journey end time when the
                // route has no legs.
                String startTime = route.getRouteDetailList().get(0).getTime();
                if (route.getSourceStoppageETA().getEta().toString().trim().equals("0")) {
                    tvTimeInterval.setVisibility(View.INVISIBLE);
                } else {
                    tvTimeInterval.setVisibility(View.VISIBLE);
                    tvTimeInterval.setText("ETA" + " : " + startTime);
                }

                // A null, zero or negative fare hides the fare view and frees its space.
                if (route.getTotalTravelFare() != null && route.getTotalTravelFare() > 0) {
                    String fare = getString(R.string.Rs) + " " + route.getTotalTravelFare();
                    tvFare.setText(fare);
                    tvFare.setVisibility(View.VISIBLE);
                } else {
                    tvFare.setVisibility(View.GONE);
                }

                if (route.getUserToSourceWalkTime() > 0) {
                    tvWalkingTime.setVisibility(View.VISIBLE);
                    ivWalk.setVisibility(View.VISIBLE);
                    String walktime;
                    if (route.getUserToSourceWalkTime() != 1)
                        walktime = route.getUserToSourceWalkTime() + " " + getString(R.string.mins);
                    else
                        walktime = route.getUserToSourceWalkTime() + " " + getString(R.string.min);


                    tvWalkingTime.setText(walktime);
                } else {
                    // INVISIBLE keeps the walk views' space, so the card's layout stays the same
                    // with or without a walk.
                    tvWalkingTime.setVisibility(View.INVISIBLE);
                    ivWalk.setVisibility(View.INVISIBLE);
                }
                tvOriginBusStop.setText(route.getSourceStoppageName());

                inflateScrollableRouteList(route);
                navigationView.setVisibility(View.GONE);

            }

            private void inflateScrollableRouteList(AllRoute route) {

                // The layout manager takes ApplicationClass's current activity as its context,
                // which onCreate and onResume set to this screen.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ApplicationClass.getInstance().getCurrentActivity(), RecyclerView.HORIZONTAL, false);
                rvRoute.setLayoutManager(linearLayoutManager);
                // The card position is taken at bind time and kept by the nested adapter for its
                // step taps.
                ScrollRouteAdapter scrollRouteAdapter = new ScrollRouteAdapter(route.getRouteDetailList(), getAdapterPosition(), route);
                rvRoute.setAdapter(scrollRouteAdapter);
            }

            @Override
            public void onClick(View v) {
                // Uses the holder's current position, so the route matches the card even after the
                // list has shifted.
                listener.onClick(getAdapterPosition(), journeyList.get(getAdapterPosition()), v);
            }
        }
    }


}
