/*
 * Base activity that gets the device location through Google Play services. getLocationInformation
 * checks Play services, then builds and connects a client with a high-accuracy request;
 * onConnected asks the settings API whether that request can be served, and onResult either starts
 * updates or shows the system dialog to turn location on. onActivityResult starts updates two
 * seconds after the user agrees, or finishes the activity if not. Each fix updates the app-wide
 * latitude and longitude and is passed to the callback given to setmLocationCallback, which must
 * be set before updates arrive. getLocationAddress separately turns coordinates into a short
 * address string.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltebex.nmc.activities.nextbus.bestTripPlanner.callbacks.LocationCallback;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.permissions.PermissionManager;
import com.raltebex.nmc.java.ApplicationClass;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocSettingsActivity extends PermissionManager implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        ResultCallback, LocationListener {

    /**
     * Null until buildGoogleApiClient runs; onConnected and getLocation both use it.
     */
    protected LocationRequest locationRequest;
    protected GoogleApiClient googleApiClient;
    private String address;
    /**
     * Called without a null check in onLocationChanged, so it must be set before the first update.
     */
    private LocationCallback mLocationCallback;
    private Location mLastLocation;

    /*
     * Checks the location settings once the client is connected
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // setAlwaysShow(true) keeps the settings dialog from offering a "never" choice.
        final LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(this);
    }

    /*
     * Result of the location settings check
     */
    @Override
    public void onResult(@NonNull Result result) {
        final Status status = result.getStatus();
        // Any other status, such as settings that cannot be changed, falls through with no action,
        // so no updates start.
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                getLocation();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    // REQUEST_CHECK_SETTINGS must match the check in onActivityResult, or the user's
                    // answer to the settings dialog is ignored.
                    status.startResolutionForResult(this, AppConstants.RequestCode.REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException e) {
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the code sent with startResolutionForResult is handled; other request codes just go
        // to the superclass.
        if (requestCode == AppConstants.RequestCode.REQUEST_CHECK_SETTINGS) {
            if (resultCode == RESULT_OK) {
                // The 2000 ms pause runs on a separate thread so the UI thread is not blocked,
                // then getLocation is posted back to the UI thread; an interrupt ends the pause
                // early and getLocation still runs.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getLocation();
                            }
                        });
                    }
                }).start();
            } else {
                // Any result other than RESULT_OK, including the user cancelling, ends the
                // activity.
                Toast.makeText(getApplicationContext(), "GPS is not enabled", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * check for GPS devices
     */
    public boolean hasGPSDevice(Context context) {
        // Returns true only when GPS_PROVIDER is in the list of all providers, which includes
        // disabled ones; a null manager or null list gives false.
        final LocationManager mgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null) {
            return false;
        }
        final List<String> providers = mgr.getAllProviders();
        if (providers == null) {
            return false;
        }
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    /*
     * To get Location Information
     */
    public void getLocationInformation() {
        // When Play services is missing, no client is built; checkPlayServices has then already
        // shown a dialog or finished the activity.
        if (checkPlayServices()) {
            buildGoogleApiClient();
        }
    }

    private void buildGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
                .addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        googleApiClient.connect();
        // Updates every 30 s, as often as every 5 s when other apps cause fixes, and a smallest
        // displacement of 0 means a fix is delivered even when the device has not moved.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setSmallestDisplacement(0);
    }

    public void getLocation() {
        try {
            if (googleApiClient != null && googleApiClient.isConnected()) {
                // Removing before requesting leaves a single registration for this listener
                // however many times getLocation is called.
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
            } else if (googleApiClient != null && !googleApiClient.isConnected() && !googleApiClient.isConnecting()) {
                googleApiClient.connect();
            }
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stops the location updates and the client connection that getLocationInformation started.
     */
    @Override
    protected void onDestroy() {
        if (googleApiClient != null) {
            if (googleApiClient.isConnected())
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * No retry happens here; a later getLocation call reconnects the client.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Method to verify google play services on the device
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        // Returns false on every failure. A resolvable error shows a dialog with PLAY_SERVICES_REQUEST;
        // any other error finishes the activity.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                googleApiAvailability.getErrorDialog(this, resultCode,
                        AppConstants.RequestCode.PLAY_SERVICES_REQUEST).show();
            } else {
                Toast.makeText(getApplicationContext(),
                        "This device is not supported.", Toast.LENGTH_LONG)
                        .show();
                finish();
            }
            return false;
        }
        return true;
    }

    /*
     * To set the value of location callback
     */
    public void setmLocationCallback(LocationCallback mLocationCallback) {
        this.mLocationCallback = mLocationCallback;
    }

    @Override
    public void onLocationChanged(Location location) {
        // A null location leaves the app-wide coordinates unchanged, but the callback still
        // receives null and must handle it.
        if (location != null) {
            ApplicationClass.getInstance().setmLatitude(location.getLatitude());
            ApplicationClass.getInstance().setmLongitude(location.getLongitude());
        }
        mLocationCallback.onGettingLocation(location);
    }

    public void setLocationAddress(String address) {
        this.address = address;
    }

    /**
     * Reverse-geocodes on the calling thread and blocks it until the Geocoder returns. For a first
     * result with feature name "Main Gate" and locality "Springfield" the result is "Main Gate,
     * Springfield"; otherwise the first address line is used, and if that is empty too, "Current
     * Location".
     */
    public String getLocationAddress(double lat, double lng) {
        String addressString = "Current Location";
        Geocoder gcd = new Geocoder(this, Locale.getDefault());
        List<Address> addresses = null;
        try {
            addresses = gcd.getFromLocation(lat, lng, 1);

        } catch (IOException e) {
            e.printStackTrace();
            return addressString;
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
            return addressString;
        }
        if (addresses != null && addresses.size() > 0) {
            Address address = addresses.get(0);
            if (address != null) {
                if (!TextUtils.isEmpty(address.getFeatureName()) && !TextUtils.isEmpty(address.getLocality())) {
                    addressString = address.getFeatureName() + ", " + address.getLocality();
                } else {
                    // getMaxAddressLineIndex returns -1 when the address has no lines, so this
                    // guards getAddressLine(0).
                    if (address.getMaxAddressLineIndex() > -1 && !TextUtils.isEmpty(address.getAddressLine(0))) {
                        addressString = address.getAddressLine(0);
                    } else {
                        addressString = "Current Location";
                    }
                }
            } else {
                addressString = "Current Location";
            }
        } else {
            addressString = "Current Location";
        }
        return addressString;
    }
}
