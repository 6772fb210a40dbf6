/*
 * Fills the trip texts from the fragment arguments in onCreateView, asks the child map fragment
 * for its map asynchronously, and posts the route request when a request string is given and a
 * network is available. The map callback and the server reply can arrive in either order. Each one
 * stores its part (mMap or routePaths) and calls drawRoutePath, which draws only when both are
 * present and only once per view. isViewActive makes both callbacks stop once onDestroyView has
 * run. onDestroyView also clears the map and the drawn flag, so a recreated view can draw again.
 */
package com.raltebex.nmc.activities.nextbus;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.raltebex.nmc.R;
import com.raltebex.nmc.activities.AlertDialogManager;
import com.raltebex.nmc.java.ApplicationClass;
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
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.raltebex.nmc.adapter.TripPlannerListAdapter.summaryOf;
import static com.raltebex.nmc.adapter.TripPlannerListAdapter.textOf;
import static com.raltebex.nmc.adapter.TripPlannerListAdapter.withUnit;

/**
 * Details of one route option chosen on the trip planner: walk to the first stop, the first bus
 * with its ETA, the hops, the walk to the destination, time, distance and fare, all from the
 * arguments TripMapFragment sets. The map shows origin, hops and destination, and the route path
 * the server returns for the "getRoutePoints" request handed over as "reqStr" (plain JSON; it is
 * encrypted and posted here like every other request).
 */
public class TripDetailsFragment extends Fragment implements OnMapReadyCallback {

    String screenName = "NextBus Trip Details Screen";
    private Tracker mTracker;
    /**
     * Set to the host activity in onCreateView, and used for the alerts and the route color.
     */
    private Context myContext = null;
    View rootView;
    /**
     * One manager per fragment, so a newer alert replaces one that is still showing.
     */
    AlertDialogManager alertDialogManager = new AlertDialogManager();
    private GoogleMap mMap;
    /**
     * Path of each leg from the server, kept until the map is ready.
     */
    private ArrayList<ArrayList<LatLng>> routePaths = null;
    /**
     * Set on the first draw and reset in onDestroyView, so each view draws its path at most once.
     */
    private boolean pathDrawn = false;
    /**
     * True between onCreateView and onDestroyView, checked by the request callback.
     */
    boolean isViewActive = false;

    /**
     * Coordinates stay strings taken from the arguments. An absent one stays empty, and latLngOf
     * turns an empty string into null, so that marker is skipped.
     */
    private String tripOrigin = "", tripDestination = "";
    private String tripOriginLat = "", tripOriginLong = "", tripDestLat = "", tripDestLong = "";
    /**
     * Replaced by the "hopInfo" argument when present; otherwise it stays empty and no hops are
     * listed or marked.
     */
    private ArrayList<String> hopInfo = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myContext = getActivity();
        rootView = inflater.inflate(R.layout.fragment_trip_details, container, false);
        // Set before the map request and the route request start, so their callbacks can rely on
        // it.
        isViewActive = true;
        ApplicationClass application = (ApplicationClass) getActivity().getApplicationContext();
        mTracker = application.getDefaultTracker();

        ImageButton btnBack = rootView.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops this fragment, showing the trip planner and its results again.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        // Without arguments, an empty bundle makes every read return its default: the texts show
        // blanks and no request is sent.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        showTrip(args);

        // The map is a child fragment of this layout. If it is not found, no markers or path are
        // drawn, but the route request still runs.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.trip_details_map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }

