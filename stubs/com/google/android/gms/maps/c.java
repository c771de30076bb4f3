// Stand-in for the Maps GoogleMap (short name c): no drawing, it keeps its camera, markers, circles
// and long-click listener as data.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class c {

    public CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0f, 0f, 0f);
    public a_2 longClickListener;
    public final List<com.google.android.gms.maps.model.e> markers = new ArrayList<>();
    public final List<com.google.android.gms.maps.model.c> circles = new ArrayList<>();

    // OnMapLongClickListener
    public interface a_2 {

        // onMapLongClick
        void a(LatLng point);
    }

    // moveCamera
    public void a(a update) {
        camera = update.position;
    }

    // setOnMapLongClickListener
    public void a(a_2 listener) {
        longClickListener = listener;
    }

    // addMarker
    public com.google.android.gms.maps.model.e a(com.google.android.gms.maps.model.f options) {
        return new com.google.android.gms.maps.model.e(options, markers);
    }

    // addCircle
    public com.google.android.gms.maps.model.c a(com.google.android.gms.maps.model.d options) {
        com.google.android.gms.maps.model.c circle = new com.google.android.gms.maps.model.c(options);
        circles.add(circle);
        return circle;
    }

    // A long press on the map view reports the camera target.
    void longPress() {
        if (longClickListener != null) {
            longClickListener.a(camera.target);
        }
    }
}
