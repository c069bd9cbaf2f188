package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for Google Play services' PlacePicker. IntentBuilder.build makes an Intent with the
 * action "com.google.android.gms.location.places.ui.stand_in.PICK_PLACE"; when bounds were set it
 * carries them as the double extras "sw_latitude", "sw_longitude", "ne_latitude",
 * "ne_longitude". Whatever answers it returns the picked place in its result Intent as the
 * double extras "latitude" and "longitude" and the String extra "address" (may be absent);
 * getPlace reads them back, and gives null when there is no "latitude" extra.
 */
public final class PlacePicker {
    private static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.stand_in.PICK_PLACE";

    private PlacePicker() {
    }

    public static Place getPlace(Context context, Intent intent) {
        if (intent == null || !intent.hasExtra("latitude")) {
            return null;
        }
        final LatLng latLng = new LatLng(intent.getDoubleExtra("latitude", 0),
                intent.getDoubleExtra("longitude", 0));
        final String address = intent.getStringExtra("address");
        return new Place() {
            @Override
            public LatLng getLatLng() {
                return latLng;
            }

            @Override
            public CharSequence getAddress() {
                return address;
            }
        };
    }

    public static class IntentBuilder {
        private LatLngBounds bounds;

        public IntentBuilder setLatLngBounds(LatLngBounds bounds) {
            this.bounds = bounds;
            return this;
        }

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            Intent intent = new Intent(ACTION_PICK_PLACE);
            if (bounds != null) {
                intent.putExtra("sw_latitude", bounds.southwest.latitude);
                intent.putExtra("sw_longitude", bounds.southwest.longitude);
                intent.putExtra("ne_latitude", bounds.northeast.latitude);
                intent.putExtra("ne_longitude", bounds.northeast.longitude);
            }
            return intent;
        }
    }
}
