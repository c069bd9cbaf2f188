package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services' OnMapReadyCallback: receives the GoogleMap of a MapFragment.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