        // The path is fetched only for a non-empty request string. Without one, the map shows only
        // the markers.
        String reqStr = args.getString("reqStr", "");
        if (!reqStr.isEmpty()) {
            if (AppUtil.isNetworkAvailable(myContext)) {
                getRoutePoints(reqStr);
            } else {
                // When offline, no request is sent, so routePaths stays null and no line is drawn.
                alertDialogManager.showAlertInternetConnection(myContext);
            }
        }
        return rootView;
    }

    /**
     * Fills the texts from the arguments. The bus type, occupancy and ETA keys may be absent.
     */
    private void showTrip(Bundle args) {
        tripOrigin = args.getString("tripOrigin", "");
        tripDestination = args.getString("tripDestination", "");
        tripOriginLat = args.getString("tripOriginLat", "");
        tripOriginLong = args.getString("tripOriginLong", "");
        tripDestLat = args.getString("tripDestLat", "");
        tripDestLong = args.getString("tripDestLong", "");
        ArrayList<String> hops = args.getStringArrayList("hopInfo");
        if (hops != null) {
            hopInfo = hops;
        }

        TextView placesText = rootView.findViewById(R.id.txt_trip_places);
        TextView summaryText = rootView.findViewById(R.id.txt_trip_summary);
        TextView walkStartText = rootView.findViewById(R.id.txt_walk_start);
        TextView busText = rootView.findViewById(R.id.txt_first_bus);
        TextView etaText = rootView.findViewById(R.id.txt_first_bus_eta);
        TextView hopsText = rootView.findViewById(R.id.txt_trip_hops);
        TextView walkEndText = rootView.findViewById(R.id.txt_walk_end);

        // The places line reads as the origin, a right arrow, then the destination.
        placesText.setText(tripOrigin + "  \u2192  " + tripDestination);

        summaryText.setText(summaryOf(getActivity(), args.getString("travelTime", ""),
                args.getString("distance", ""), args.getString("fare", "")));

        // The walk time gets the minutes unit, and the first stop name fills the second format
        // argument.
        walkStartText.setText(getString(R.string.screens_walk_to,
                withUnit(args.getString("walkTime", ""), getString(R.string.min)),
                textOf(args.getString("firstBusStop", ""))));
        walkEndText.setText(getString(R.string.screens_walk_to,
                withUnit(args.getString("walkTimeEnd", ""), getString(R.string.min)),
                tripDestination));

        // routeDisplayName wins over routeName. When both are empty, the first leg counts as a
        // walk.
        String routeDisplayName = textOf(args.getString("routeDisplayName", ""));
        if (routeDisplayName.isEmpty()) {
            routeDisplayName = textOf(args.getString("routeName", ""));
        }
        if (routeDisplayName.isEmpty()) {
            // The first leg is a walk: there is no first bus to show.
            busText.setVisibility(View.GONE);
            etaText.setVisibility(View.GONE);
        } else {
            busText.setText(getString(R.string.screens_take_bus, routeDisplayName));
            String busType = args.getString("busType", "");
            // Only orange and green change the color, with case ignored. Any other type keeps the
            // layout's text color.
            if (busType.equalsIgnoreCase("orange")) {
                busText.setTextColor(Color.parseColor("#ff9800"));
            } else if (busType.equalsIgnoreCase("green")) {
                busText.setTextColor(Color.parseColor("#12d352"));
            }
            // etaStaTime wins over etaSta. For example, an ETA of "10:15" with occupancy "Low"
            // shows "10:15" on one line, then the occupancy label and "Low" on the next. With no
            // ETA, the occupancy shows alone without its label.
            String eta = textOf(args.getString("etaStaTime", ""));
            if (eta.isEmpty()) {
                eta = textOf(args.getString("etaSta", ""));
            }
            String occupancy = textOf(args.getString("occupancyFirstStop", ""));
            if (!occupancy.isEmpty()) {
                eta = eta.isEmpty() ? occupancy : eta + "\n" + getString(R.string.occupancy) + " " + occupancy;
            }
            etaText.setText(eta);
            etaText.setVisibility(eta.isEmpty() ? View.GONE : View.VISIBLE);
        }

        // Each hop is "name#lat#lon#route", with route "NA" for a walk.
        StringBuilder hopsList = new StringBuilder();
        // For example, hops "A#21.1#79.0#12" and "B#21.2#79.1#NA" list "1." as boarding route 12
        // at A and "2." as a walk to B. Trailing empty parts are dropped by split, so
        // "A#21.1#79.0#" has three parts and counts as a walk.
        for (int i = 0; i < hopInfo.size(); i++) {
            String[] parts = hopInfo.get(i).split("#");
            String name = parts.length > 0 ? parts[0] : "";
            String route = parts.length > 3 ? parts[3] : "NA";
            if (hopsList.length() > 0) {
                hopsList.append("\n");
            }
            // A hop is where a bus is boarded; "NA" marks a walking hop.
            hopsList.append(i + 1).append(". ").append(route.equals("NA")
                    ? getString(R.string.screens_walk) + " - " + name
                    : getString(R.string.screens_board_at, route, name));
        }
        hopsText.setText(hopsList.toString());
        // With no hops, the hops text is hidden rather than left blank.
        hopsText.setVisibility(hopsList.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // A map that arrives after the view is gone is ignored, and mMap stays null.
        if (googleMap == null || !isViewActive) {
            return;
        }
        mMap = googleMap;
        LatLng origin = latLngOf(tripOriginLat, tripOriginLong);
        LatLng destination = latLngOf(tripDestLat, tripDestLong);
        if (origin != null) {
            mMap.addMarker(new MarkerOptions().position(origin).title(tripOrigin)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.origin)));
        }
        for (int i = 0; i < hopInfo.size(); i++) {
            String[] parts = hopInfo.get(i).split("#");
            // A hop without both coordinates, or with one that does not parse, gets no marker.
            LatLng hop = parts.length > 2 ? latLngOf(parts[1], parts[2]) : null;
            if (hop != null) {
                mMap.addMarker(new MarkerOptions().position(hop).title(parts[0])
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.bus_stop)));
            }
        }
        if (destination != null) {
            mMap.addMarker(new MarkerOptions().position(destination).title(tripDestination)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.destination)));
        }
        // The camera is moved only to a valid origin; otherwise it keeps the map's initial
        // position.
        if (origin != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(origin, AppConstant.ROUTEMAPZOOM));
        }
        // This draws the path here if the server reply has already arrived.
        drawRoutePath();
    }

    /**
     * Draws one line per leg once both the map and the server's path are there; whichever comes
     * second draws.
     */
    private void drawRoutePath() {
        // Any missing part returns quietly; the later of the two callbacks gets past this check.
        if (mMap == null || routePaths == null || pathDrawn || !isViewActive) {
            return;
        }
        // Set before drawing, so a second call returns at once, even when routePaths is empty and
        // nothing is drawn.
        pathDrawn = true;
        int lineWidth = getResources().getDimensionPixelSize(R.dimen.route_line_size);
        int lineColor = ContextCompat.getColor(myContext, R.color.map_route_color);
        for (int i = 0; i < routePaths.size(); i++) {
            ArrayList<LatLng> path = routePaths.get(i);
            // A leg with fewer than two readable points cannot form a line.
            if (path.size() < 2) {
                continue;
            }
            PolylineOptions options = new PolylineOptions().width(lineWidth).color(lineColor);
            for (int j = 0; j < path.size(); j++) {
                options.add(path.get(j));
            }
            mMap.addPolyline(options);
        }
    }

    /**
     * Posts the getRoutePoints request. The reply's route path is read from
     * tripPlanedPath.routePointsList[].pathSlotPointsList (each point "lat lon"), where
     * tripPlanedPath sits at the top level or under "responseData". A non-null errorDescription, or
     * a non-zero errorStatus, is an error.
     */
    private void getRoutePoints(String reqStr) {
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            // The plain JSON is encrypted and then URL-encoded as the form value. An exception
            // from either step lands in the outer catch.
            String encrypted = new AppUtil().getEncription(reqStr);
            params.put(AppConstant.JN_REQSTR, URLEncoder.encode(encrypted, "UTF-8"));
            LogManager.printLog("Trip Route Points Request:- ", "" + reqStr);

            new AsyncRequest(getActivity(), "POST", params, true, new AsyncRequestCallBack() {

                @Override
                public void asyncResponse(String response, String result) {
                    // The reply is decrypted and logged even when the view is already gone.
                    String decrypted = new AppUtil().getDecryption(response);
                    LogManager.printLog("", "======Trip Route Points Response======>" + decrypted);
                    // The reply can arrive after the view is gone.
                    if (!isViewActive) {
                        return;
                    }
                    if (AppUtil.isEmpty(decrypted)) {
                        alertDialogManager.showAlertServerFailed(myContext);
                        return;
                    }
                    try {
                        JSONObject reply = new JSONObject(decrypted);
                        // A missing errorDescription is read as the text "null", and getString
                        // also returns "null" for a JSON null. Either way, it means no error.
                        String error = reply.has("errorDescription") ? reply.getString("errorDescription") : "null";
                        // The fields may be wrapped in responseData or sit at the top level of the
                        // reply.
                        JSONObject data = reply.optJSONObject("responseData");
                        if (data == null) {
                            data = reply;
                        }
                        if (!error.equalsIgnoreCase("null")) {
                            alertDialogManager.showAlertWithMessage(myContext,
                                    error.isEmpty() ? getString(R.string.unable_to_get_route) : error);
                        } else if (data.optInt("errorStatus", 0) != 0) {
                            alertDialogManager.showAlertWithMessage(myContext, getString(R.string.unable_to_get_route));
                        } else {
                            JSONObject path = data.optJSONObject("tripPlanedPath");
                            if (path == null) {
                                path = data;
                            }
                            // An absent routePointsList gives an empty list, not null, so
                            // drawRoutePath marks the path as drawn without adding lines.
                            routePaths = readPaths(path.optJSONArray("routePointsList"));
                            drawRoutePath();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogManager.printLog("Error", "Error in Trip Route Points response parsing");
                        // A reply that is not JSON, or any other exception while reading it, shows
                        // the server-failure alert.
                        alertDialogManager.showAlertServerFailed(myContext);
                    }
                }
            }).execute(UrlConfiguration.BASE_URL + "/GetRequestString", "");
        } catch (Exception e) {
            // This catches a failure to build or start the request. The alert shows only while the
            // view exists.
            if (isViewActive) {
                alertDialogManager.showAlertServerFailed(myContext);
            }
        }
    }

    /**
     * Points are "lat lon" (a comma also separates); a point that does not parse is skipped.
     */
    private static ArrayList<ArrayList<LatLng>> readPaths(JSONArray routePointsList) {
        ArrayList<ArrayList<LatLng>> paths = new ArrayList<ArrayList<LatLng>>();
        if (routePointsList == null) {
            return paths;
        }
        for (int i = 0; i < routePointsList.length(); i++) {
            JSONObject leg = routePointsList.optJSONObject(i);
            JSONArray points = leg != null ? leg.optJSONArray("pathSlotPointsList") : null;
            ArrayList<LatLng> path = new ArrayList<LatLng>();
            if (points != null) {
                for (int j = 0; j < points.length(); j++) {
                    // Splitting on runs of spaces or commas handles both forms. For example, "
                    // 21.14, 79.08 " gives "21.14" and "79.08", while a string with only one value
                    // or three values is skipped.
                    String[] parts = points.optString(j, "").trim().split("[\\s,]+");
                    LatLng point = parts.length == 2 ? latLngOf(parts[0], parts[1]) : null;
                    if (point != null) {
                        path.add(point);
                    }
                }
            }
            // A leg is added even when none of its points parsed, which keeps the legs in order;
            // drawRoutePath skips it.
            paths.add(path);
        }
        return paths;
    }

    /**
     * Returns null for null, empty or non-numeric text, so callers treat any bad coordinate as
     * absent. For example, "21.1" and " 79.0 " give (21.1, 79.0).
     */
    private static LatLng latLngOf(String lat, String lon) {
        try {
            return new LatLng(Double.parseDouble(lat.trim()), Double.parseDouble(lon.trim()));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, including a return from the back stack.
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pending callbacks stop here. routePaths is kept, so a recreated view's map draws the
        // stored path as soon as it is ready, before the repeated request replies.
        isViewActive = false;
        mMap = null;
        pathDrawn = false;
    }
}
