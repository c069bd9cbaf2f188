package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' Marker: a marker kept by the stand-in GoogleMap, with the
 * position, title and icon of its MarkerOptions and a tag of the caller's. Drawn nowhere.
 */
public final class Marker {
    private final LatLng position;
    private final String title;
    private BitmapDescriptor icon;
    private Object tag;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
