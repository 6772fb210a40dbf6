// Stand-in for the Play services interface of this name (location), for the app's tests under
// Robolectric.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
