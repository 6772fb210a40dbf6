/*
 * Robolectric tests that drive the metro screens through AppDriver and compare what a user would
 * see, flattened to strings, with the expected stations, fares and trip rows. Each test starts
 * with openMetro, which sets a location fix, launches, accepts the terms, opens the Metro drawer
 * item and waits for the nearest-station search to come back. Marker info windows and the
 * expandable trip list are read by walking their visible views: shown collects every visible
 * TextView in tree order, and row and rows join those texts. pick simulates choosing a suggestion
 * and then waits out the progress dialog, using waitFor, which polls for at most 50 steps of 200
 * ms. The fare test points UrlConfiguration.BASE_URL at a local HTTP proxy that overwrites the
 * four fare fields from the static edits array, and it restores BASE_URL afterwards.
 */
package com.raltebex.nmc.activities.metro;

import android.app.ProgressDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.raltebex.nmc.AppDriver;
import com.raltebex.nmc.R;
import com.raltebex.nmc.util.AppUtil;
import com.raltebex.nmc.util.UrlConfiguration;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The metro screens: nearest metro stations, a station-to-station trip with fares, timetable and network. */
@RunWith(RobolectricTestRunner.class)
public class MetroJobTest {

    /** Nearest stations as markers, a station's lines with first and last trains both ways, the nearest as origin. */
    @Test
    public void nearestStationsWithLineTimings() {
        AppDriver app = openMetro();
        GoogleMap map = map(app);
        // Markers keep the order of the server's batch, and the first title is the one that also
        // fills the source box below.
        assertEquals("[City Centre Interchange, Station Square, University Metro, Lake View]", titles(map));
        assertEquals("City Centre Interchange", text(app.view("auto_complete_source")));
        // The station name comes first; then each line gives its name, its two ends around the
        // arrow, and the first and last train times for one direction, then for the other.
        assertEquals(" [City Centre Interchange] [North Hills] [\u2194] [Airport Metro] [06:07 AM] [10:07 PM] [06:10 AM] [10:10 PM]"
                        + " [Ring Road West] [\u2194] [Textile Park] [06:16 AM] [09:56 PM] [06:04 AM] [09:49 PM]",
                infoWindow(map, 0));
        assertEquals(" [Station Square] [North Hills] [\u2194] [Airport Metro] [06:05 AM] [10:05 PM] [06:12 AM] [10:12 PM]",
                infoWindow(map, 1));

        // A pan searches around the map centre; the second batch's markers still find their stations.
        pan(app, map, 21.1505, 79.1050);
        assertEquals("[Old Market Metro, Textile Park, City Centre Interchange, Lake View]", titles(map));
        // Index 1 is Textile Park in the new batch; its empty end shows as "[]" because shown
        // appends every visible TextView, including blank ones.
        assertTrue(infoWindow(map, 1).startsWith(" [Textile Park] [Textile Park] [\u2194] [] [06:00 AM] [09:45 PM]"));

        // Far from every station: the server's message, no markers.
        pan(app, map, 21.60, 79.60);
        // The whole screen text is passed as the failure message, so a failure prints what was
        // actually shown.
        assertTrue(app.screen(), app.screen().contains("No metro station within 6.0 km of this place."));
        assertEquals("[]", titles(map));
    }

