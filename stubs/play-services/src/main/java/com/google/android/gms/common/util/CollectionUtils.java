// Stand-in for the Play services class of this name (common.util), for the app's tests under
// Robolectric.
package com.google.android.gms.common.util;

import java.util.Collection;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** True for null or an empty collection. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
