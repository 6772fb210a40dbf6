// Stand-in for the Play services class of this name (maps model), for the app's tests under
// Robolectric: names a marker image; nothing is drawn.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
