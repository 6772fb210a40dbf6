// Stand-in for the Play services interface of this name (maps), for the app's tests under
// Robolectric.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
