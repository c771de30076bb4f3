// Stand-in for the Maps CameraUpdate (short name a): the camera position to move to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public class a {

    final CameraPosition position;

    a(CameraPosition position) {
        this.position = position;
    }
}
