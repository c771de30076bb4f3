// Stand-in for the Maps Circle: a circle kept as data.
package com.google.android.gms.maps.model;

public class Circle {

    public LatLng center;
    public double radius;
    public final float strokeWidth;
    public final int fillColor;
    public final int strokeColor;
    public boolean visible = true;

    // Made by the map from the options.
    public Circle(CircleOptions options) {
        center = options.center;
        radius = options.radius;
        strokeWidth = options.strokeWidth;
        fillColor = options.fillColor;
        strokeColor = options.strokeColor;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }
}
