package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' LocationSettingsStates: whether GPS location can be used.
 */
public final class LocationSettingsStates {
    private final boolean gpsUsable;

    public LocationSettingsStates(boolean gpsUsable) {
        this.gpsUsable = gpsUsable;
    }

    public boolean isGpsUsable() {
        return gpsUsable;
    }
}
