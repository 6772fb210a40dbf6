// Stand-in for the Play services class of this name (maps model), for the app's tests under
// Robolectric: remembers which image it names.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /** Test accessor: the drawable resource id given to fromResource, or 0. */
    public int getResourceId() {
        return resourceId;
    }

    /** Test accessor: the bitmap given to fromBitmap, or null. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
