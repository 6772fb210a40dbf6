// Stand-in for the Play services API of this name (location), for the app's tests under
// Robolectric: hands on to Android's LocationManager (GPS and network providers).
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.IdentityHashMap;
import java.util.Map;

public class FusedLocationProviderApi {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Map<LocationListener, Forwarder> forwarders = new IdentityHashMap<>();

    FusedLocationProviderApi() {
    }

    /** The GPS provider's last known fix, else the network provider's; null without location permission. */
    public Location getLastLocation(GoogleApiClient client) {
        Context context = client.getContext();
        if (!hasPermission(context)) return null;
        LocationManager manager = manager(context);
        if (manager == null) return null;
        try {
            for (String provider : PROVIDERS) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) return location;
            }
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
        return null;
    }

    /**
     * Registers with LocationManager's GPS and network providers on the main looper and passes on
     * every fix they report while the client is connected. A listener registered again replaces
     * its earlier registration. Throws SecurityException without location permission.
     */
    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                        LocationListener listener) {
        Context context = client.getContext();
        if (!hasPermission(context)) {
            throw new SecurityException("Location permission (ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION) is required.");
        }
        LocationManager manager = manager(context);
        removeLocationUpdates(client, listener);
        if (manager != null) {
            Forwarder forwarder = new Forwarder(client, listener);
            float minDistance = request != null ? request.getSmallestDisplacement() : 0f;
            for (String provider : PROVIDERS) {
                try {
                    // Unlike the fused provider, which merges sources and paces updates by the
                    // request's interval and priority, this passes a minimum time of 0 ms to each
                    // provider separately, so the listener gets every fix from both; the request
                    // supplies only its smallest displacement.
                    manager.requestLocationUpdates(provider, 0L, minDistance, forwarder, Looper.getMainLooper());
                } catch (IllegalArgumentException e) {
                    // provider not present on this device
                }
            }
            forwarders.put(listener, forwarder);
        }
        // This reports status 0 even when no LocationManager was found and nothing was registered.
        return new PendingResult<>(new Status(0));
    }

    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        Forwarder forwarder = forwarders.remove(listener);
        if (forwarder != null) {
            LocationManager manager = manager(client.getContext());
            if (manager != null) manager.removeUpdates(forwarder);
        }
        return new PendingResult<>(new Status(0));
    }

    private static LocationManager manager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private static boolean hasPermission(Context context) {
        int pid = Process.myPid();
        int uid = Process.myUid();
        return context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, pid, uid) == PackageManager.PERMISSION_GRANTED
                || context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, pid, uid) == PackageManager.PERMISSION_GRANTED;
    }

    private static final class Forwarder implements android.location.LocationListener {
        private final GoogleApiClient client;
        private final LocationListener listener;

        Forwarder(GoogleApiClient client, LocationListener listener) {
            this.client = client;
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (client.isConnected()) listener.onLocationChanged(location);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
