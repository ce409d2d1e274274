/*
 * Stand-in for Google Maps' Marker (com.google.android.gms.maps.model), not served here: held by
 * its map until it is removed.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> map;

    public Marker(List<Marker> map) {
        this.map = map;
    }

    public void remove() {
        map.remove(this);
    }
}
