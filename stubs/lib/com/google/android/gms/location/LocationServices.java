package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services' LocationServices: the location API and its settings check.
 * SettingsApi answers SUCCESS when the GPS provider of the client's context is on (read from the
 * framework's LocationManager when checkLocationSettings is called), else RESOLUTION_REQUIRED
 * with the system's location settings screen as resolution. The answer reaches the callback as
 * soon as it is set.
 */
public final class LocationServices {
    public static final Api API = new Api("LocationServices.API");

    public static final SettingsApi SettingsApi = new SettingsApi() {
        @Override
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                                                                          LocationSettingsRequest request) {
            LocationManager locationManager = (LocationManager) client.getContext()
                    .getSystemService(Context.LOCATION_SERVICE);
            boolean gpsOn = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            Status status = gpsOn
                    ? new Status(LocationSettingsStatusCodes.SUCCESS, null)
                    : new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED,
                            new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            final LocationSettingsResult result =
                    new LocationSettingsResult(status, new LocationSettingsStates());
            return new PendingResult<LocationSettingsResult>() {
                @Override
                public void setResultCallback(ResultCallback<? super LocationSettingsResult> callback) {
                    callback.onResult(result);
                }
            };
        }
    };

    private LocationServices() {
    }
}
