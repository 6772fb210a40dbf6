// Stand-in for the Play services class of this name (maps model), for the app's tests under
// Robolectric: a line the GoogleMap keeps; nothing is drawn.
package com.google.android.gms.maps.model;

public final class Polyline {
}