    /** Origin and destination by name give fares, time and the stations between; the disclaimer; the same station twice. */
    @Test
    public void tripPlanWithFares() {
        AppDriver app = openMetro();
        AutoCompleteTextView dest = (AutoCompleteTextView) app.view("auto_complete_destination");
        // City Centre Interchange is already the origin, so choosing it as destination sets the
        // enter_origin_destination error and leaves the trip list hidden.
        pick(app, "auto_complete_destination", "city cen");
        assertEquals(app.current().getString(R.string.enter_origin_destination), String.valueOf(dest.getError()));
        assertEquals(View.GONE, app.view("rel_list_view").getVisibility());

        pick(app, "auto_complete_destination", "textile");
        assertNull(dest.getError());
        // fares joins token, card, off-peak and travel time in that order with "|".
        assertEquals("Rs. ~10|Rs. ~9|Rs. ~8|4 ~min", fares(app));
        pick(app, "auto_complete_source", "north");
        assertEquals("North Hills", text(app.view("auto_complete_source")));
        assertEquals("Rs. ~20|Rs. ~18|Rs. ~16|17 ~min", fares(app));
        assertEquals(View.VISIBLE, app.view("rel_list_view").getVisibility());
        // There are three groups, one for each hop origin (North Hills, City Centre Interchange,
        // Textile Park), as hopsAndViaStationsInTheList spells out.
        assertEquals(3, ((ExpandableListView) app.view("lvExp")).getExpandableListAdapter().getGroupCount());

        app.click("desclaimer_off_peak_hrs");
        // Dialogs appear in app.screen after a "| dialog:" marker, so the prefix checks the title
        // and the start of the body.
        assertTrue(app.screen(), app.screen().contains("| dialog: [Fare Disclaimer] [Fares are approximate and may change.\nCard fare"));
        app.click("button_cancel");
        assertTrue(app.screen(), !app.screen().contains("dialog:"));
    }

    /** The timetable and network screens and back; the map's markers still open their stations afterwards. */
    @Test
    public void timetableAndNetworkScreens() {
        AppDriver app = openMetro();
        app.click("btn_first_last_metro");
        assertEquals("MetroFragmentBaseActivity: [Metro timetable]", app.screen());
        app.click("btn_back");
        app.click("btn_metro_network");
        assertEquals("MetroFragmentBaseActivity: [Metro network]", app.screen());
        app.click("btn_back");
        // Back on the map screen, this waits for the wait text to disappear before the markers are
        // read.
        searched(app);
        GoogleMap map = map(app);
        assertEquals("[City Centre Interchange, Station Square, University Metro, Lake View]", titles(map));
        assertTrue(infoWindow(map, 1).startsWith(" [Station Square]"));
    }

    /** Each fare shows "Rs ~n"; null, empty and "0" show N/A, field by field (the time as "n ~min"). */
    @Test
    public void fareTextAndNotAvailableCases() throws Exception {
        AppDriver app = openMetro();
        // cases and shown are parallel: the server value cases[i] is displayed as shown[i].
        Object[] cases = {JSONObject.NULL, "", "0", "12"};
        String[] shown = {"N/A", "N/A", "N/A", "Rs. ~12"};
        // The original base URL is kept, both as the proxy's upstream and so it can be restored.
        String keep = UrlConfiguration.BASE_URL;
        HttpServer proxy = fareProxy(keep);
        try {
            // The proxy is bound to port 0, so its real port is read back here. The path keeps the
            // /NextBusService suffix that fareProxy strips again.
            UrlConfiguration.BASE_URL = "http://127.0.0.1:" + proxy.getAddress().getPort() + "/NextBusService";
            // Each shift rotates the four cases across the four fields, so over four rounds every
            // field meets every case. For shift 1 the fields get "", "0", "12" and NULL, and the
            // expected text is N/A|N/A|Rs. ~12|N/A.
            for (int shift = 0; shift < 4; shift++) {
                Object[] edit = new Object[4];
                for (int f = 0; f < 4; f++) {
                    edit[f] = cases[(f + shift) % 4];
                }
                // The value is set before the request so the proxy's handler thread reads this
                // round's array. The field is volatile so that thread sees the write.
                edits = edit;
                pick(app, "auto_complete_destination", "textile");
                // The time field renders 12 as "12 ~min" instead of a fare, so the expected text
                // for that case is rewritten.
                String time = shown[(3 + shift) % 4].replace("Rs. ~12", "12 ~min");
                assertEquals(shown[shift % 4] + "|" + shown[(1 + shift) % 4] + "|" + shown[(2 + shift) % 4] + "|" + time, fares(app));
            }
        } finally {
            // This runs in finally, so a failed assertion does not leave later requests pointed at
            // a stopped proxy.
            UrlConfiguration.BASE_URL = keep;
            proxy.stop(0);
        }
    }

