package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult: the reason handed to
 * OnConnectionFailedListener. The stand-in GoogleApiClient always connects, so none is ever made.
 */
public final class ConnectionResult {

    private ConnectionResult() {
    }
}
