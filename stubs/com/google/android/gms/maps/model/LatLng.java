// Stand-in for the Maps LatLng: a latitude/longitude pair.
package com.google.android.gms.maps.model;

public class LatLng {

    // latitude
    public final double a;
    // longitude
    public final double b;

    public LatLng(double latitude, double longitude) {
        a = latitude;
        b = longitude;
    }
}
