// Stand-in for the Maps BitmapDescriptor: here only the hue of a default marker.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {

    public final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
