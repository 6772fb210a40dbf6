/*
 * Robolectric tests that drive the app through AppDriver from launch, terms acceptance and the
 * Home button into the trip planner, then through search, the journey list, a journey's detail
 * with its map, the live route and the recent journeys, checking what shows as flattened text.
 * Each test reads screens through rows, layOut and texts, which turn the visible TextViews of a
 * view tree into " [text]" pieces. The type and pick helpers fill the autocomplete fields, and
 * search and back move between screens while keeping app.stack's lifecycle in step. Some tests
 * call the handlers and activity callbacks directly, so a reply lands at a chosen moment. The
 * AppDriver server's clock is pinned before each test and restored after it.
 */
package com.raltebex.nmc.activities.nextbus;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.raltebex.nmc.AppDriver;
import com.raltebex.nmc.R;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.JourneyDetailActivity;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.JourneyListActivity;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.base.BaseActivity;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.database.DatabaseHelper;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.handler.HandlerCallback;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.handler.JourneyDetailHandler;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.handler.JourneyListHandler;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.AllRoute;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil.Suggestion;
import com.raltebex.nmc.java.ApplicationClass;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The journey planner from Home "Plan Journey" (btn_bus_route), its journey options,
 * a journey's detail with its track icon, and the recent journeys; then the planner's checks and
 * rules. The server clock is pinned at 09:00, so the timetable answers are fixed.
 */
