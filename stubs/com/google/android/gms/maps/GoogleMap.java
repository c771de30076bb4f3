// Stand-in for the Maps GoogleMap: no drawing, it keeps its camera, markers, circles and
// long-click listener as data.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0f, 0f, 0f);
    public OnMapLongClickListener longClickListener;
    public final List<Marker> markers = new ArrayList<>();
    public final List<Circle> circles = new ArrayList<>();

    public interface OnMapLongClickListener {

        void onMapLongClick(LatLng point);
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options, markers);
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    // A long press on the map view reports the camera target.
    void longPress() {
        if (longClickListener != null) {
            // Reports the camera target, not the pressed point as the real map does.
            longClickListener.onMapLongClick(camera.target);
        }
    }
}
