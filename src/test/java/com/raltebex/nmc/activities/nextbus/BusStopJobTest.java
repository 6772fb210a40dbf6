/*
 * Robolectric tests for the Bus stop screen reached from Home, driven through AppDriver. The
 * server's clock is fixed at 10:00 UTC before each test and reset to the system clock afterwards.
 * open sets a location fix, launches, accepts the terms if they are shown, taps Bus stop and lets
 * the stop lookup settle. Helpers find the map inside the fragment held in mainContainer. They
 * turn the bus list into "route status colour" lines by binding each position into a fresh view
 * holder, and read favourites straight from DbHelper. The tests cover markers and ETAs, search,
 * stop taps, directions, favourites with a cap of 50, the drawer, and the offline and no-fix
 * paths.
 */
package com.raltebex.nmc.activities.nextbus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.raltebex.nmc.AppDriver;
import com.raltebex.nmc.R;
import com.raltebex.nmc.activities.RegistrationFragment;
import com.raltebex.nmc.activities.home.HomeActivity;
import com.raltebex.nmc.database.DbHelper;
import com.raltebex.nmc.dto.FavoriteData;
import com.raltebex.nmc.services.GooglePlayServicesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home "Bus stop" (stops, search, directions, star, drawer), the ETA row rules, the favourites cap, the error paths. */
@RunWith(RobolectricTestRunner.class)
public class BusStopJobTest {

    // Near Clock Tower Square (routes 110 and 307); Railway Station is where route 204 starts.
    private static final double LAT = 21.1500, LON = 79.0900, STATION_LAT = 21.1585, STATION_LON = 79.0935;

    @Before
    public void tenInTheMorning() {
        // At 10:00 the routes are in service, so the rows can show live ETAs and frequencies.
        at("10:00");
    }

    @After
    public void restoreClock() {
        // The server object is shared, so the fixed time would otherwise carry over into later
        // tests.
        AppDriver.server().setClock(Clock.systemDefaultZone());
    }

    @Test
    public void job8NearestStopsWithEtasAndAddress() {
        AppDriver app = open(LAT, LON);
        List<String> titles = new ArrayList<>();
        for (Marker marker : map(app).getMarkers()) titles.add(marker.getTitle());
        // The first marker is the stop being looked up, and the info window shows that same name.
        assertTrue(titles.toString(), titles.size() > 1 && titles.get(0).equals("Clock Tower Square"));
        assertEquals("Clock Tower Square", text(map(app).getInfoWindowView(), R.id.tv_bus_stop_name));
        assertEquals("Clock Tower Square", text(app.view("txt_bus_stop_name")));
        assertEquals("Near Clock Tower Square, City Centre", text(app.view("autoCompleteBusStop")));
        String rows = rows(app);
        // (?s) lets .* cross the newline between rows. Route 110 has a live ETA and is green; 307
        // runs on a frequency and is black.
        assertTrue(rows, rows.matches("(?s).*110 ETA \\d+ min green.*") && rows.contains("307 Frequency 20 min black"));
    }

