// Stand-in for the Play services interface of this name (common.api), for the app's tests under
// Robolectric.
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
