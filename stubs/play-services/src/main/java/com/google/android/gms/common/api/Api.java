// Stand-in for the Play services class of this name (common.api), for the app's tests under
// Robolectric: only names an API a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api {
    public Api(String name) {
    }
}
