// Part of the stand-in for the Play services maps client, for the app's tests under Robolectric
// (not a Play services class): how a Marker or Polyline reaches the GoogleMap that made it.
package com.google.android.gms.maps.model;

public interface MapObjectOwner {
    void removeMarker(Marker marker);

    void showInfoWindow(Marker marker);

    void hideInfoWindow(Marker marker);

    boolean isInfoWindowShown(Marker marker);

    void removePolyline(Polyline polyline);
}
