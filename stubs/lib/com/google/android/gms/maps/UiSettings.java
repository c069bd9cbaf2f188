package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services' UiSettings: keeps whether the map toolbar is enabled.
 */
public final class UiSettings {
    private boolean mapToolbarEnabled = true;

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
        this.mapToolbarEnabled = enabled;
    }
}