    /** Each hop's origin is a numbered group, the stations strictly between are numbered children, the last hop adds the destination. */
    @Test
    public void hopsAndViaStationsInTheList() {
        AppDriver app = openMetro();
        pick(app, "auto_complete_source", "north");
        pick(app, "auto_complete_destination", "textile");
        // Numbers run on across groups and children. The North Hills hop lists Civil Lines Metro
        // and Station Square, and the last group, Textile Park, has no children.
        assertEquals("[1, North Hills, Orange Line] < [2, Civil Lines Metro] [3, Station Square] >"
                + " [4, City Centre Interchange, Aqua Line] < [5, Old Market Metro] >"
                + " [6, Textile Park, Aqua Line] < >", rows(app));

        // One hop between neighbours, against the line's order: no children.
        pick(app, "auto_complete_source", "lake");
        pick(app, "auto_complete_destination", "city cen");
        assertEquals("[1, Lake View, Orange Line] < > [2, City Centre Interchange, Orange Line] < >", rows(app));
    }

    // ------------------------------------------------------------------ helpers

    private static volatile Object[] edits;
    /**
     * The index order matches the edits array and fares(): token, card, off-peak, time.
     */
    private static final String[] FARE_KEYS = {"tokenFare", "cardFare", "offPeakFare", "travelTime"};

    /** Home with a fix, then the Home drawer's Metro item. */
    private static AppDriver openMetro() {
        AppDriver app = new AppDriver();
        // This is the location the first nearest-station search runs from.
        AppDriver.fix(21.152, 79.088);
        app.launch();
        // Accepts the terms screen before Home can be used.
        app.click("chk_tc");
        app.click("btn_procced");
        app.menu("nav_metro");
        // Waiting for the search here means every test begins with markers already placed.
        searched(app);
        assertEquals(MetroFragmentBaseActivity.class, app.current().getClass());
        return app;
    }

    private static GoogleMap map(AppDriver app) {
        MetroFragmentBaseActivity activity = (MetroFragmentBaseActivity) app.current();
        // The map fragment is nested in MetroHomeFragment's child manager, so it is found in two
        // lookups.
        SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("MetroHomeFragment").getChildFragmentManager().findFragmentById(R.id.map);
        final GoogleMap[] map = new GoogleMap[1];
        // getMapAsync answers through a callback; settle(100) lets it run, and null is returned if
        // it has not been delivered.
        fragment.getMapAsync(m -> map[0] = m);
        app.settle(100);
        return map[0];
    }

    /** A user's pan once the search's own camera move has settled (2 s). */
    private static void pan(AppDriver app, GoogleMap map, double lat, double lon) {
        // Three seconds of idling passes the 2 s window after the app's own camera move. The pan
        // keeps the current zoom.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), map.getCameraPosition().zoom));
        app.settle(100);
        searched(app);
    }

    private static String titles(GoogleMap map) {
        return map.getMarkers().stream().map(Marker::getTitle).collect(Collectors.toList()).toString();
    }

    private static String infoWindow(GoogleMap map, int index) {
        Marker marker = map.getMarkers().get(index);
        // The first click opens the info window; the click below closes it, so the next call
        // starts from a closed state.
        map.performMarkerClick(marker);
        StringBuilder out = new StringBuilder();
        shown(map.getInfoWindowView(), out);
        map.performMarkerClick(marker); // closes it again
        return out.toString();
    }

