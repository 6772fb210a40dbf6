/*
 * Tests the live route screen with the server's clock fixed at 10:00 UTC and a fix by Clock Tower
 * Square. They usually open it from the Bus stop list's row for route 110. They check stop names,
 * ETAs, map markers and info windows, the direction toggle, the timer refresh, the route-number
 * suggestions, the favourites star and saved routes, and ETA texts at other hours. Replies arrive
 * asynchronously, so waitFor repeats settle(100) for up to ten real seconds. Stop and ETA columns
 * come from laid-out RecyclerView rows and stay empty until every row is laid out, which makes
 * each wait retry. After each test the clock and both timer constants are reset.
 */
package com.raltebex.nmc.activities.nextbus;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.raltebex.nmc.AppDriver;
import com.raltebex.nmc.R;
import com.raltebex.nmc.database.DbHelper;
import com.raltebex.nmc.services.GooglePlayServicesHelper;
import com.raltebex.nmc.util.AppConstant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live route view from a bus-stop row, route search, favourite routes. */
@RunWith(RobolectricTestRunner.class)
public class RouteJobTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own driver.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void restore() {
        AppDriver.server().setClock(Clock.systemDefaultZone());
        // Both timer constants are set to 45000, whatever value a test changed them to.
        AppConstant.TIMERDELAY = 45000;
        AppConstant.TIMERREPEAT = 45000;
    }

    @Test
    public void stopRowOpensRouteWithNearestStopBusesAndReverseDirection() {
        openRouteFromStopRow();
        assertEquals("Medical College", text("tv_from"));
        assertEquals("To Central Bus Terminus", text("tv_to"));
        assertEquals(Arrays.asList("Medical College", "Lake Gate", "Old Market", "Clock Tower Square",
                "Central Bus Terminus"), stopNames());

        GoogleMap map = map();
        List<Marker> markers = map.getMarkers();
        assertEquals(5 + 2 + 1, markers.size()); // stops, the two buses on the way, the user
        LatLng nearest = markers.get(3).getPosition(); // Clock Tower Square, by the user's fix
        // The camera starts on the stop nearest the fix, which is the fourth marker.
        assertEquals(nearest, map.getCameraPosition().target);
        assertEquals("Clock Tower Square", infoText(map, R.id.tv_bus_stop_or_vehicle));
        // The nearest stop's row, position 3, is the one shown in bold.
        assertEquals(Typeface.BOLD, ((TextView) row(3).findViewById(R.id.txt_stop_name)).getTypeface().getStyle());
        // Markers 5 and 6 are the buses, so this window shows a plate and an occupancy label.
        map.performMarkerClick(markers.get(5));
        assertTrue(infoText(map, R.id.tv_bus_stop_or_vehicle).startsWith("MH31 CB "));
        assertEquals("Occupancy", infoText(map, R.id.text_occupancy));
        map.performMarkerClick(markers.get(7));
        assertEquals("You are here", infoText(map, R.id.tv_bus_stop_or_vehicle));

        // The server reverses the stops only for isReverseRt "1"; the second tap reverses the
        // direction the first reply named, back to the first one.
        app.click("btn_direction_change");
        // The reversed reply arrives asynchronously, so the wait is on the from text changing.
        waitFor(() -> "Central Bus Terminus".equals(text("tv_from")));
        assertEquals("To Medical College", text("tv_to"));
        assertEquals(Arrays.asList("Central Bus Terminus", "Clock Tower Square", "Old Market", "Lake Gate",
                "Medical College"), stopNames());
        // Reversing leaves the camera on the same nearest stop.
        assertEquals(nearest, map.getCameraPosition().target);
        app.click("btn_direction_change");
        waitFor(() -> "Medical College".equals(text("tv_from")));
        // Medical College is first again, and its second stop is the one from the first order.
        assertEquals("Lake Gate", stopNames().get(1));
    }

    @Test
    public void timerReloadsTheRouteWithTheNewReplyAndLeavesTheCamera() {
        // java.util.Timer runs on real time, which the looper clock does not move: shorten it.
        AppConstant.TIMERDELAY = 1500;
        // Repeats at the same short interval, so a second reply comes within the wait.
        AppConstant.TIMERREPEAT = 1500;
        openRouteFromStopRow();
        // At 10:00 the second row shows 4 minutes to a 10:04 arrival.
        assertEquals("ETA 4, MH31 CB 1106, 10:04 AM min", etas().get(1));
        GoogleMap map = map();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(21.16, 79.08), 14)); // the user pans
        // Moves the fixed clock to 10:02, so the next timer reply has different minutes for the
        // same 10:04 arrival.
        setClock(10, 2);
        waitFor(() -> !etas().isEmpty() && etas().get(1).startsWith("ETA 2,"));
        assertEquals("ETA 2, MH31 CB 1106, 10:04 AM min", etas().get(1));
        // The reload must not recentre the map away from the user's pan.
        assertEquals(new LatLng(21.16, 79.08), map.getCameraPosition().target);
    }

    @Test
    public void typedRouteNumberOffersServerRoutesAndLoadsThePickedOne() {
        openRouteFromStopRow();
        type("99");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // type reset the toasts, so this toast can only come from the "99" lookup.
        assertEquals("No route matches \"99\".", ShadowToast.getTextOfLatestToast());
        app.click("btn_direction_change");
        // With no route loaded, the direction button gives the saved-route error instead of
        // reversing.
        assertEquals(app.current().getString(R.string.text_error_saved_route), ShadowToast.getTextOfLatestToast());

        type("0");
        List<String> offered = suggestions("409|Cotton Market");
        // Each route appears once per direction, as in the two 204 rows with origin and
        // destination swapped.
        assertEquals(8, offered.size());
        assertTrue(offered.toString(), offered.contains("204|Railway Station to |Zoo Garden"));
        assertTrue(offered.toString(), offered.contains("204|Zoo Garden to |Railway Station"));
        pick("204|Railway Station");
        assertEquals("To Zoo Garden", text("tv_to"));
        assertEquals(Arrays.asList("Railway Station", "Central Bus Terminus", "High Court", "Civil Lines Park",
                "Zoo Garden"), stopNames());
    }

    @Test
    public void aRowTappedWhileTheNextSuggestionsLoadOpensTheRouteShown() throws InterruptedException {
        openRouteFromStopRow();
        type("0");
        List<String> offered = suggestions("409|Cotton Market");
        int row = 0;
        while (!offered.get(row).startsWith("409|Cotton Market")) row++;
        // On a device the next text, "204", is filtered on a worker thread (Robolectric runs a
        // Filter on the caller's thread); the shown rows stay until the results are published.
        AutoCompleteTextView box = (AutoCompleteTextView) app.view("auto_complete_route_no");
        Filter filter = ((Filterable) box.getAdapter()).getFilter();
        // performFiltering is called through reflection on another thread and joined; its results
        // are never published to the adapter.
        Thread worker = new Thread(() -> ReflectionHelpers.callInstanceMethod(filter, "performFiltering",
                ReflectionHelpers.ClassParameter.from(CharSequence.class, "204")));
        worker.start();
        worker.join();
        // The adapter still holds the "0" rows, so the index found above still points at Cotton
        // Market.
        assertEquals(offered.size(), box.getAdapter().getCount());
        box.getOnItemClickListener().onItemClick(null, null, row, row);
        waitFor(() -> "Cotton Market".equals(text("tv_from")) && !stopNames().isEmpty());
    }

    @Test
    public void aFixBeforeTheMapIsReadyOnTheRouteScreen() {
        AppDriver.fix(21.1500, 79.0920);
        app.launch();
        app.click("chk_tc");
        app.click("btn_procced");
        app.menu("nav_next_bus");
        app.settle(1500);
        // Opens the route screen from the NextBus home's button after the drawer path.
        app.view("btn_bus_route").performClick();
        // The route screen's view exists one main-thread task before its map is handed over.
        FragmentManager manager = ((FragmentActivity) app.current()).getSupportFragmentManager();
        // Runs one main-thread task at a time, up to 100, and stops as soon as RouteFragment is in
        // mainContainer, before its map is ready.
        for (int i = 0; i < 100 && !(manager.findFragmentById(R.id.mainContainer) instanceof RouteFragment); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The fix is sent synchronously, in the window before the map is handed over.
        LocalBroadcastManager.getInstance(app.current()).sendBroadcastSync(new Intent(GooglePlayServicesHelper.ACTION_LOCATION_BROADCAST)
                .putExtra("extra_latitude", "21.15").putExtra("extra_longitude", "79.092"));
        app.settle(500);
        // Once the map is ready, the camera must be centred on that early fix.
        assertEquals(new LatLng(21.15, 79.092), map().getCameraPosition().target);
    }

    @Test
    public void starSavesRouteReopensItFromSavedRoutesAndUnsaves() {
        openRouteFromStopRow();
        app.click("btn_favorites");
        // Saving shows the toast and switches the star image to golden.
        assertEquals("Route saved to favourites.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.golden_star, star());

        // Two backs leave the route screen, and the drawer then reopens NextBus home before the
        // saved routes.
        app.click("btn_back");
        app.click("btn_back");
        app.menu("nav_next_bus");
        app.settle(500);
        app.menu("nav_saved_route");
        ListView saved = (ListView) app.view("list_rout_favorites");
        assertEquals(1, saved.getAdapter().getCount());
        // The saved row lists the route number, its origin and its destination, which are its
        // non-empty texts.
        assertEquals(Arrays.asList("110", "Medical College", "Central Bus Terminus"), texts(saved.getChildAt(0)));
        // Tapping the row's header reopens the saved route, and its star shows golden again.
        saved.getChildAt(0).findViewById(R.id.headerLayout).performClick();
        waitFor(() -> "To Central Bus Terminus".equals(text("tv_to")));
        assertEquals(R.mipmap.golden_star, star());

        app.click("btn_favorites");
        assertEquals("Route removed from favourites.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.grey_star, star());
        // The touch clears the route box, so the next star tap has no route and shows the error.
        touchBox();
        app.click("btn_favorites");
        assertEquals(app.current().getString(R.string.text_error_saved_route), ShadowToast.getTextOfLatestToast());
        // A fresh helper reads the database, which must hold no saved routes.
        assertEquals(0, new DbHelper(app.current()).getFavoriteRouteList().size());
    }

    @Test
    public void etaTextFallsBackToTerminalStaFrequencyStaAndNa() {
        openRouteFromStopRow();
        // At 10:00 the terminal's row shows its scheduled time, and the other rows show minutes, a
        // plate and an arrival.
        assertEquals(Arrays.asList("STA 10:00 AM", "ETA 4, MH31 CB 1106, 10:04 AM min", "ETA 8, MH31 CB 1106, 10:08 AM min",
                "ETA 1, MH31 CB 1104, 10:01 AM min", "ETA 3, MH31 CB 1104, 10:03 AM min"), etas());
        type("307");
        pick("307|Textile Mills");
        List<String> etas = etas();
        assertTrue(etas.toString(), etas.get(0).startsWith("STA "));
        assertEquals("Frequency 20 min", etas.get(1)); // in service: the frequency
        type("409");
        pick("409|Airport Road");
        assertEquals("STA 10:15 AM", etas().get(2)); // scheduled service: the next time
        // At 23:00, route 110 shows only the next morning's terminal time and N/A elsewhere.
        setClock(23, 0);
        type("110");
        pick("110|Medical College");
        assertEquals(Arrays.asList("STA 06:00 AM", "N/A", "N/A", "N/A", "N/A"), etas());
        type("307");
        pick("307|Textile Mills");
        assertTrue(etas().toString(), etas().get(1).matches("STA 06:\\d\\d AM")); // out of service
    }

    // ------------------------------------------------------------------ helpers

    private void setClock(int hour, int minute) {
        // A fixed, non-ticking clock in UTC, so each ETA text is the same on every run.
        AppDriver.server().setClock(Clock.fixed(LocalDateTime.of(2026, 3, 10, hour, minute)
                .toInstant(ZoneOffset.UTC), ZoneOffset.UTC));
    }

    /** Home "Bus stop", then the stop list's row of route 110 towards Central Bus Terminus. */
    private void openRouteFromStopRow() {
        setClock(10, 0);
        // The fix is set before launch, so the stop list and the nearest stop follow from it.
        AppDriver.fix(21.1500, 79.0920); // by Clock Tower Square
        app.launch();
        app.click("chk_tc");
        app.click("btn_procced");
        app.click("btn_bus_stop");
        RecyclerView list = (RecyclerView) app.view("recyclerView");
        // The rows arrive from the server asynchronously.
        waitFor(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The row must mention both the route number and the destination, because a stop can
            // list route 110 in both directions.
            if (texts(list.getChildAt(i)).containsAll(Arrays.asList("110", "Central Bus Terminus"))) {
                list.getChildAt(i).performClick();
                // Waits for both the route host activity and its laid-out stop list.
                waitFor(() -> app.current() instanceof RouteFragmentBaseActivity && !stopNames().isEmpty());
                return;
            }
        }
        // With no matching row, the failure message shows the whole screen.
        throw new AssertionError(app.screen());
    }

    private void waitFor(BooleanSupplier condition) {
        // Measured in real time, since settle moves the looper and not the wall clock.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out on " + app.screen(), System.currentTimeMillis() < end);
            app.settle(100);
        }
    }

    private String text(String id) {
        View view = app.view(id);
        // Returns null when the id is not on the current screen, so waits can poll safely.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Empty texts are skipped and visibility is not checked, unlike the bracketed texts in
        // NextBusHomeJobsTest.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private View row(int position) {
        RecyclerView list = (RecyclerView) app.view("recyclerView");
        // findViewByPosition returns null for a position that is not laid out.
        return list.getLayoutManager().findViewByPosition(position);
    }

    private List<String> column(int id) {
        List<String> out = new ArrayList<>();
        RecyclerView list = (RecyclerView) app.view("recyclerView");
        // A hidden list gives an empty list at once.
        for (int i = 0; list.isShown() && i < list.getAdapter().getItemCount(); i++) {
            if (row(i) == null) {
                return new ArrayList<>(); // not laid out yet
            }
            out.add(((TextView) row(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    private List<String> stopNames() {
        return column(R.id.txt_stop_name);
    }

    private List<String> etas() {
        return column(R.id.txt_stop_eta);
    }

    private int star() {
        // Identifies which star is shown by the resource the drawable was created from.
        return shadowOf(((ImageButton) app.view("btn_favorites")).getDrawable()).getCreatedFromResId();
    }

    private GoogleMap map() {
        for (Fragment f : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof RouteFragment) {
                // A one-slot array carries the map out of the callback; if settle(50) does not run
                // the callback, null is returned.
                GoogleMap[] map = new GoogleMap[1];
                ((SupportMapFragment) f.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
                app.settle(50);
                return map[0];
            }
        }
        throw new AssertionError(app.screen());
    }

    private static String infoText(GoogleMap map, int id) {
        return ((TextView) map.getInfoWindowView().findViewById(id)).getText().toString();
    }

    /** A tap on the route box: its touch listener clears the route. */
    private AutoCompleteTextView touchBox() {
        AutoCompleteTextView box = (AutoCompleteTextView) app.view("auto_complete_route_no");
        // Down and up at the same time and point form a tap for the box's touch listener.
        long t = SystemClock.uptimeMillis();
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        return box;
    }

    private void type(String text) {
        // Clears older toasts, so a later wait for a non-null toast sees only one from this
        // typing.
        ShadowToast.reset();
        // The touch clears the previous route before the new text starts filtering.
        touchBox().setText(text);
        app.settle(300);
    }

    /** The suggestion rows, once the adapter holds a row starting with first, as "route|origin to |destination". */
    private List<String> suggestions(String first) {
        AutoCompleteTextView box = (AutoCompleteTextView) app.view("auto_complete_route_no");
        List<String> out = new ArrayList<>();
        waitFor(() -> {
            out.clear();
            for (int i = 0; i < box.getAdapter().getCount(); i++) {
                // A row's texts are joined with '|': "204", "Railway Station to " and "Zoo Garden"
                // become "204|Railway Station to |Zoo Garden".
                out.add(String.join("|", texts(box.getAdapter().getView(i, null, (ViewGroup) box.getParent()))));
            }
            // The list is refilled on every poll until a row starts with first, so it always
            // reflects the latest rows.
            return out.stream().anyMatch(row -> row.startsWith(first));
        });
        return out;
    }

    /** Picks the first suggestion starting with prefix, as the drop-down's item click does, and waits for the route. */
    private void pick(String prefix) {
        List<String> offered = suggestions(prefix);
        AutoCompleteTextView box = (AutoCompleteTextView) app.view("auto_complete_route_no");
        for (int i = 0; i < offered.size(); i++) {
            if (offered.get(i).startsWith(prefix)) {
                // The text after '|' is the expected origin: "204|Railway Station" gives "Railway
                // Station", which must then show in tv_from.
                String origin = prefix.substring(prefix.indexOf('|') + 1);
                // The index in offered equals the adapter position, because both come from the
                // same rows.
                box.getOnItemClickListener().onItemClick(null, null, i, i);
                waitFor(() -> origin.equals(text("tv_from")) && !stopNames().isEmpty());
                return;
            }
        }
        throw new AssertionError(prefix + " not in " + offered);
    }
}
