/*
 * Robolectric tests of the home screen: location, weather and ticker, the places grid, the forced
 * update, the drawer and the double-Back exit. Location, connectivity, permissions and the main
 * looper are controlled through Robolectric shadows. Most tests reach Home through home(), which
 * accepts the terms and settles long enough for Home's first requests. Server behaviour is changed
 * with setClock and setMinVersionCode and put back in finally, because the backend outlives each
 * test. airQualityBandsAndWeatherIcons instead points the weather URL at a local HttpServer, and
 * the static fields weatherStandIn and weatherUrl carry that server and the previous URL to its
 * cleanup.
 */
package com.raltebex.nmc.activities.home;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.navigation.NavigationView;
import com.raltebex.nmc.AppDriver;
import com.raltebex.nmc.R;
import com.raltebex.nmc.activities.metro.MetroFragmentBaseActivity;
import com.raltebex.nmc.activities.nextbus.BusHomeFragmentBaseActivity;
import com.raltebex.nmc.activities.nextbus.FeedbackFragmentBaseActivity;
import com.raltebex.nmc.services.GooglePlayServicesHelper;
import com.raltebex.nmc.util.AppConstant;
import com.raltebex.nmc.util.AppUtil;
import com.raltebex.nmc.util.UrlConfiguration;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen (location, weather and ticker, places, forced update, drawer, exit) and their rules. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * The permission list handed to onRequestPermissionsResult, matching what Home asks for.
     */
    private static final String[] FINE = {Manifest.permission.ACCESS_FINE_LOCATION};

    /** Location: a fix given before launch reaches the preferences, and the started helper service passes on later fixes. */
    @Test
    public void locationFixReachesPreferencesAndTheHelperService() {
        AppDriver.fix(21.1640, 79.0760);
        AppDriver app = home();
        // The preferences hold text. For example, 21.1640 is expected back as "21.164", without
        // the trailing zero.
        assertEquals("21.164,79.076", pref(AppConstant.PREF_CURRENT_LAT) + "," + pref(AppConstant.PREF_CURRENT_LON));

        // The shadow only records the service intent, so the test builds and starts the service
        // itself with that same intent.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(GooglePlayServicesHelper.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(GooglePlayServicesHelper.class, started).create().startCommand(0, 1);
        app.settle(100);
        final Intent[] heard = new Intent[1];
        // The receiver is registered after the service has started, so only fixes given after this
        // point are heard.
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard[0] = intent;
            }
        }, new IntentFilter(GooglePlayServicesHelper.ACTION_LOCATION_BROADCAST));
        // The later fix must reach both the broadcast's string extras and the preferences, with
        // the GPS status set to "true".
        AppDriver.fix(21.1320, 79.1040);
        app.settle(100);
        assertEquals("21.132,79.104", heard[0].getStringExtra(GooglePlayServicesHelper.EXTRA_LATITUDE)
                + "," + heard[0].getStringExtra(GooglePlayServicesHelper.EXTRA_LONGITUDE));
        assertEquals("21.132,79.104", pref(AppConstant.PREF_CURRENT_LAT) + "," + pref(AppConstant.PREF_CURRENT_LON));
        assertEquals("true", pref(AppConstant.PREF_GPS_STATUS));
    }

    /** Location: a second start of the helper service lets go of its first location client, so none stays connected after a stop. */
    @Test
    public void helperServiceStartedAgainKeepsOneClient() throws Exception {
        AppDriver.fix(21.1640, 79.0760);
        ServiceController<GooglePlayServicesHelper> service = Robolectric.buildService(GooglePlayServicesHelper.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Reflection reads the private apiClient field, so the first client can still be checked
        // after a second start has replaced it.
        Field client = GooglePlayServicesHelper.class.getDeclaredField("apiClient");
        client.setAccessible(true);
        GoogleApiClient first = (GoogleApiClient) client.get(service.get());
        assertTrue(first.isConnected());
        // If the second start replaced the client without letting go of the first, destroy would
        // reach only the second, and the first would stay connected.
        service.startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        service.destroy();
        assertFalse(first.isConnected());
    }

    /** Location: Home asks for location; a denial does nothing; after a grant with GPS off it opens the location settings. */
    @Test
    public void homeAsksForLocationThenGpsOffOpensSettings() {
        // GPS is turned off before Home starts, so that a grant leads to the settings request.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        AppDriver app = home();
        Activity home = app.current();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(124, asked.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // A denial must not open the location settings.
        home.onRequestPermissionsResult(124, FINE, new int[]{PackageManager.PERMISSION_DENIED});
        app.settle(100);
        assertNull(settingsAsked(home));

        // The shadow must grant the permission as well, since the result callback alone does not
        // change what a permission check returns.
        shadowOf(app()).grantPermissions(FINE);
        home.onRequestPermissionsResult(124, FINE, new int[]{PackageManager.PERMISSION_GRANTED});
        app.settle(100);
        ShadowActivity.IntentForResult settings = settingsAsked(home);
        // The settings screen is asked for with request code 199. A cancelled result stores
        // "false" and a later OK result overrides it with "true".
        assertEquals(199, settings.requestCode);
        shadowOf(home).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals("false", pref(AppConstant.PREF_GPS_STATUS));
        shadowOf(home).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals("true", pref(AppConstant.PREF_GPS_STATUS));

        AppDriver.fix(21.1400, 79.0630); // GPS is on now and gives its first fix
        app.settle(100);
        // 21.1400 and 79.0630 read back as "21.14" and "79.063".
        assertEquals("21.14,79.063", pref(AppConstant.PREF_CURRENT_LAT) + "," + pref(AppConstant.PREF_CURRENT_LON));
    }

    /** Weather for the first fix, its air-quality band and the active ticker, which opens its page. */
    @Test
    public void weatherAirQualityAndTicker() {
        // The server's clock is fixed, so its weather and ticker replies are the same on each run.
        // The system clock is put back in finally.
        AppDriver.server().setClock(Clock.fixed(Instant.parse("2024-03-10T06:30:00Z"), ZoneId.of("Asia/Kolkata")));
        try {
            AppDriver.fix(21.1527, 79.0887); // location allowed; Splash clears the saved fix, so Home starts on the defaults
            AppDriver app = home();
            assertEquals("en", pref(AppConstant.PREF_LANGUAGE));
            AppDriver.fix(21.1640, 79.0760); // the first fix after start: Civil Lines, 12:00
            app.settle(800);
            String screen = app.screen();
            // The screen text begins with the temperature 32, then the index 64 and its band. 64
            // lies in 51 to 100, so it reads Satisfactory, as in the band table of
            // airQualityBandsAndWeatherIcons.
            assertTrue(screen, screen.startsWith("HomeActivity: [32] [64] [Satisfactory\nPM2.5]"));
            assertEquals(R.mipmap.sunny, shadowOf(app.view("whetherImage").getBackground()).getCreatedFromResId());
            assertTrue(screen, screen.contains("[Route 110 now runs every 12 minutes until 22:00.]"));

            app.click("ad_ticket");
            assertEquals(TickerAdDetailsActivity.class, app.current().getClass());
            // Only the end of the loaded URL is checked, because the backend's port changes from
            // run to run.
            assertTrue(shadowOf((WebView) app.view("webview_page")).getLastLoadedUrl().endsWith("/ticker/night-buses.html"));
        } finally {
            AppDriver.server().setClock(Clock.systemDefaultZone());
        }
    }

    /** The places grid fills from the server, a tap opens the place's page; offline it waits for a resume. */
    @Test
    public void placesGridOpensThePlace() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, Home shows the no-internet dialog and the grid stays empty.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppDriver app = home();
        assertTrue(app.screen(), app.screen().contains("dialog: [No Internet Connection]"));
        RecyclerView grid = (RecyclerView) app.view("touristPlaceRecyclerView");
        assertEquals(0, grid.getAdapter().getItemCount());

        // The saved network info is restored. The pause and resume act as the retry, and six
        // places then come back.
        shadowOf(cm).setActiveNetworkInfo(online);
        homeController(app).pause().resume();
        app.settle(800);
        assertEquals(6, grid.getAdapter().getItemCount());
        assertTrue(app.screen(), app.screen().contains("[Lake Promenade] [City Museum]"));

        // A tap at position 1 opens City Museum's page. Home is then current again because the
        // detail activity is finished, and position 0 opens Lake Promenade.
        tap(grid, 1);
        app.settle(300);
        assertEquals("TouristPlaceDetailsActivity: [City Museum]", app.screen());
        assertTrue(shadowOf((WebView) app.view("webview_page")).getLastLoadedUrl().endsWith("/places/P02.html"));
        app.current().finish();
        tap(grid, 0);
        app.settle(300);
        assertEquals("TouristPlaceDetailsActivity: [Lake Promenade]", app.screen());
    }

    /** Version check: an up-to-date version gets no dialog; one below the server's minimum must update. */
    @Test
    public void oldVersionMustUpdate() throws Exception {
        int versionCode = app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionCode;
        // A minimum equal to the app's own version code must not raise a dialog.
        assertEquals(1, versionCode); // the manifest's android:versionCode
        AppDriver.server().setMinVersionCode(versionCode);
        AppDriver upToDate = home();
        upToDate.settle(500);
        assertFalse(upToDate.screen(), upToDate.screen().contains("dialog:"));

        // A minimum one above the app's version forces the update alert.
        AppDriver.server().setMinVersionCode(versionCode + 1);
        try {
            AppDriver app = new AppDriver();
            app.launch();
            Activity home = app.current();
            assertTrue(app.screen(), app.screen().endsWith("dialog: [Alert] [A new version of the app is available. Please update to continue.] [OK]"));
            // The button is clicked directly, not with click(), because click() settles and
            // settle's follow() would take the started intent off the queue before the test could
            // read it.
            app.view("button_cancel").performClick();
            Intent store = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=com.raltebex.nmc", store.getDataString());
            assertTrue(home.isFinishing());
        } finally {
            AppDriver.server().setMinVersionCode(1); // settings.json's minVersionCode
        }
    }

    /** The Home drawer's four items. */
    @Test
    public void drawerItemsStartTheirScreens() {
        AppDriver app = home();
        Activity home = app.current();
        app.click("navigationBtn");
        app.menu("nav_report_issue");
        assertEquals(FeedbackFragmentBaseActivity.class, app.current().getClass());
        app.current().finish();
        app.menu("nav_next_bus");
        assertEquals(BusHomeFragmentBaseActivity.class, app.current().getClass());
        app.current().finish();
        app.menu("nav_metro");
        assertEquals(MetroFragmentBaseActivity.class, app.current().getClass());
        app.current().finish();

        // The item is triggered directly, without menu()'s settle, so the dial intent stays on the
        // shadow's queue for the assertions that follow.
        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_information, 0);
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01234567890", dial.getDataString());
    }

    /** Exit: one Back shows the hint, a second within 2 s exits; after 2 s the hint shows again. */
    @Test
    public void doubleBackExits() {
        AppDriver app = home();
        Activity home = app.current();
        home.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // Idling 2100 ms runs past the 2 s window, so the next Back shows the hint again instead
        // of exiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        ShadowToast.reset();
        home.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // A third Back right after the second finishes Home and stops the location helper service.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertEquals(GooglePlayServicesHelper.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    /** Rules of the weather reply: the air-quality bands at both edges of each; the icon for day and night codes; the temperature's whole degrees. */
    @Test
    public void airQualityBandsAndWeatherIcons() throws Exception {
        // Each row is {aqi in the reply, index text, band label, background colour}. Both edges of
        // each band are covered, for example 50 is Good and 51 is Satisfactory. "0" and "-" give
        // N/A.
        String[][] bands = {
                {"0", "N/A", "N/A", "#808080"}, {"1", "1", "Good", "#00b050"}, {"50", "50", "Good", "#00b050"},
                {"51", "51", "Satisfactory", "#92d050"}, {"100", "100", "Satisfactory", "#92d050"},
                {"101", "101", "Moderate", "#ffff00"}, {"200", "200", "Moderate", "#ffff00"},
                {"201", "201", "Poor", "#ff9900"}, {"300", "300", "Poor", "#ff9900"},
                {"301", "301", "Very Poor", "#ff0000"}, {"400", "400", "Very Poor", "#ff0000"},
                {"401", "401", "Severe", "#c00000"}, {"-", "N/A", "N/A", "#808080"}};
        // "13d " with a trailing space is not read as "13d", and is expected to get the
        // cloud_sunny icon.
        Object[][] icons = {{"01d", R.mipmap.sunny}, {"01n", R.mipmap.night}, {"13d", R.mipmap.snow},
                {"09n", R.mipmap.rainy}, {"10n", R.mipmap.rain_moon}, {"13d ", R.mipmap.cloud_sunny}};
        // Whole degrees are kept by cutting off the fraction: 28.6 shows as 28, not 29.
        String[][] temperatures = {{"28.6", "28"}, {"5.3", "5"}, {"7", "7"}};
        // The handler reads this array on every request. Each loop writes one slot and refreshes,
        // and the other slots keep their last values.
        String[] reply = {"", "01d", "28.6"};
        AppDriver app = homeOnWeather(reply);
        try {
            for (String[] band : bands) {
                reply[0] = band[0];
                refresh(app);
                TextView index = (TextView) app.view("tv_aq_index");
                // band[0] is the assertion message, so a failure names the row that failed.
                assertEquals(band[0], band[1], index.getText().toString());
                assertEquals(band[0], band[2] + "\nPM2.5", ((TextView) app.view("aq_level")).getText().toString());
                assertEquals(band[0], Color.parseColor(band[3]), ((ColorDrawable) index.getBackground()).getColor());
            }
            for (Object[] icon : icons) {
                reply[1] = (String) icon[0];
                refresh(app);
                assertEquals((String) icon[0], icon[1], shadowOf(app.view("whetherImage").getBackground()).getCreatedFromResId());
            }
            for (String[] temperature : temperatures) {
                reply[2] = temperature[0];
                refresh(app);
                assertEquals(temperature[1], ((TextView) app.view("whetherTempValue")).getText().toString());
            }
        } finally {
            // The URL is restored and the local server is stopped even when an assertion fails.
            UrlConfiguration.BASE_URL_TOURISTPLACE_WEATHER = weatherUrl;
            weatherStandIn.stop(0);
        }
    }

    // ------------------------------------------------------------------ helpers

    private static HttpServer weatherStandIn;
    private static String weatherUrl;

    /** Home, its weather channel answering reply = {aqi, icon, temperature}; the places list fails, so each resume asks again. */
    private static AppDriver homeOnWeather(final String[] reply) throws Exception {
        // server() must run first. If it ran later it would set the weather URL back to the
        // backend and undo the redirection.
        AppDriver.server();
        weatherUrl = UrlConfiguration.BASE_URL_TOURISTPLACE_WEATHER;
        // Port 0 lets the system pick a free port.
        weatherStandIn = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        weatherStandIn.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Only requests whose body mentions GetWeather get the weather reply, with the ticker
            // inactive. Every other request gets a fail status, so the places grid stays empty and
            // each resume asks again.
            String json = body.contains("GetWeather")
                    ? "{\"status\":\"OK\",\"temperature\":\"" + reply[2] + "\",\"icon\":\"" + reply[1] + "\",\"aqi\":\"" + reply[0]
                    + "\",\"ticker\":{\"Text\":\"\",\"IsActive\":\"0\",\"HtmlUrl\":\"\"}}"
                    : "{\"Status\":\"fail\",\"message\":\"none\"}";
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            // The declared length equals the byte count of the UTF-8 body, not the count of its
            // characters.
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        weatherStandIn.start();
        // The URL is redirected before home(), so Home's first requests already come here.
        UrlConfiguration.BASE_URL_TOURISTPLACE_WEATHER = "http://127.0.0.1:" + weatherStandIn.getAddress().getPort();
        return home();
    }

    /** The user leaves Home and comes back: with the grid still empty, Home asks for the weather again. */
    private static void refresh(AppDriver app) {
        // The pause and resume make Home fetch again, and the 400 ms settle lets the reply arrive
        // before the view is read.
        homeController(app).pause().resume();
        app.settle(400);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static AppDriver home() {
        AppDriver app = new AppDriver();
        app.launch();
        app.click("chk_tc");
        app.click("btn_procced");
        // The extra 800 ms lets Home's first background requests come back.
        app.settle(800);
        return app;
    }

    private static ActivityController<?> homeController(AppDriver app) {
        // Home is found by its type across the whole stack, because other activities may sit above
        // it.
        for (ActivityController<? extends Activity> c : app.stack) if (c.get() instanceof HomeActivity) return c;
        throw new IllegalStateException("no Home");
    }

    /** The location settings screen the activity asked for a result from, if any. */
    private static ShadowActivity.IntentForResult settingsAsked(Activity activity) {
        // The loop drains the queue of started-for-result intents. Intents that are not the
        // location settings screen are dropped, and null means no such request was made.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(r.intent.getAction())) return r;
        }
        return null;
    }

    private static String pref(String key) {
        return AppUtil.getStringValueFromPrefrence(app(), key);
    }

    /** A finger's tap on the grid cell at position, as the grid's touch listener reads it. */
    private static void tap(RecyclerView list, int position) {
        // The cell must already be laid out for the layout manager to return it. Down and up are
        // sent 50 ms apart at the cell's centre, so the grid reads them as a tap.
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
