/*
 * Drives the app's NextBus screens end to end under Robolectric through AppDriver. Each test
 * starts from the terms screen with a fixed location and reaches the NextBus home map, or uses
 * that path through open. It then taps views by their id names, waits with settle, and reads the
 * fragment in mainContainer, map markers and info windows, toasts and dialogs. The before and
 * after methods set the server's clock to 10:30 today and then restore it, together with the
 * default time zone that the departure-time test changes. The helpers flatten view trees into
 * bracketed text, fetch maps through their async callback, and pick autocomplete suggestions the
 * way a drop-down tap does.
 */
package com.raltebex.nmc.activities.nextbus;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.raltebex.nmc.AppDriver;
import com.raltebex.nmc.R;
import com.raltebex.nmc.activities.home.AboutUsFragment;
import com.raltebex.nmc.services.GooglePlayServicesHelper;
import com.raltebex.nmc.util.AppConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The NextBus home map, the trip map planner, saved lists, about us and helplines. */
@RunWith(RobolectricTestRunner.class)
public class NextBusHomeJobsTest {

    /**
     * Read when JUnit builds the instance for a test, before that test can change the default, so
     * restore can put the original zone back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /** Buses run 06:00-22:00: the server's clock reads 10:30 today, ticking, unless a test sets it. */
    @Before
    public void daytime() {
        // The offset is the gap from now to today's 10:30 with the same seconds. At 17:45 it is
        // minus 7h15m, so the clock reads 10:30 and then keeps ticking.
        ZonedDateTime now = ZonedDateTime.now();
        AppDriver.server().setClock(Clock.offset(Clock.systemDefaultZone(),
                Duration.between(now, now.withHour(10).withMinute(30))));
    }

    @After
    public void restore() {
        // Undoes the zone change in departureTimePastRefusedLaterPmKept, so later tests do not run
        // in a shifted zone.
        TimeZone.setDefault(zone);
        // Puts back a plain system clock, replacing both the 10:30 offset and any clock a test
        // set.
        AppDriver.server().setClock(Clock.systemDefaultZone());
    }

    /** Home map: stops and buses, both info windows (also after coming back), the timer, the buttons. */
    @Test
    public void nearbyMapOpensStopAndRouteAndRefreshes() {
        // These are static fields, so the values are saved here and put back below; otherwise a
        // change would leak into every later test.
        int delay = AppConstant.TIMERDELAY, repeat = AppConstant.TIMERREPEAT;
        // With a one-second first delay, the first refresh can fire inside the 1500 ms settle
        // after open. The ten-minute repeat keeps any further refresh outside the test's span.
        AppConstant.TIMERDELAY = 1000;
        AppConstant.TIMERREPEAT = 600000;
        AppDriver app;
        try {
            app = open();
            app.settle(1500);
        } finally {
            // Restored in finally, so the originals return even when open fails an assertion.
            AppConstant.TIMERDELAY = delay;
            AppConstant.TIMERREPEAT = repeat;
        }
        GoogleMap map = mapOf(top(app), R.id.map, app);
        // marker splits the markers by whether the snippet ends in ":bus", so this fails at once
        // if the map holds no stop or no bus.
        Marker stop = marker(map, false), bus = marker(map, true);
        assertTrue(map.getMarkers().size() > 2);
        // The timer's first tick has drawn a second reply: ids count on from the first reply's.
        assertFalse(map.getMarkers().get(0).getId().equals("m0"));

        map.performMarkerClick(bus);
        // The snippet is split on ';' or ':', and its second piece must appear among the bus info
        // window's texts.
        assertTrue(texts(map.getInfoWindowView()).contains(bus.getSnippet().split("[;:]")[1]));
        map.performMarkerClick(stop);
        assertTrue(texts(map.getInfoWindowView()).contains(stop.getTitle()));
        // Clicking the stop's info window must open BusStopFragment, which shows the stop's title
        // as a bracketed text.
        map.performInfoWindowClick(stop);
        app.settle(1500);
        assertEquals(BusStopFragment.class, top(app).getClass());
        assertTrue(app.screen(), app.screen().contains("[" + stop.getTitle() + "]"));

        back(app);
        // Coming back gives the home fragment's map again, so the map and the bus marker are
        // fetched anew rather than reused from before.
        map = mapOf(top(app), R.id.map, app);
        bus = marker(map, true);
        map.performMarkerClick(bus);
        // Read before the click, because the route number is taken from this window's text.
        String window = texts(map.getInfoWindowView());
        map.performInfoWindowClick(bus);
        app.settle(1500);
        assertEquals(RouteFragment.class, top(app).getClass());
        // Greedy matching keeps the last token that follows "Route No. " and ends with ']': "
        // [Bus] [Route No. 110] [x]" gives "110". With no match, replaceAll returns the whole
        // window unchanged.
        String routeNo = window.replaceAll(".*Route No\\. (\\S+)\\].*", "$1");
        assertTrue(app.screen(), app.screen().contains("[" + routeNo + "]"));

        // Each pair is a home button's id name and the simple class name of the fragment it must
        // bring to the top. Each turn starts with back, so the click always happens on home.
        String[][] buttons = {{"btn_bus_route", "RouteFragment"}, {"btn_bus_stop", "BusStopFragment"},
                {"btn_trip_planner", "TripMapFragment"}, {"btn_trip", "TripMapFragment"}};
        for (String[] button : buttons) {
            back(app);
            app.click(button[0]);
            assertEquals(button[1], top(app).getClass().getSimpleName());
        }
    }

