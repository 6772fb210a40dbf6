/*
 * Runs as a started, unbound service that streams fused location fixes from Google Play services
 * to the rest of the app. onStartCommand builds a GoogleApiClient and a high-accuracy
 * LocationRequest, then connects. The client then calls onConnected, which checks location
 * permission and, when connected, registers this service as the listener. Each fix in
 * onLocationChanged marks GPS status "true" in preferences and goes to sendMessageToUI, which
 * stores the coordinates as strings and sends them in a local broadcast. onDestroy removes the
 * updates and disconnects.
 */
package com.raltebex.nmc.services;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.raltebex.nmc.util.AppConstant;
import com.raltebex.nmc.util.AppUtil;
import com.raltebex.nmc.util.LogManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class GooglePlayServicesHelper extends Service implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    private static final String TAG = GooglePlayServicesHelper.class.getSimpleName();

    GoogleApiClient apiClient;
    /**
     * One request object lives as long as the service; every start command sets its interval,
     * fastest interval and priority again before connecting.
     */
    LocationRequest locationRequest = new LocationRequest();
    /**
     * Receivers must filter on this exact string; the class name is joined to the suffix with no
     * dot between them.
     */
    public static final String ACTION_LOCATION_BROADCAST = GooglePlayServicesHelper.class.getName() + "LocationBroadcast";
    public static final String EXTRA_LATITUDE = "extra_latitude";
    public static final String EXTRA_LONGITUDE = "extra_longitude";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command builds and connects a new client. A repeat start first lets go of
        // the client held here, so only the newest one is connected and gets updates.
        if (apiClient != null) {
            if (apiClient.isConnected()) {
                // Updates can only be removed through a connected client, hence the isConnected
                // check.
                LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            }
            apiClient.disconnect();
        }
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        locationRequest.setInterval(AppConstant.LOCATION_INTERVAL);
        locationRequest.setFastestInterval(AppConstant.FASTEST_LOCATION_INTERVAL);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        apiClient.connect();

        // START_STICKY asks the system to recreate the service after killing it, in which case the
        // intent may be null; this method never reads it.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and runs only through startService.
        return null;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Updates go ahead if either fine or coarse permission is granted; only when both are
        // denied does it return, leaving the stored GPS status as it was.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "== Error On onConnected() Permission not granted");
            //Permission not granted by user so cancel the further execution.

            return;

        } else {

            if (apiClient != null && apiClient.isConnected()) {
                LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
                Log.d(TAG, "Connected to Google API");
                // A null last fix right after connecting leaves the status untouched; it becomes
                // "true" here only when a previous fix exists.
                if (LocationServices.FusedLocationApi.getLastLocation(apiClient) != null) {
                    AppUtil.saveStringValueInPrefrence(getApplicationContext(), AppConstant.PREF_GPS_STATUS, "true");
                }
            } else {
                // "false" is written only when the client is null or no longer connected at the
                // moment this callback runs.
                AppUtil.saveStringValueInPrefrence(getApplicationContext(), AppConstant.PREF_GPS_STATUS, "false");

                LogManager.printLog("Gps connected ___", "Gps off");

            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "Connection suspended");
    }

    @Override
    public void onLocationChanged(Location location) {

        LogManager.printLog(TAG, "Location changed");

        if (location != null) {
            LogManager.printLog(TAG, "== location != null");
            AppUtil.saveStringValueInPrefrence(getApplicationContext(), AppConstant.PREF_GPS_STATUS, "true");

            sendMessageToUI(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
        }
    }

    /**
     * Save the latitude and longitude in preferences
     * and broadcast them locally
     */
    private void sendMessageToUI(String lat, String lng) {

        Log.d(TAG, "Sending info...");
        // The pair is skipped only when both strings are exactly "0.0"; for "0.0" and "12.5" the
        // condition is true and both are saved. The broadcast below is sent in every case.
        if (!lat.equals("0.0") || !lng.equals("0.0")) {
            AppUtil.saveStringValueInPrefrence(this, AppConstant.PREF_CURRENT_LAT, lat + "");
            AppUtil.saveStringValueInPrefrence(this, AppConstant.PREF_CURRENT_LON, lng + "");
            LogManager.printLog("GPS service running", "Saved Lat " + lat + ", " + lng);

        }
        LogManager.printLog("GPS service running", " Lat " + lat + ", " + lng);
        Intent intent = new Intent(ACTION_LOCATION_BROADCAST);
        intent.putExtra(EXTRA_LATITUDE, lat+"");
        intent.putExtra(EXTRA_LONGITUDE, lng+"");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        LogManager.printLog(TAG, "Failed to connect to Google API");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (apiClient.isConnected()&&apiClient!=null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            apiClient.disconnect();
        }
        LogManager.printLog("GPS service  stop", "");
    }


}
