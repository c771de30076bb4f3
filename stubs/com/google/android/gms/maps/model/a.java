// Stand-in for the Maps BitmapDescriptor (short name a): here only the hue of a default marker.
package com.google.android.gms.maps.model;

public class a {

    public final float hue;

    a(float hue) {
        this.hue = hue;
    }
}
