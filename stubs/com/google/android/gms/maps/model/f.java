// Stand-in for the Maps MarkerOptions (short name f).
package com.google.android.gms.maps.model;

public class f {

    LatLng position;
    boolean draggable;
    a icon;
    float alpha = 1f;

    // position
    public f a(LatLng position) {
        this.position = position;
        return this;
    }

    // draggable
    public f a(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    // icon
    public f a(a icon) {
        this.icon = icon;
        return this;
    }

    // alpha
    public f a(float alpha) {
        this.alpha = alpha;
        return this;
    }
}
