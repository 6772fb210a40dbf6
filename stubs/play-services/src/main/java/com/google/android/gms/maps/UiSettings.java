// Stand-in for the Play services class of this name (maps), for the app's tests under
// Robolectric: takes the settings it is given; nothing is drawn.
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }
}
