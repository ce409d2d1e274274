/*
 * Stand-in for Google Maps' BitmapDescriptor (com.google.android.gms.maps.model), not served here.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