    @Test
    public void job9SearchByNameShowsBusesOfTheNearestStop() {
        AppDriver app = open(LAT, LON);
        AutoCompleteTextView box = type(app, "market");
        assertEquals(2, box.getAdapter().getCount());
        assertEquals("Old Market, Old Town", box.getAdapter().getItem(1));
        // The listener is called directly for position 1, the Old Market suggestion.
        box.getOnItemClickListener().onItemClick(null, null, 1, 1);
        app.settle(1500);
        assertEquals("Old Market", text(app.view("txt_bus_stop_name")));
        // The camera moves to the chosen stop's latitude, checked to within 1e-6.
        assertEquals(21.1452, map(app).getCameraPosition().target.latitude, 1e-6);
        assertTrue(rows(app), rows(app).startsWith("110 ETA"));

        type(app, "zzq");
        // A query with no match shows a toast.
        assertEquals("No place or bus stop matches \"zzq\".", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job10TappingAnotherStopListsItsBuses() {
        AppDriver app = open(LAT, LON);
        GoogleMap map = map(app);
        Marker station = null;
        for (Marker marker : map.getMarkers()) if (marker.getTitle().equals("Railway Station")) station = marker;
        // A tap right after open falls inside the search's camera-move window, so it is ignored.
        map.performInfoWindowClick(station);
        app.settle(500);
        assertEquals("a tap right after the search's own camera move is ignored",
                "Clock Tower Square", text(app.view("txt_bus_stop_name")));

        // Idling 2 s clears that window, so the same tap now changes the stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        map.performInfoWindowClick(station);
        app.settle(1500);
        assertEquals("Railway Station", text(app.view("txt_bus_stop_name")));
        assertTrue(rows(app), rows(app).contains("204 STA") && rows(app).contains("409 STA"));
        // This is the marker count on the map after the stop change.
        assertEquals(8, map.getMarkers().size());
    }

    @Test
    public void job11DirectionsIntentAndNoPointToast() {
        AppDriver app = open(LAT, LON);
        app.view("img_direction").performClick();
        Intent intent = shadowOf(app.current()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // saddr is the fix (21.1500, 79.0900, printed as 21.15,79.09) and daddr is the selected
        // stop's position.
        assertEquals("http://maps.google.com/maps?saddr=21.15,79.09&daddr=21.1498,79.0921&dirflg=w", intent.getDataString());
        assertEquals("com.google.android.apps.maps", intent.getComponent().getPackageName());

        // Touching the box clears it, so there is no start point: the directions button shows the
        // gps_location toast and starts nothing.
        touch(app.view("autoCompleteBusStop"));
        app.view("img_direction").performClick();
        assertEquals(app.current().getString(R.string.gps_location), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app.current()).getNextStartedActivity());
    }

    @Test
    public void job12StarSavesUnsavesAndReopensTheStop() {
        AppDriver app = open(LAT, LON);
        app.click("btn_favorites");
        assertEquals("Bus stop saved to favourites.", ShadowToast.getTextOfLatestToast());
        // The star image is checked through the resource id its drawable was created from.
        assertEquals(R.mipmap.golden_star, shadowOf(((ImageView) app.view("btn_favorites")).getDrawable()).getCreatedFromResId());
        assertEquals("Clock Tower Square", favourites().get(0).getFavoriteName());
        app.click("btn_favorites");
        assertEquals("Bus stop removed from favourites.", ShadowToast.getTextOfLatestToast());
        assertTrue(favourites().isEmpty());
        // The stop is saved a third time so it shows up in the saved bus stops list opened below.
        app.click("btn_favorites");

        app.click("navigationBtn");
        app.menu("nav_saved_bus_stop");
        // Tapping the saved row returns to the stop screen with that stop filled in.
        app.click("rel_top");
        app.settle(1500);
        assertEquals("BusStopFragment", top(app).getClass().getSimpleName());
        assertEquals("Clock Tower Square", text(app.view("autoCompleteBusStop")));
        assertEquals("Clock Tower Square", text(app.view("txt_bus_stop_name")));
        // The directions button's other toast: the reopened stop is the search point itself.
        app.view("img_direction").performClick();
        assertEquals("You are already at this bus stop.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job13DrawerItemsFromTheBusStopHost() {
        AppDriver app = open(LAT, LON);
        assertEquals(BusStopFragmentBaseActivity.class, app.current().getClass());
        app.click("navigationBtn");
        assertEquals(View.VISIBLE, app.view("drawer_layout").getVisibility());
        String[][] items = {{"nav_saved_trip", "SavedTripsFragment"}, {"nav_saved_bus_stop", "SavedBusStopsFragment"},
                {"nav_report_issue", RegistrationFragment.class.getSimpleName()}};
        for (String[] item : items) {
            app.menu(item[0]);
            // item[0] is the failure message, so a failure names the drawer item.
            assertEquals(item[0], item[1], top(app).getClass().getSimpleName());
            app.current().onBackPressed();
            // After Back, the lookup needs time to run again before the screen is checked.
            app.settle(1500);
            // Back on the stop screen its lookup runs again on a new map.
            assertTrue(app.screen(), app.screen().contains("Clock Tower Square") && !app.screen().contains("dialog:"));
            app.click("navigationBtn");
        }
        app.menu("nav_home");
        assertEquals(HomeActivity.class, app.current().getClass());
    }

    @Test
    public void etaRowTextPerBusType() {
        // At its first stop a tracked bus (type 8) shows its STA; type 4 is always STA.
        String rows = rows(open(STATION_LAT, STATION_LON));
        // (?s) with an anchored regex means 204 must be the very first row.
        assertTrue(rows, rows.matches("(?s)204 STA \\d\\d:\\d\\d AM black.*"));
        assertTrue(rows, rows.matches("(?s).*409 STA \\d\\d:\\d\\d AM black.*"));
        assertTrue(rows, rows.contains("307 Frequency 20 min black"));

        // After the last trips: no live ETA, and the frequency service gives tomorrow's STA.
        at("23:30");
        // At 23:30 the lookup runs again from the stop near Clock Tower Square.
        rows = rows(open(LAT, LON));
        assertTrue(rows, rows.contains("110 ETA not available green"));
        assertTrue(rows, rows.matches("(?s).*307 STA 06:\\d\\d AM black.*"));
    }

    @Test
    public void starAtTheCapDropsTheOldestFavourite() {
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        // Fifty favourites, "Stop 0" to "Stop 49", are written straight to the database, so the
        // table starts full at the cap.
        for (int i = 0; i < 50; i++) {
            FavoriteData data = new FavoriteData();
            data.setFavoriteName("Stop " + i);
            data.setLatitude("21.1");
            data.setLongitude("79.1");
            db.insertFavoriteListData(data);
        }
        AppDriver app = open(LAT, LON);
        app.click("btn_favorites");
        List<FavoriteData> saved = favourites();
        // Saving at the cap keeps 50 entries: the oldest, Stop 0, is dropped and the new stop is
        // appended last.
        assertEquals(50, saved.size());
        assertEquals("Stop 1", saved.get(0).getFavoriteName());
        assertEquals("Clock Tower Square", saved.get(49).getFavoriteName());
        // Unsaving at the cap drops this stop alone.
        app.click("btn_favorites");
        saved = favourites();
        assertEquals(49, saved.size());
        // Unsaving removes this stop only, leaving 49 entries that still start with Stop 1.
        assertEquals("Stop 1", saved.get(0).getFavoriteName());
    }

    @Test
    public void aFixAfterADrawerScreenReachesTheStopScreenOnce() {
        AppDriver app = open(LAT, LON);
        app.click("navigationBtn");
        app.menu("nav_saved_trip");
        app.current().onBackPressed();
        app.settle(1500);
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is cut only after returning from the drawer screen, and the current count of
        // alerts is taken first.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int shown = alertsOn(app.current());
        // The broadcast imitates a location fix with string extras. Exactly one new alert on this
        // activity shows that one fix is handled once.
        LocalBroadcastManager.getInstance(app.current()).sendBroadcast(new Intent(GooglePlayServicesHelper.ACTION_LOCATION_BROADCAST)
                .putExtra("extra_latitude", "21.15").putExtra("extra_longitude", "79.09"));
        app.settle(300);
        assertEquals("one offline alert for one fix", 1, alertsOn(app.current()) - shown);
    }

    @Test
    public void offlineShowsTheConnectionAlert() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network set before opening, the stop lookup meets the offline state from
        // its start.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppDriver app = open(LAT, LON);
        assertTrue(app.screen(), app.screen().contains("dialog: [No Internet Connection]"));
        assertTrue(map(app).getMarkers().isEmpty());
        app.click("button_cancel");
        // After dismissing the alert, the GPS button brings the same alert back.
        app.click("btnGps");
        assertTrue(app.screen(), app.screen().contains("dialog: [No Internet Connection]"));
    }

    @Test
    public void withoutAFixTheGpsButtonAlertsAndTheStarDoesNothing() {
        AppDriver app = new AppDriver();
        app.launch();
        app.click("chk_tc");
        app.click("btn_procced");
        app.click("btn_bus_stop");
        app.settle(1000);
        assertTrue(map(app).getMarkers().isEmpty());
        app.click("btn_favorites");
        // The star does nothing here: no toast of any kind, and no row in the database.
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(favourites().isEmpty());
        app.click("btnGps");
        assertTrue(app.screen(), app.screen().contains(app.current().getString(R.string.gps_location)));
    }

    // ------------------------------------------------------------------ helpers

    private static void at(String hhmm) {
        // hhmm is 24-hour "HH:mm", read as UTC at a fixed instant.
        AppDriver.server().setClock(Clock.fixed(Instant.parse("2024-05-06T" + hhmm + ":00Z"), ZoneOffset.UTC));
    }

    /** From the app's start with a fix at lat, lon: terms, Home, "Bus stop", and the stop lookup. */
    private static AppDriver open(double lat, double lon) {
        AppDriver.fix(lat, lon);
        AppDriver app = new AppDriver();
        app.launch();
        // The terms are accepted only when their checkbox is on screen.
        if (app.view("chk_tc") != null) {
            app.click("chk_tc");
            app.click("btn_procced");
        }
        app.click("btn_bus_stop");
        app.settle(1500);
        return app;
    }

    private static Fragment top(AppDriver app) {
        // mainContainer holds the screen's current top fragment.
        return ((FragmentActivity) app.current()).getSupportFragmentManager().findFragmentById(R.id.mainContainer);
    }

    private static GoogleMap map(AppDriver app) {
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) top(app).getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // settle(50) gives the getMapAsync callback time to fill the array.
        app.settle(50);
        return map[0];
    }

    /** Each bus row as the adapter binds it: "route status colour", one a line. */
    @SuppressWarnings("unchecked")
    private static String rows(AppDriver app) {
        RecyclerView list = (RecyclerView) app.view("recyclerView");
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        assertNotNull(adapter);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder of view type 0 is created for each position, so earlier bindings cannot
            // leak into later rows.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            TextView eta = holder.itemView.findViewById(R.id.txt_eta);
            // A row is called green only when the ETA text colour equals #12d352; any other colour
            // counts as black.
            out.append(text(holder.itemView, R.id.txt_route_no)).append(' ').append(eta.getText())
                    .append(eta.getCurrentTextColor() == Color.parseColor("#12d352") ? " green" : " black").append('\n');
        }
        return out.toString();
    }

    /** Touches the search box (which clears it and turns suggestions on), types, and lets them come. */
    private static AutoCompleteTextView type(AppDriver app, String text) {
        AutoCompleteTextView box = (AutoCompleteTextView) app.view("autoCompleteBusStop");
        // Touching clears the box and turns suggestions on, so typing starts from an empty box.
        touch(box);
        box.setText(text);
        // 1.5 s of app time lets the suggestions or the no-match toast arrive.
        app.settle(1500);
        return box;
    }

    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private static int alertsOn(Activity activity) {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A dialog's context is a wrapper, so its base context is compared with the activity
            // to count only that activity's dialogs.
            if (((ContextWrapper) dialog.getContext()).getBaseContext() == activity) count++;
        }
        return count;
    }

    private static List<FavoriteData> favourites() {
        // Reads the favourites table straight from the database instead of through the screen.
        return new DbHelper(RuntimeEnvironment.getApplication()).getFavoriteLocationList();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }
}