    /** Trip planner: origin from the fix and by name, destination, results, the star, trip details. */
    @Test
    public void tripPlannerFindsRoutesSavesAndShowsDetails() {
        AppDriver app = open();
        app.click("btn_trip");
        app.settle(1000);
        // Before anything is typed, the origin box must already name the place nearest the fix
        // from open.
        assertTrue(origin(app).getText().toString(), origin(app).getText().toString().contains("Clock Tower Square"));

        // pickOrigin first touches the box, which clears the origin filled from the fix, then
        // picks by prefix.
        pickOrigin(app, "Rail", "Railway Station");
        pick(app, "auto_complete_destination", "Zoo", "Zoo Garden");
        app.click("tripPlannerSearchBtn");
        app.settle(1500);
        ListView results = (ListView) app.view("tripPlannerListView");
        assertTrue(results.getAdapter().getCount() > 0);
        // Builds row 0 afresh from the adapter instead of reading a laid-out child, then flattens
        // it to " [text]" pieces.
        String row = texts(results.getAdapter().getView(0, null, results));
        assertTrue(row, row.contains("From ") && row.contains("Rs."));

        app.click("favoriteBtn");
        // The star saves the trip that is currently searched, as the toast confirms.
        assertEquals(string(app, R.string.saved_trip_favorites), ShadowToast.getTextOfLatestToast());

        // A null view is passed because only the position is needed to open the details of row 0.
        results.performItemClick(null, 0, 0);
        app.settle(1500);
        assertEquals(TripDetailsFragment.class, top(app).getClass());
        String details = texts(top(app).getView());
        // The heading joins origin and destination with two spaces, an arrow and two spaces.
        assertTrue(details, details.contains("[Railway Station, Station Area  \u2192  Zoo Garden"));
        // The row's last bracketed piece, starting at its final " [", must also appear in the
        // details.
        assertTrue(details, details.contains(row.substring(row.lastIndexOf(" ["))));
        GoogleMap map = mapOf(top(app), R.id.trip_details_map, app);
        // Exactly three markers and at least one polyline are expected on the details map.
        assertEquals(3, map.getMarkers().size());
        assertFalse(map.getPolylines().isEmpty());
    }

    /**
     * The trip planner's departure time: a past time is refused, a later PM time is accepted and a
     * Search keeps it. The device's time zone is set so that it is about 15:00 there, and the
     * server's clock follows it, so the times never wrap past midnight.
     */
    @Test
    public void departureTimePastRefusedLaterPmKept() {
        ZonedDateTime utc = ZonedDateTime.now(ZoneOffset.UTC);
        // Computes the minutes to add to UTC so that the local time is 15:00, folded into
        // -720..719. At UTC 09:20 it is 900-560 = 340, which gives +05:40. At UTC 20:00 it is
        // -300, which gives -05:00.
        int offset = Math.floorMod(15 * 60 - utc.getHour() * 60 - utc.getMinute() + 720, 1440) - 720;
        ZoneOffset there = ZoneOffset.ofTotalSeconds(offset * 60);
        TimeZone.setDefault(TimeZone.getTimeZone(there));
        // The server's clock uses the same offset, so the app and the server agree that it is
        // about 15:00.
        AppDriver.server().setClock(Clock.system(there));
        AppDriver app = open();
        app.click("btn_trip");
        pick(app, "auto_complete_destination", "Zoo", "Zoo Garden");
        String label = ((TextView) app.view("departTimeTxt")).getText().toString();
        // The minutes pattern 00-39 allows for the seconds dropped from the offset and for time
        // that passes during the test.
        assertTrue(label, label.matches("Depart at 03:[0-3]\\d PM"));

        // 14:40 is before the current time, so the pick is refused with a toast and the label
        // stays as it was.
        setTime(app, 14, 40);
        assertEquals("Kindly choose current/future time", ShadowToast.getTextOfLatestToast());
        assertEquals(label, ((TextView) app.view("departTimeTxt")).getText().toString());

        setTime(app, 15, 40);
        // After an accepted pick the on-screen label reads "pm" in lower case, unlike the initial
        // "PM".
        assertTrue(app.screen(), app.screen().contains("[Depart at 03:40 pm]"));
        // Results are already listed after the time pick, before any Search.
        assertTrue(((ListView) app.view("tripPlannerListView")).getAdapter().getCount() > 0);
        app.click("tripPlannerSearchBtn");
        app.settle(1000);
        assertTrue(app.screen(), app.screen().contains("[Depart at 03:40 pm]"));
    }

