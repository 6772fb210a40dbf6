// Stand-in for the Play services class of this name (maps model), for the app's tests under
// Robolectric: takes the line's points and look; nothing is drawn.
package com.google.android.gms.maps.model;

public final class PolylineOptions {
    public PolylineOptions() {
    }

    public PolylineOptions add(LatLng... points) {
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions geodesic(boolean geodesic) {
        return this;
    }
}
