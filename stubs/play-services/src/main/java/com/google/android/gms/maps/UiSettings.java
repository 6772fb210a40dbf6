// Stand-in for the Play services class of this name (maps), for the app's tests under
// Robolectric: only keeps the settings it is given.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean allGesturesEnabled = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        this.allGesturesEnabled = enabled;
    }

    /** Test accessor: the last value given to setAllGesturesEnabled (true by default). */
    public boolean isAllGesturesEnabled() {
        return allGesturesEnabled;
    }
}
