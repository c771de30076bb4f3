// Stand-in for the Maps Marker (short name e): a marker kept as data in its map's marker list.
package com.google.android.gms.maps.model;

import java.util.List;

public class e {

    public final LatLng position;
    public final boolean draggable;
    public final a icon;
    public final float alpha;
    public boolean removed;
    private final List<e> mapMarkers;

    // Made by the map from the options; the marker adds itself to the map's list.
    public e(f options, List<e> mapMarkers) {
        position = options.position;
        draggable = options.draggable;
        icon = options.icon;
        alpha = options.alpha;
        this.mapMarkers = mapMarkers;
        mapMarkers.add(this);
    }

    // getPosition
    public LatLng a() {
        return position;
    }

    // remove
    public void b() {
        removed = true;
        mapMarkers.remove(this);
    }
}
