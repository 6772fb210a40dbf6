// Stand-in for the Play services class of this name (analytics), for the app's tests under
// Robolectric: takes the screen name and hits and sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    Tracker() {
    }

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> params) {
    }
}
