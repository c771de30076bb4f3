// Stand-in for the Maps CameraUpdateFactory (short name b_2).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class b_2 {

    // newLatLngZoom
    public static a a(LatLng target, float zoom) {
        return new a(new CameraPosition(target, zoom, 0f, 0f));
    }

    // newCameraPosition
    public static a a(CameraPosition position) {
        return new a(position);
    }
}
