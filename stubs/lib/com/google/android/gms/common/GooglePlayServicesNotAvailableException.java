package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' GooglePlayServicesNotAvailableException, declared by
 * PlacePicker.IntentBuilder.build. The stand-in needs no Play services, so it is never thrown.
 */
public class GooglePlayServicesNotAvailableException extends Exception {
}