@RunWith(RobolectricTestRunner.class)
public class JourneyPlannerJobTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own driver and
     * its own activity stack.
     */
    private final AppDriver app = new AppDriver();

    @Before
    public void pinClock() {
        // Both the instant and the zone come from the system default, so the pinned moment is
        // 09:00 local time on any machine.
        ZoneId zone = ZoneId.systemDefault();
        // A fixed Clock returns the same instant on every read, so each ETA in the assertions is
        // counted from 09:00. For example, a 34-minute journey shows "ETA : 09:34 AM".
        AppDriver.server().setClock(Clock.fixed(LocalDateTime.parse("2026-12-17T09:00").atZone(zone).toInstant(), zone));
    }

    @After
    public void restoreClock() {
        // AppDriver.server() is reached statically, so the pinned clock would stay in place for
        // later tests unless it is put back here.
        AppDriver.server().setClock(Clock.systemDefaultZone());
    }

    @Test
    public void job17PlansOldMarketToZooGardenAndOpensTheDetailAndTheLiveRoute() {
        // This fix is set before the planner opens. The fix on the next line replaces it, and that
        // later fix is the one the map's Current Location and Origin markers show.
        AppDriver.fix(21.15, 79.09);
        openPlanner();
        AppDriver.fix(21.1452, 79.0968); // the planner's location updates
        // pick returns the suggestion it chose, so these asserts check which place was taken, not
        // the text that was typed.
        assertEquals("Old Market", pick("et_origin", "Old M"));
        assertEquals("Zoo Garden", pick("et_destination", "Zoo"));
        app.click("iv_swap");
        // A single swap shows the two fields in reverse order; the second swap puts them back
        // before the search.
        assertTrue(app.screen(), app.screen().contains("[Zoo Garden] [Old Market] [Search]"));
        app.click("iv_swap");

        app.click("iv_search_destination");
        // This waits for the search reply, so the list screen can be checked next.
        app.settle(1000);
        assertEquals(JourneyListActivity.class, app.current().getClass());
        List<String> cards = rows("rv_journeys");
        assertEquals(cards.toString(), 2, cards.size());
        // Each card string begins with a space because texts writes every piece as " [text]".
        assertEquals(" [Journey time : 34 mins] [ETA : 09:34 AM] [Rs. 12] [204 UP] [13 mins] [0% Occupied] [21 mins] [Central Bus Terminus]", cards.get(0));
        assertEquals(" [Journey time : 24 mins] [ETA : 09:08 AM] [Rs. 22] [110 DN] [7 mins] [0% Occupied] [204 UP] [13 mins] [0% Occupied] [Old Market]", cards.get(1));

        tapCard("110 DN");
        assertEquals(JourneyDetailActivity.class, app.current().getClass());
        assertTrue(app.screen(), app.screen().contains("[Old Market] [Zoo Garden] [Journey time : 24 mins] [ETA : 09:08 AM]"));
        // The detail list has one row per stop where a leg starts or ends, with the line and stop
        // count on the boarding rows. Old Market boards the 110, Central Bus Terminus boards the
        // 204, and Zoo Garden ends the journey.
        assertEquals("[ [Old Market] [Old Town] [110] [1 stops],  [Central Bus Terminus] [City Centre] [204] [2 stops],  [Zoo Garden]]",
                rows("rv_route_detail").toString());
        GoogleMap map = map();
        assertTrue(map.getPolylines().size() > 10);
        List<String> markers = new ArrayList<>();
        // Each marker is written as its title followed by "lat,lon", so this check covers both the
        // order of the markers and their positions.
        for (Marker m : map.getMarkers()) markers.add(m.getTitle() + " " + m.getPosition().latitude + "," + m.getPosition().longitude);
        assertEquals("[Current Location 21.1452,79.0968, Destination 21.17,79.07, Origin 21.1452,79.0968, Clock Tower Square 21.1498,79.0921, "
                + "Central Bus Terminus 21.154,79.088, High Court 21.157,79.0812, Civil Lines Park 21.1628,79.0755, Zoo Garden 21.17,79.07]", markers.toString());

        ((RecyclerView) app.view("rv_route_detail")).getChildAt(1).findViewById(R.id.iv_track_bus).performClick();
        app.settle(1500);
        assertEquals(RouteFragmentBaseActivity.class, app.current().getClass());
        assertTrue(app.screen(), app.screen().contains("[204] [Railway Station] [To Zoo Garden]"));

        // The first back leaves the live route and the second leaves the detail, so the journey
        // list is on top again.
        back();
        back();
        // Reverse searches again from the list itself with the ends swapped, and the first card
        // then rides the 204 in the DN direction.
        app.click("iv_reverse");
        app.settle(1000);
        assertTrue(app.screen(), app.screen().startsWith("JourneyListActivity: [Zoo Garden] [Old Market]"));
        assertTrue(rows("rv_journeys").toString(), rows("rv_journeys").get(0).contains("[204 DN] [13 mins] [0% Occupied] [21 mins] [Zoo Garden]"));
    }

    @Test
    public void job18ListsRecentJourneysNewestFirstAndReopensOne() {
        openPlanner();
        assertTrue(app.screen(), app.screen().contains("[No recent searches]"));
        search("Old M", "Lake");
        search("Old M", "Zoo");
        // The newest search is listed first: Zoo Garden was searched after Lake Gate.
        assertEquals("[ [Old Market] [Zoo Garden],  [Old Market] [Lake Gate]]", rows("lv_recent_searches").toString());

        ((RecyclerView) app.view("lv_recent_searches")).getChildAt(1).performClick();
        app.settle(1000);
        assertEquals(JourneyListActivity.class, app.current().getClass());
        assertTrue(app.screen(), app.screen().startsWith("JourneyListActivity: [Old Market] [Lake Gate]"));
        assertTrue(rows("rv_journeys").toString(), rows("rv_journeys").get(0).contains("[Rs. 10] [110 UP] [4 mins]"));
    }

    @Test
    public void permissionAskedWhenMissingThenGrantedGivesThePlannerItsFix() {
        openPlanner();
        Activity host = app.current();
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        // The planner asks for location with request code 100 when it opens.
        assertEquals(100, asked.requestCode);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        // -1 is PackageManager.PERMISSION_DENIED. Because a rationale should be shown, the denial
        // brings up the explanation dialog instead of giving up.
        host.onRequestPermissionsResult(100, asked.requestedPermissions, new int[]{-1});
        app.settle(200);
        assertTrue(app.screen(), app.screen().contains("dialog: [Location Permission Needed]"));

        app.click("tv_action");
        ShadowActivity.PermissionsRequest again = shadowOf(host).getLastRequestedPermission();
        // tv_action on the dialog must send a new request object, not leave the first one as the
        // last request.
        assertNotSame(asked, again);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // 0 is PackageManager.PERMISSION_GRANTED. The permission is also granted on the shadow
        // application, so later checks find it held.
        host.onRequestPermissionsResult(again.requestCode, again.requestedPermissions, new int[]{0});
        app.settle(300);
        AppDriver.fix(21.1452, 79.0968);
        app.settle(300);
        assertEquals(TripPlanFragmentBaseActivity.class, app.current().getClass());
        // After the grant, the planner's location updates store the fix on ApplicationClass, so
        // these values come from the fix set just above.
        assertEquals(21.1452, ApplicationClass.getInstance().getmLatitude(), 1e-9);
        assertEquals(79.0968, ApplicationClass.getInstance().getmLongitude(), 1e-9);
    }

    @Test
    public void searchChecksEmptyOriginEmptyDestinationSamePlaceAndUnknownText() {
        openPlanner();
        app.click("iv_search_destination");
        // The checks come in a fixed order: origin first, then destination, then whether both are
        // the same place. Each step fills one more field to reach the next message.
        assertEquals("Please choose an origin.", ShadowToast.getTextOfLatestToast());
        pick("et_origin", "Old M");
        app.click("iv_search_destination");
        assertEquals("Please choose a destination.", ShadowToast.getTextOfLatestToast());
        pick("et_destination", "Old M");
        app.click("iv_search_destination");
        assertEquals("Origin and destination cannot be the same.", ShadowToast.getTextOfLatestToast());
        // A failed check only shows a toast, so the planner stays in front.
        assertEquals(TripPlanFragmentBaseActivity.class, app.current().getClass());

        type("et_destination", "Xyz");
        // The lookup for unknown text comes back on the filter's thread. This polls in 100 ms
        // steps for up to 4 seconds until the no-match toast appears.
        for (int i = 0; i < 40 && !ShadowToast.getTextOfLatestToast().startsWith("No place"); i++) app.settle(100);
        assertEquals("No place or bus stop matches \"Xyz\".", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recentJourneysKeepTheFiveNewestAndOneRowPerPair() {
        openPlanner();
        // Seven searches with Zoo searched twice. Once the duplicate is removed, newest first they
        // are Textile, Zoo, Cotton, Railway, Medical and Lake, and keeping five drops Lake Gate as
        // the oldest.
        for (String to : new String[]{"Zoo", "Lake", "Medical", "Railway", "Cotton", "Zoo", "Textile"}) {
            search("Old M", to);
        }
        assertEquals("[ [Old Market] [Textile Mills],  [Old Market] [Zoo Garden],  [Old Market] [Cotton Market],  "
                + "[Old Market] [Railway Station],  [Old Market] [Medical College]]", rows("lv_recent_searches").toString());
    }

    @Test
    public void walkRowToTheDestinationStartsWhenTheLastLegArrives() {
        openPlanner();
        // The search goes from High Court to Old Market, so the 204 runs in its DN direction.
        pick("et_origin", "High");
        pick("et_destination", "Old M");
        app.click("iv_search_destination");
        app.settle(1000);
        tapCard("204 DN");
        // 204 DN leaves High Court at 09:09 and rides 4 minutes: the walk to Old Market starts at 09:13.
        assertTrue(app.screen(), app.screen().contains("[204 DN] [4 mins] [09:09 AM]"));
        // Row 1 is where the 204 leg ends. The time shown on it is when the ride ends, 09:09 plus
        // 4 minutes.
        assertEquals(" [Central Bus Terminus] [City Centre] [09:13 AM]", rows("rv_route_detail").get(1));
    }

    @Test
    public void exactlyOneMinuteSaysMinAndMoreSaysMins() {
        // A recent journey between points 50 m from Old Market and from Lake Gate: 1 minute's walk
        // at each end.
        ContentValues row = new ContentValues();
        row.put("SOURCE_NAME", "Near Old Market");
        row.put("SOURCE_LAT", 21.14475);
        row.put("SOURCE_LONG", 79.0968);
        row.put("DESTINATION_NAME", "Near Lake Gate");
        row.put("DESTINATION_LAT", 21.13865);
        row.put("DESTINATION_LONG", 79.1015);
        // The row goes straight into the recent-journey table before the planner opens, so it is
        // the only row and sits at position 0.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).insertRecentJourney(row);
        openPlanner();
        ((RecyclerView) app.view("lv_recent_searches")).getChildAt(0).performClick();
        app.settle(1000);
        // Both walk legs take one minute and show the singular "min", while the 4-minute ride
        // shows "mins".
        assertEquals(" [Journey time : 6 mins] [ETA : 09:07 AM] [Rs. 10] [110 UP] [4 mins] [0% Occupied] [1 min] [1 min] [Old Market]",
                rows("rv_journeys").get(0));
    }

    // ------------------------------------------------------------------ driving the app

    private void openPlanner() {
        app.launch();
        // The terms checkbox must be ticked before proceeding, and the Home button then opens the
        // planner.
        app.click("chk_tc");
        app.click("btn_procced");
        app.click("btn_bus_route");
        assertEquals(TripPlanFragmentBaseActivity.class, app.current().getClass());
    }

    /** Touches the field and types; the suggestions come from the server on the filter's thread. */
    private AutoCompleteTextView type(String id, String text) {
        AutoCompleteTextView field = (AutoCompleteTextView) app.view(id);
        long now = SystemClock.uptimeMillis();
        // The touch is an ACTION_DOWN at (1,1) with both its down time and event time set to now.
        // It is sent before any text is set.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        field.setText(text);
        // This gives the filter's thread time to ask the server for suggestions.
        app.settle(700);
        return field;
    }

    /** Types and picks the first suggestion as a tap on it would: the text, then the listener. */
    private String pick(String id, String text) {
        AutoCompleteTextView field = type(id, text);
        String first = first(field);
        // The first lookup can still be listing an earlier text's results, so this re-reads the
        // first suggestion every 100 ms, for up to 40 rounds, until it contains the typed text,
        // ignoring case. If it never matches, whatever is listed first, even "", is picked.
        for (int i = 0; i < 40 && !first.toLowerCase().contains(text.toLowerCase()); i++, first = first(field)) app.settle(100);
        // With filter set to false, setting the picked text starts no new lookup, so the adapter
        // keeps the list the listener is about to read from.
        field.setText(first, false);
        // Only position 0 matters to the listener here; the parent and view are passed as null.
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
        return first;
    }

    /** The first suggestion listed; none until the first lookup has come back. */
    private static String first(AutoCompleteTextView field) {
        // Before the first lookup the adapter can be null, and the NullPointerException from
        // getCount is read as "nothing listed".
        try { return field.getAdapter().getCount() > 0 ? (String) field.getAdapter().getItem(0) : ""; } catch (NullPointerException noLookupYet) { return ""; }
    }

    /** One search from the planner and back; apart by more than the table's one-second timestamps. */
    private void search(String from, String to) {
        pick("et_origin", from);
        pick("et_destination", to);
        app.click("iv_search_destination");
        // Settling 800 ms also keeps the searches more than one second apart, so each
        // recent-journey row gets its own timestamp and the newest-first order can be checked.
        app.settle(800);
        assertEquals(JourneyListActivity.class, app.current().getClass());
        // Going back after each search leaves the planner in front for the next search.
        back();
    }

    /** Back: the top screen handles it; the screen below comes to the front again. */
    private void back() {
        // After onBackPressed the top activity is normally finishing, but it stays in app.stack.
        app.current().onBackPressed();
        app.settle(100);
        // The loop walks down from the top and resumes the first activity that is not finishing.
        // It runs that activity through restart so its onRestart, onStart and onResume run as they
        // would on a device. If the top activity did not finish, the top one is the activity
        // resumed.
        for (int i = app.stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> below = app.stack.get(i);
            if (!below.get().isFinishing()) { below.pause().stop().restart().start().resume(); break; }
        }
        app.settle(200);
    }

    private void tapCard(String containing) {
        RecyclerView list = layOut("rv_journeys");
        for (int i = 0; i < list.getChildCount(); i++) {
            // A card is chosen by its flattened text, so the first card containing the text wins.
            if (texts(list.getChildAt(i), new StringBuilder()).toString().contains(containing)) {
                // The click goes to the card's cardview child, not to the row root.
                list.getChildAt(i).findViewById(R.id.cardview).performClick();
                app.settle(1500);
                return;
            }
        }
        // Failing with an AssertionError names the missing text, so a missing card fails the test
        // with a clear message.
        throw new AssertionError("no card with " + containing);
    }

    /** The visible texts of each row of a list. */
    private List<String> rows(String id) {
        RecyclerView list = layOut(id);
        List<String> rows = new ArrayList<>();
        // The rows follow the RecyclerView's child order, which is top to bottom after layOut.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(texts(list.getChildAt(i), new StringBuilder()).toString());
        return rows;
    }

    /** Lays the list out tall enough for every row to be bound. */
    private RecyclerView layOut(String id) {
        RecyclerView list = (RecyclerView) app.view(id);
        // A RecyclerView binds only the rows that fit its height. A fixed 1080 by 20000 pixel size
        // lets every row of these short lists be bound and read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        // A view that is not visible is skipped along with all its children, so hidden rows and
        // hidden fare fields add nothing.
        if (view.getVisibility() != View.VISIBLE) return out;
        // Empty texts are left out, so only fields with text show up as " [text]" pieces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(" [").append(((TextView) view).getText()).append(']');
        // The walk is depth-first in child order, which gives each row's pieces in the order they
        // are laid out.
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    private GoogleMap map() {
        // The one-element array lets the callback lambda, which can only capture effectively final
        // variables, hand the map out.
        GoogleMap[] map = new GoogleMap[1];
        FragmentActivity detail = (FragmentActivity) app.current();
        ((SupportMapFragment) detail.getSupportFragmentManager().findFragmentById(R.id.explore_map)).getMapAsync(m -> map[0] = m);
        // getMapAsync delivers the map through a posted callback, so the loopers must run first.
        // Without that, map[0] would still be null.
        app.settle(100);
        return map[0];
    }

    @Test
    public void journeyDetailTakesTheTrackIconBroadcastAndAReplyThatBeatsTheMap() {
        AppDriver.fix(21.1452, 79.0968);
        openPlanner();
        pick("et_origin", "Old M");
        pick("et_destination", "Zoo");
        app.click("iv_search_destination");
        app.settle(1000);
        tapCard("110 DN");
        Intent journey = app.current().getIntent();
        // The track-icon broadcast keeps the icon on the tracked row (0) alone.
        assertEquals(View.VISIBLE, layOut("rv_route_detail").getChildAt(1).findViewById(R.id.iv_track_bus).getVisibility());
        // The broadcast is sent through the application context, so the detail screen's registered
        // receiver gets it while the screen is open.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("track_icon_action"));
        app.settle(200);
        assertEquals(View.GONE, layOut("rv_route_detail").getChildAt(1).findViewById(R.id.iv_track_bus).getVisibility());

        // The same journey's reply reaches a new detail screen before its map is handed over.
        Object[] reply = new Object[1];
        // A separate handler fetches the same journey from the intent's extras, so the test holds
        // a reply it can deliver whenever it chooses.
        JourneyDetailHandler handler = new JourneyDetailHandler();
        handler.setHandlerCallBack(new HandlerCallback() {
            public void onStart() { }
            public void onSuccess(Object data, Integer requestCode) { reply[0] = data; }
            public void onError(Object data, Integer requestCode) { }
        });
        handler.getJourneyRouteDetail(21.1452, 79.0968, journey.getStringExtra("originLat"), journey.getStringExtra("originLon"),
                journey.getStringExtra("destinationLat"), journey.getStringExtra("destinationLon"), journey.getParcelableArrayListExtra("via_point_list"));
        // This polls in 100 ms steps for up to 4 seconds until the reply arrives.
        for (int i = 0; i < 40 && reply[0] == null; i++) app.settle(100);
        // The new detail screen is only created, not started. Its map has not been handed over
        // when the reply is delivered.
        ActivityController<JourneyDetailActivity> early = Robolectric.buildActivity(JourneyDetailActivity.class, journey).create();
        // The reply is delivered with request code 102 before start and resume. The map checks
        // below show that the markers and lines still appear once the map is ready.
        early.get().onSuccess(reply[0], 102);
        early.start().resume().visible();
        app.settle(300);
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) early.get().getSupportFragmentManager().findFragmentById(R.id.explore_map)).getMapAsync(m -> map[0] = m);
        app.settle(100);
        List<String> titles = new ArrayList<>();
        for (Marker m : map[0].getMarkers()) titles.add(m.getTitle());
        assertTrue(titles.toString(), titles.contains("Destination") && titles.contains("Zoo Garden"));
        assertTrue(map[0].getPolylines().size() > 10);
    }

    @Test
    public void journeyListShowsTheFareOfARecycledCardAndTheNoDataViewForAnEmptyReply() {
        openPlanner();
        pick("et_origin", "Old M");
        pick("et_destination", "Zoo");
        app.click("iv_search_destination");
        app.settle(1000);
        JourneyListActivity screen = (JourneyListActivity) app.current();
        List<AllRoute> routes = new ArrayList<>();
        JourneyListHandler handler = new JourneyListHandler();
        handler.setHandlerCallBack(new HandlerCallback() {
            public void onStart() { }
            @SuppressWarnings("unchecked")
            public void onSuccess(Object data, Integer requestCode) { routes.addAll((List<AllRoute>) data); }
            public void onError(Object data, Integer requestCode) { }
        });
        // The extra keys are read exactly as the list screen's intent holds them, "origin" and
        // "detination".
        handler.getRouteList((Suggestion) screen.getIntent().getSerializableExtra("origin"),
                (Suggestion) screen.getIntent().getSerializableExtra("detination"));
        // This polls for the list reply for up to 4 seconds, so routes.get(0) below has a route to
        // work on.
        for (int i = 0; i < 40 && routes.isEmpty(); i++) app.settle(100);

        // A card first bound to a route without a fare is recycled for one with a fare.
        routes.get(0).setTotalTravelFare(null);
        screen.onSuccess(routes, 1);
        RecyclerView cards = layOut("rv_journeys");
        assertTrue(rows("rv_journeys").get(0), !rows("rv_journeys").get(0).contains("Rs."));
        View card = cards.getChildAt(0);
        // Binding the same view holder to position 1, which has a fare, reuses the card. The check
        // that follows shows the fare text comes back.
        cards.getAdapter().bindViewHolder(cards.getChildViewHolder(card), 1);
        String rebound = texts(card, new StringBuilder()).toString();
        assertTrue(rebound, rebound.contains("[ETA : 09:08 AM] [Rs. 22]"));

        // A swap whose reply is an empty list.
        screen.onSuccess(new ArrayList<AllRoute>(), 1);
        // An empty reply shows the no-data text and hides the estimates note.
        assertTrue(app.screen(), app.screen().contains("[No journey found between these places.]"));
        assertTrue(app.screen(), !app.screen().contains("Times and fares are estimates"));
    }

    @Test
    public void searchAsksToChooseAnOriginTypedWithoutPickingASuggestion() {
        openPlanner();
        pick("et_destination", "Zoo");
        // Typing without picking a suggestion leaves the origin unchosen, even when the text names
        // a real place.
        type("et_origin", "Old Market");
        app.click("iv_search_destination");
        assertEquals("Please choose an origin.", ShadowToast.getTextOfLatestToast());
        assertEquals(TripPlanFragmentBaseActivity.class, app.current().getClass());
        // Typed over an earlier pick: the old pick's place is not searched under the new text.
        pick("et_origin", "Old M");
        // Typing over an earlier pick must not keep the old place, so the search does not start
        // and the planner stays in front.
        type("et_origin", "Lake Gate");
        app.click("iv_search_destination");
        assertEquals(TripPlanFragmentBaseActivity.class, app.current().getClass());
    }

    @Test
    public void aFailedLookupLeavesTheListedSuggestionsPickable() {
        openPlanner();
        for (String id : new String[]{"et_origin", "et_destination"}) {
            pick(id, "Old M");
            AutoCompleteTextView field = type(id, "Xyz");
            // This waits until the no-match toast for "Xyz" has appeared, which means the failed
            // lookup has come back.
            for (int i = 0; i < 40 && !("No place or bus stop matches \"Xyz\".").equals(ShadowToast.getTextOfLatestToast()); i++) app.settle(100);
            app.settle(200);
            // Clearing the toasts keeps the messages from this field from affecting the checks for
            // the next field.
            ShadowToast.reset();
            field.getOnItemClickListener().onItemClick(null, null, 0, 0);
            // After the failed lookup the adapter still lists the earlier suggestion at position
            // 0.
            assertEquals("Old Market", field.getAdapter().getItem(0));
        }
    }

    @Test
    public void aClosedJourneyListTakesNoLateReply() {
        openPlanner();
        // The Suggestion extras are built here, so the list screen can be started without going
        // through the planner.
        Intent intent = new Intent().putExtra("origin", new Suggestion("Old Market", "location", "", "21.1452", "79.0968"))
                .putExtra("detination", new Suggestion("Zoo Garden", "location", "", "21.17", "79.07"));
        JourneyListActivity list = app.start(JourneyListActivity.class, intent);
        app.settle(1000);
        // Reverse, then close the screen before the new search's reply is back.
        list.findViewById(R.id.iv_reverse).performClick();
        list.finish();
        // The activity is destroyed before the reversed search's reply comes back.
        app.stack.get(app.stack.size() - 1).pause().stop().destroy();
        // The wait gives the late reply time to arrive; the list is then expected to still have no
        // adapter.
        app.settle(1000);
        assertNull(((RecyclerView) list.findViewById(R.id.rv_journeys)).getAdapter());
    }

    @Test
    public void theClosedPlannerTakesNoMoreFixes() {
        AppDriver.fix(21.15, 79.09);
        openPlanner();
        AppDriver.fix(21.1452, 79.0968);
        app.settle(200);
        assertEquals(21.1452, ApplicationClass.getInstance().getmLatitude(), 1e-9);
        app.current().finish();
        // The planner is finished and destroyed, so any fix after this point must not reach
        // ApplicationClass.
        app.stack.get(app.stack.size() - 1).pause().stop().destroy();
        AppDriver.fix(21.17, 79.07);
        app.settle(200);
        // The stored latitude is still the last fix set while the planner was open.
        assertEquals(21.1452, ApplicationClass.getInstance().getmLatitude(), 1e-9);
    }

    @Test
    public void eachErrorDialogButtonClosesItsOwnDialog() {
        openPlanner();
        BaseActivity host = (BaseActivity) app.current();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        // The permission is denied while a rationale should be shown, which opens the location
        // dialog.
        host.onRequestPermissionsResult(100, shadowOf(host).getLastRequestedPermission().requestedPermissions, new int[]{-1});
        app.settle(200);
        Dialog location = ShadowDialog.getLatestDialog();
        // A second error dialog opens on top of the location dialog.
        host.openCommonErrorDialog(2, host, 101);
        app.settle(200);
        // Clicking the first dialog's own button must close that dialog, not the one opened after
        // it.
        location.findViewById(R.id.tv_action).performClick();
        assertFalse(location.isShowing());
    }
}
