// Stand-in for the Play services class of this name (maps), for the app's tests under
// Robolectric. Nothing is drawn: the map keeps the markers, polylines, camera and listeners it
// is given. A camera move takes effect at once, and the camera-idle
// listener is called afterwards from the main looper (once for moves made together). A test
// simulates taps with performMarkerClick / performInfoWindowClick.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapObjectOwner;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Owner owner = new Owner();
    private int nextMarkerNumber;

    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0f, 0f, 0f);
    private float maxZoom = Float.NaN;

    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnCameraIdleListener cameraIdleListener;

    private Marker infoWindowMarker;
    private View infoWindowView;
    private boolean idlePending;

    private final Runnable idle = new Runnable() {
        @Override
        public void run() {
            idlePending = false;
            if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
        }
    };

    /** Made by SupportMapFragment; public so a test can also make one on its own. */
    public GoogleMap() {
    }

    // ---- camera ----

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final void moveCamera(CameraUpdate update) {
        if (update == null) throw new NullPointerException("CameraUpdate must not be null.");
        CameraPosition next = update.applyTo(camera);
        if (!Float.isNaN(maxZoom) && next.zoom > maxZoom) {
            next = new CameraPosition(next.target, maxZoom, next.tilt, next.bearing);
        }
        camera = next;
        if (!idlePending) {
            idlePending = true;
            handler.post(idle);
        }
    }

    /** Like moveCamera: there is no animation, the camera is at its end at once. */
    public final void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public final void setMaxZoomPreference(float maxZoomPreference) {
        this.maxZoom = maxZoomPreference;
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        this.cameraIdleListener = listener;
    }

    // ---- markers and polylines ----

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + nextMarkerNumber++, options, owner);
        markers.add(marker);
        return marker;
    }

    public final Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline();
        polylines.add(polyline);
        return polyline;
    }

    /** Removes every marker and polyline; marker ids keep counting on. */
    public final void clear() {
        markers.clear();
        polylines.clear();
        infoWindowMarker = null;
        infoWindowView = null;
    }

    // ---- info windows and taps ----

    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        this.infoWindowClickListener = listener;
    }

    // ---- other settings ----

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void setPadding(int left, int top, int right, int bottom) {
    }

    public final void setIndoorEnabled(boolean enabled) {
    }

    /** True when the style is a JSON array (the style format), false otherwise. */
    public final boolean setMapStyle(MapStyleOptions style) {
        if (style == null) return true;
        try {
            new JSONArray(style.getJson());
            return true;
        } catch (JSONException | NullPointerException e) {
            return false;
        }
    }

    // ---- test accessors and hooks (not Play services API) ----

    /** Test accessor: the markers on the map, oldest first. */
    public final List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /** Test accessor: the polylines on the map, oldest first. */
    public final List<Polyline> getPolylines() {
        return Collections.unmodifiableList(new ArrayList<>(polylines));
    }

    /** Test accessor: the view the InfoWindowAdapter gave for the open info window, or null. */
    public final View getInfoWindowView() {
        return infoWindowView;
    }

    /**
     * Test hook: a tap on the marker. The OnMarkerClickListener runs; if there is none or it
     * returns false, the map does its default: opens the marker's info window and centres the
     * camera on it. Returns what the listener returned (false without one).
     */
    public final boolean performMarkerClick(Marker marker) {
        boolean handled = markerClickListener != null && markerClickListener.onMarkerClick(marker);
        if (!handled) {
            owner.showInfoWindow(marker);
            moveCamera(new CameraUpdate(null, marker.getPosition(), null));
        }
        return handled;
    }

    /** Test hook: a tap on the marker's info window; calls the OnInfoWindowClickListener. */
    public final void performInfoWindowClick(Marker marker) {
        if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(marker);
    }

    private final class Owner implements MapObjectOwner {
        @Override
        public void showInfoWindow(Marker marker) {
            if (!markers.contains(marker)) return;
            View view = null;
            if (infoWindowAdapter != null) {
                view = infoWindowAdapter.getInfoWindow(marker);
                if (view == null) view = infoWindowAdapter.getInfoContents(marker);
            }
            if (view == null && marker.getTitle() == null) return; // nothing to show
            infoWindowMarker = marker;
            infoWindowView = view;
        }

        @Override
        public void hideInfoWindow(Marker marker) {
            if (infoWindowMarker == marker) {
                infoWindowMarker = null;
                infoWindowView = null;
            }
        }
    }
}
