package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' LocationSettingsStates: the app only asks for it.
 */
public final class LocationSettingsStates {
}
