// Part of the stand-in for the Play services maps client, for the app's tests under Robolectric
// (not a Play services class): how a Marker reaches the GoogleMap that made it.
package com.google.android.gms.maps.model;

public interface MapObjectOwner {
    void showInfoWindow(Marker marker);

    void hideInfoWindow(Marker marker);
}
