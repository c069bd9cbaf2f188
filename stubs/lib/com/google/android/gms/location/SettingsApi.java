package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

/**
 * Stand-in for Google Play services' SettingsApi: checks whether the device's location settings
 * allow the requested updates. LocationServices.SettingsApi is the stand-in's implementation.
 */
public interface SettingsApi {
    PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                                                               LocationSettingsRequest request);
}
