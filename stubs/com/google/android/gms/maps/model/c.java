// Stand-in for the Maps Circle (short name c): a circle kept as data.
package com.google.android.gms.maps.model;

public class c {

    public LatLng center;
    public double radius;
    public final float strokeWidth;
    public final int fillColor;
    public final int strokeColor;
    public boolean visible = true;

    // Made by the map from the options.
    public c(d options) {
        center = options.center;
        radius = options.radius;
        strokeWidth = options.strokeWidth;
        fillColor = options.fillColor;
        strokeColor = options.strokeColor;
    }

    // isVisible
    public boolean a() {
        return visible;
    }

    // setVisible
    public void a(boolean visible) {
        this.visible = visible;
    }

    // setCenter
    public void a(LatLng center) {
        this.center = center;
    }

    // setRadius
    public void a(double radius) {
        this.radius = radius;
    }
}
