package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' GooglePlayServicesRepairableException, declared by
 * PlacePicker.IntentBuilder.build. The stand-in needs no Play services, so it is never thrown.
 */
public class GooglePlayServicesRepairableException extends Exception {
}
