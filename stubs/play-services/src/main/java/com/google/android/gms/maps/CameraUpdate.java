// Stand-in for the Play services class of this name (maps), for the app's tests under
// Robolectric: a plain description of a camera move, applied by GoogleMap.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final CameraPosition position; // a whole new position, or null
    private final LatLng target;           // otherwise a new target ...
    private final Float zoom;              // ... and, if not null, a new zoom

    CameraUpdate(CameraPosition position, LatLng target, Float zoom) {
        this.position = position;
        this.target = target;
        this.zoom = zoom;
    }

    /** The camera after this update, starting from {@code current}. */
    CameraPosition applyTo(CameraPosition current) {
        if (position != null) return position;
        return new CameraPosition(target != null ? target : current.target,
                zoom != null ? zoom : current.zoom, current.tilt, current.bearing);
    }
}
