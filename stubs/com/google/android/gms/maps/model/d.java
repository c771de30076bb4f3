// Stand-in for the Maps CircleOptions (short name d).
package com.google.android.gms.maps.model;

public class d {

    LatLng center;
    double radius;
    float strokeWidth = 10f;
    int fillColor = 0;
    int strokeColor = 0xff000000;

    // center
    public d a(LatLng center) {
        this.center = center;
        return this;
    }

    // radius
    public d a(double radius) {
        this.radius = radius;
        return this;
    }

    // strokeWidth
    public d a(float width) {
        this.strokeWidth = width;
        return this;
    }

    // fillColor
    public d a(int color) {
        this.fillColor = color;
        return this;
    }

    // strokeColor
    public d b(int color) {
        this.strokeColor = color;
        return this;
    }
}
