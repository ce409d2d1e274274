/*
 * Stand-in for Google Maps' MarkerOptions (com.google.android.gms.maps.model), not served here.
 * Nothing is drawn, so nothing is kept.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }
}
