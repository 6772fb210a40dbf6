package com.raltebex.nmc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.raltebex.nmc.activities.SplashActivity;
import com.raltebex.nmc.util.UrlConfiguration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would under Robolectric: starts the backend replacement, launches
 * SplashActivity as the launcher does, follows every activity the app starts, lets the main
 * looper and the app's background requests run, clicks views by id name and reads the screen.
 */
public class AppDriver {

    private static BackendServer server;
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /** Starts the backend replacement once per JVM and points the app's URLs at it. */
    public static synchronized BackendServer server() {
        if (server == null) {
            server = BackendServer.start(0);
            String base = "http://127.0.0.1:" + server.port();
            UrlConfiguration.BASE_URL = base + "/NextBusService";
            UrlConfiguration.BASE_URL_TOURISTPLACE_WEATHER = base;
            UrlConfiguration.Nextbus_TermCondition = base + "/Nextbus_TermCondition";
        }
        return server;
    }

    /** Grants location, turns GPS on and gives the device a fix at lat, lon. */
    public static void fix(double lat, double lon) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager manager = (android.location.LocationManager)
                app.getSystemService(android.content.Context.LOCATION_SERVICE);
        for (String provider : new String[]{android.location.LocationManager.GPS_PROVIDER,
                android.location.LocationManager.NETWORK_PROVIDER}) {
            android.location.Location location = new android.location.Location(provider);
            location.setLatitude(lat);
            location.setLongitude(lon);
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).setProviderEnabled(provider, true);
            shadowOf(manager).simulateLocation(location);
        }
    }

    /** Launches the app from its launcher entry and lets the splash run. */
    public Activity launch() {
        server();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        start(SplashActivity.class, intent);
        settle(2600);
        return current();
    }

    public <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent.setClass(
                org.robolectric.RuntimeEnvironment.getApplication(), type)).setup();
        stack.add(controller);
        return controller.get();
    }

    public Activity current() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper for about ms of real time, so background requests come back. */
    public void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            follow();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    /** Starts the activity that the current screen asked for, as the system would. */
    @SuppressWarnings("unchecked")
    private void follow() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Intent next = shadowOf(stack.get(i).get()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals("com.raltebex.nmc")) {
                try {
                    start((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
        }
    }

    public View view(String idName) {
        Activity activity = current();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        return view != null ? view : activity.findViewById(id);
    }

    public void click(String idName) {
        View view = view(idName);
        if (view == null) {
            throw new IllegalStateException("no view " + idName + " on " + screen());
        }
        view.performClick();
        settle(300);
    }

    /** Picks a drawer item by its id name, as a tap on it in the open drawer would. */
    public void menu(String idName) {
        Activity activity = current();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        NavigationView nav = findTop(activity.getWindow().getDecorView(), NavigationView.class);
        nav.getMenu().performIdentifierAction(id, 0);
        settle(300);
    }

    /** The topmost view of the type: later children are drawn over earlier ones. */
    private static <T extends View> T findTop(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                T found = findTop(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The current activity's name and its visible texts, then a showing dialog's texts. */
    public String screen() {
        StringBuilder out = new StringBuilder(current().getClass().getSimpleName()).append(':');
        texts(current().getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append(" | dialog:");
            texts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
