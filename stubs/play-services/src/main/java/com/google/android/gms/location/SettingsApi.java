// Stand-in for the Play services API of this name (location), for the app's tests under
// Robolectric: answers from Android's LocationManager whether the GPS provider is on.
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class SettingsApi {
    SettingsApi() {
    }

    /**
     * SUCCESS when the GPS provider is enabled; RESOLUTION_REQUIRED, resolved by the system's
     * location settings screen, when it is off; SETTINGS_CHANGE_UNAVAILABLE without a GPS provider.
     * The result reaches the callback from the main looper.
     */
    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                                                                       LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        Status status;
        if (manager == null || !manager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            status = new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE);
        } else if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            status = new Status(LocationSettingsStatusCodes.SUCCESS);
        } else {
            status = new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, null,
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
        return new PendingResult<>(new LocationSettingsResult(status));
    }
}