    /** Touches the box, types, lets the suggestion filter run and picks the first suggestion. */
    private static void pick(AppDriver app, String box, String typed) {
        AutoCompleteTextView view = (AutoCompleteTextView) app.view(box);
        long now = SystemClock.uptimeMillis();
        // A down/up pair at (5, 5) reaches the box as a tap before anything is typed.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        view.setText(typed);
        // Only the suggestion is lowercased, so typed must already be lowercase to match.
        waitFor(app, () -> view.getAdapter().getItem(0).toString().toLowerCase().contains(typed));
        // setText with filtering off keeps the current suggestion list. The item listener is then
        // called for position 0 with null views, as a pick would.
        view.setText(view.getAdapter().getItem(0).toString(), false);
        view.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // A pick may start a request behind a ProgressDialog; this returns once the latest dialog
        // is not a showing ProgressDialog.
        waitFor(app, () -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    /** The nearest-station search has come back (its wait text is gone). */
    private static void searched(AppDriver app) {
        waitFor(app, () -> app.view("text_please_wait").getVisibility() != View.VISIBLE);
    }

    /** Lets the app run until done holds, 10 s at most. */
    private static void waitFor(AppDriver app, BooleanSupplier done) {
        // 50 steps of 200 ms give at most 10 s of app time; if the condition still fails, the
        // assertion reports "timed out".
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            app.settle(200);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static String fares(AppDriver app) {
        return text(app.view("tv_token")) + "|" + text(app.view("tv_smart_card")) + "|"
                + text(app.view("tv_off_peak_hours")) + "|" + text(app.view("tv_travel_time"));
    }

    /** The trip list as the user sees it: each group's texts, then its children's between < >. */
    private static String rows(AppDriver app) {
        ExpandableListView list = (ExpandableListView) app.view("lvExp");
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        StringBuilder out = new StringBuilder();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Groups are requested as expanded and with no view to reuse, so each row is inflated
            // fresh.
            out.append(g == 0 ? "" : " ").append(row(adapter.getGroupView(g, true, null, list))).append(" <");
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // isLastChild is true only for the final child of the group.
                out.append(' ').append(row(adapter.getChildView(g, c, c == adapter.getChildrenCount(g) - 1, null, list)));
            }
            out.append(" >");
        }
        return out.toString();
    }

    private static String row(View row) {
        StringBuilder out = new StringBuilder();
        shown(row, out);
        // shown yields text like " [1] [North Hills]"; trimming, joining with ", " and dropping
        // the brackets gives "[1, North Hills]".
        return "[" + out.toString().trim().replace("] [", ", ").replace("[", "").replace("]", "") + "]";
    }

    private static void shown(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Every TextView adds " [text]", even when its text is empty.
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, which fixes the order of the output.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Passes every request to the backend replacement and puts edits[] into the trip plan's fare and time fields. */
    private static HttpServer fareProxy(final String backend) throws Exception {
        // Port 0 lets the system pick a free port.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            HttpURLConnection connection = (HttpURLConnection) new URL(backend.replace("/NextBusService", "")
                    + exchange.getRequestURI()).openConnection();
            // The request body and its Content-Type are sent upstream unchanged.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
            connection.getOutputStream().write(body);
            String reply = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            try {
                // Replies pass through AppUtil's decryption. Only a reply with tokenFare, which is
                // the trip plan, has its four fields replaced and is re-encrypted; every other
                // reply is passed on unchanged.
                JSONObject json = new JSONObject(new AppUtil().getDecryption(reply));
                // edits is read once, so all four fields come from the same round's array.
                Object[] edit = edits;
                if (json.has("tokenFare")) {
                    for (int f = 0; f < 4; f++) {
                        json.put(FARE_KEYS[f], edit[f]);
                    }
                    reply = new AppUtil().getEncription(json.toString());
                }
            } catch (org.json.JSONException e) {
                // not JSON: passed on as it is
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // The possibly rewritten reply is returned with status 200 and its exact byte length.
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        proxy.start();
        return proxy;
    }
}