    /** The trip planner's checks before a search: empty origin, empty destination, same place, no coordinates. */
    @Test
    public void searchChecksGiveTheirMessages() {
        AppDriver app = open();
        app.click("btn_trip");
        app.settle(1000);
        AutoCompleteTextView destination = (AutoCompleteTextView) app.view("auto_complete_destination");
        // A down touch clears the origin box, so the first search finds it empty.
        origin(app).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertSearchSays(app, R.string.enter_origin);
        origin(app).setText("Railway Station");
        assertSearchSays(app, R.string.enter_destination);
        // This differs from the origin only by case and a trailing space, yet it gets the
        // same-place message.
        destination.setText("railway station ");
        assertSearchSays(app, R.string.enter_origin_destination);
        destination.setText("Zoo Garden");
        // Both names were typed, not picked, so the origin has no coordinates and its check fails
        // first.
        assertSearchSays(app, R.string.text_error_select_origin);
        pickOrigin(app, "Rail", "Railway Station");
        destination.setText("Zoo Garden");
        // Now the origin is picked but the destination was only typed, so the destination's check
        // fails.
        assertSearchSays(app, R.string.text_error_select_dest);
        // After any refused search, the results container must stay hidden.
        assertFalse(app.view("containerListView").isShown());
    }

    /** Saved trips, routes and stops reopen, and delete only after the confirm. */
    @Test
    public void savedListsReopenAndDeleteAfterConfirm() {
        AppDriver app = open();
        // With nothing saved yet, each saved list answers with the no-favourites toast, and back
        // returns to home.
        for (String list : new String[]{"nav_saved_trip", "nav_saved_route", "nav_saved_bus_stop"}) {
            app.menu(list);
            assertEquals(string(app, R.string.text_no_favorites), ShadowToast.getTextOfLatestToast());
            back(app);
        }
        app.click("btn_trip");
        pickOrigin(app, "Rail", "Railway Station");
        // The trailing comma narrows the startsWith match in pick to a suggestion that continues
        // with a comma.
        pick(app, "auto_complete_destination", "Zoo", "Zoo Garden,");
        app.click("favoriteBtn");
        // The destination is kept, so the second star saves Old Market to Zoo Garden; this is why
        // two trips are expected later.
        pickOrigin(app, "Old", "Old Market");
        app.click("favoriteBtn");
        // true opens a route through a bus marker and false opens a stop; the star on each screen
        // saves one route and one stop.
        for (boolean bus : new boolean[]{true, false}) {
            back(app);
            GoogleMap map = mapOf(top(app), R.id.map, app);
            map.performMarkerClick(marker(map, bus));
            map.performInfoWindowClick(marker(map, bus));
            app.settle(1500);
            app.click("btn_favorites");
        }
        back(app);

        // Columns: drawer item, list id name, id name of the clickable part of a row, expected
        // fragment, expected row count.
        String[][] lists = {{"nav_saved_trip", "list_trip_favorites", "headerLayout", "TripMapFragment", "2"},
                {"nav_saved_route", "list_rout_favorites", "headerLayout", "RouteFragment", "1"},
                {"nav_saved_bus_stop", "list_cache", "rel_top", "BusStopFragment", "1"}};
        for (String[] list : lists) {
            app.menu(list[0]);
            ListView rows = (ListView) app.view(list[1]);
            int count = Integer.parseInt(list[4]);
            assertEquals(list[0], count, rows.getAdapter().getCount());
            // The last row's text is trimmed, because texts starts with a space before its first
            // bracket.
            assertTrue(app.screen(), app.screen().contains(texts(rows.getAdapter().getView(count - 1, null, rows)).trim()));
            // The id of the clickable part is looked up by name at run time, because each list
            // names it differently.
            rows.getAdapter().getView(0, null, rows).findViewById(app.current().getResources()
                    .getIdentifier(list[2], "id", app.current().getPackageName())).performClick();
            app.settle(1500);
            assertEquals(list[3], top(app).getClass().getSimpleName());
            if (list[3].equals("TripMapFragment")) {
                // Row 0 must reopen the trip saved first, Railway Station to Zoo Garden, with both
                // boxes filled.
                assertTrue(origin(app).getText().toString().startsWith("Railway Station"));
                assertTrue(((TextView) app.view("auto_complete_destination")).getText().toString().startsWith("Zoo Garden"));
                app.click("tripPlannerSearchBtn");
                app.settle(1500);
                // String.valueOf turns a missing toast into "null", so the check does not throw.
                assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("No place"));
                assertTrue(((ListView) app.view("tripPlannerListView")).getAdapter().getCount() > 0);
            }
            back(app);
            // Cancel comes first and must keep the row; confirm then deletes it. The count below
            // is one less, not two.
            for (int which : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
                // The list view is fetched again each turn, since the dialog's action may have
                // rebuilt the screen.
                rows = (ListView) app.view(list[1]);
                rows.getAdapter().getView(0, null, rows).findViewById(R.id.img_delete).performClick();
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
                app.settle(300);
            }
            assertEquals(count - 1, ((ListView) app.view(list[1])).getAdapter().getCount());
            // Deleting the only row brings back the no-favourites toast.
            if (count == 1) {
                assertEquals(string(app, R.string.text_no_favorites), ShadowToast.getTextOfLatestToast());
            }
            back(app);
        }
    }

    /** About us with its text, and the drawer's information item with eight dialling buttons. */
    @Test
    public void aboutUsAndHelplinesDial() {
        AppDriver app = open();
        app.menu("nav_about_us");
        assertEquals(AboutUsFragment.class, top(app).getClass());
        assertTrue(app.screen(), app.screen().contains(string(app, R.string.about_us_text)));
        app.click("btn_back");
        assertEquals(NextBusHomeFragment.class, top(app).getClass());

        app.menu("nav_information");
        assertEquals(HelpLineFragment.class, top(app).getClass());
        // Each pair is a button's id name and the number its dial intent must carry.
        String[][] numbers = {{"btn_transport_helpline", "01142400400"}, {"btn_traffic", "1095"},
                {"btn_delhi_police_helpline", "100"}, {"btn_fire", "101"}, {"btn_ambulabce", "102"},
                {"btn_women_distress", "1091"}, {"btn_child", "1098"}, {"btn_metro", "155370"}};
        for (String[] number : numbers) {
            app.view(number[0]).performClick();
            // getNextStartedActivity takes one intent per call, so each check sees the intent of
            // its own button.
            Intent dial = shadowOf(app.current()).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:" + number[1], dial.getDataString());
        }
    }

    // ------------------------------------------------------------------ helpers

    /** From the start: terms, Home with a fix, then the Home drawer's Next Bus. */
    private static AppDriver open() {
        AppDriver app = new AppDriver();
        // The fix is set before launch, so Home already has a location when the map first asks.
        AppDriver.fix(21.1458, 79.0882);
        app.launch();
        // The terms box must be ticked before proceed, which leads to Home.
        app.click("chk_tc");
        app.click("btn_procced");
        app.menu("nav_next_bus");
        app.settle(1500);
        assertEquals(NextBusHomeFragment.class, top(app).getClass());
        return app;
    }

    private static Fragment top(AppDriver app) {
        // The current activity can change between screens, so it is looked up on every call.
        return ((FragmentActivity) app.current()).getSupportFragmentManager().findFragmentById(R.id.mainContainer);
    }

    private static void back(AppDriver app) {
        // settle afterwards lets the fragment transaction and any reload finish.
        app.current().onBackPressed();
        app.settle(1000);
    }

    private static GoogleMap mapOf(Fragment host, int id, AppDriver app) {
        // A one-slot array lets the lambda hand the map out. If the callback has not run after
        // settle(50), this returns null.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) host.getChildFragmentManager().findFragmentById(id)).getMapAsync(m -> map[0] = m);
        app.settle(50);
        return map[0];
    }

    private static Marker marker(GoogleMap map, boolean bus) {
        for (Marker marker : map.getMarkers()) {
            // The first marker, in getMarkers order, whose snippet ending matches wins.
            if (marker.getSnippet().endsWith(":bus") == bus) {
                return marker;
            }
        }
        throw new AssertionError("no " + (bus ? "bus" : "stop") + " marker");
    }

    private static AutoCompleteTextView origin(AppDriver app) {
        return (AutoCompleteTextView) app.view("auto_complete_source");
    }

    /** A touch on the origin box clears it and turns its suggestions on. */
    private static void pickOrigin(AppDriver app, String typed, String suggestion) {
        // Only a down event is sent, at (0,0).
        origin(app).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        pick(app, "auto_complete_source", typed, suggestion);
    }

    /** Types, waits for the server's suggestions and picks one as a tap in the drop-down does. */
    private static void pick(AppDriver app, String id, String typed, String suggestion) {
        AutoCompleteTextView field = (AutoCompleteTextView) app.view(id);
        // Setting the text starts filtering; settle gives the server's suggestions time to reach
        // the adapter.
        field.setText(typed);
        app.settle(1000);
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            if (field.getAdapter().getItem(i).toString().startsWith(suggestion)) {
                // false sets the chosen text without filtering again, so the adapter keeps the
                // rows that the index refers to.
                field.setText(field.getAdapter().getItem(i).toString(), false);
                // The listener is called directly with null views, with the position as the id,
                // standing in for the drop-down's tap.
                field.getOnItemClickListener().onItemClick(null, null, i, i);
                app.settle(300);
                return;
            }
        }
        throw new AssertionError("no suggestion " + suggestion + " for " + typed);
    }

    private static void setTime(AppDriver app, int hour, int minute) {
        app.click("departTimeBtn");
        // The latest dialog is the time picker that the click just opened.
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle(1500);
    }

    private static void assertSearchSays(AppDriver app, int message) {
        app.click("tripPlannerSearchBtn");
        // The screen shows a dialog as "dialog: [heading] [message]", so both strings are matched
        // in that form.
        assertTrue(app.screen(), app.screen().contains("dialog: [" + string(app, R.string.text_deafult_message_heading)
                + "] [" + string(app, message) + "]"));
        // Closing the dialog lets the next check start without it.
        app.click("button_cancel");
    }

    private static String string(AppDriver app, int id) {
        return app.current().getString(id);
    }

    /** The visible texts of a view that is not on the screen's list (a row, an info window). */
    private static String texts(View view) {
        // Only the TextView's own visibility is checked, so a visible text inside a hidden parent
        // still counts.
        StringBuilder out = new StringBuilder(view instanceof TextView && view.getVisibility() == View.VISIBLE
                ? " [" + ((TextView) view).getText() + "]" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** A re-created host keeps its restored first screen, one back press from closing. */
    @Test
    public void recreatedHostsKeepTheirOneFirstScreen() {
        AppDriver.server();
        AppDriver.fix(21.1458, 79.0882);
        List<Class<? extends FragmentActivity>> hosts = Arrays.asList(BusHomeFragmentBaseActivity.class,
                BusStopFragmentBaseActivity.class, RouteFragmentBaseActivity.class,
                TripPlanFragmentBaseActivity.class, FeedbackFragmentBaseActivity.class);
        for (Class<? extends FragmentActivity> host : hosts) {
            // setup runs the activity to resumed; recreate then destroys it and rebuilds it from
            // its saved state.
            ActivityController<? extends FragmentActivity> controller = Robolectric.buildActivity(host).setup();
            controller.recreate();
            // Idling the main looper runs the fragment transactions posted by the rebuild before
            // the count is read.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Exactly one back stack entry means the restored first screen was neither dropped nor
            // added twice.
            assertEquals(host.getSimpleName(), 1, controller.get().getSupportFragmentManager().getBackStackEntryCount());
        }
    }

    /** A fix that comes before the trip map's map is ready is taken once the map is. */
    @Test
    public void fixBeforeTheTripMapIsReady() {
        AppDriver app = open();
        BusHomeFragmentBaseActivity host = (BusHomeFragmentBaseActivity) app.current();
        // Pending transactions are run at once, so the trip map's view exists before its map is
        // handed over.
        host.showFragment(new TripMapFragment());
        host.getSupportFragmentManager().executePendingTransactions();
        // Sent synchronously with the coordinates as strings, so it arrives before the map
        // callback runs.
        LocalBroadcastManager.getInstance(host).sendBroadcastSync(new Intent(GooglePlayServicesHelper.ACTION_LOCATION_BROADCAST)
                .putExtra(GooglePlayServicesHelper.EXTRA_LATITUDE, "21.1458").putExtra(GooglePlayServicesHelper.EXTRA_LONGITUDE, "79.0882"));
        app.settle(1000);
        assertTrue(origin(app).getText().toString(), origin(app).getText().toString().contains("Clock Tower Square"));
    }
}
