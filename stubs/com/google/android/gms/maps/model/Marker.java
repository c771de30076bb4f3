// Stand-in for the Maps Marker: a marker kept as data in its map's marker list.
package com.google.android.gms.maps.model;

import java.util.List;

public class Marker {

    public final LatLng position;
    public final boolean draggable;
    public final BitmapDescriptor icon;
    public final float alpha;
    public boolean removed;
    private final List<Marker> mapMarkers;

    // Made by the map from the options; the marker adds itself to the map's list.
    public Marker(MarkerOptions options, List<Marker> mapMarkers) {
        position = options.position;
        draggable = options.draggable;
        icon = options.icon;
        alpha = options.alpha;
        this.mapMarkers = mapMarkers;
        mapMarkers.add(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void remove() {
        removed = true;
        mapMarkers.remove(this);
    }
}
