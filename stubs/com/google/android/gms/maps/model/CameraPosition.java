// Stand-in for the Maps CameraPosition: target, zoom, bearing and tilt, built with its Builder a_2.
package com.google.android.gms.maps.model;

public class CameraPosition {

    public final LatLng target;
    public final float zoom;
    public final float bearing;
    public final float tilt;

    public CameraPosition(LatLng target, float zoom, float bearing, float tilt) {
        this.target = target;
        this.zoom = zoom;
        this.bearing = bearing;
        this.tilt = tilt;
    }

    // CameraPosition.Builder
    public static class a_2 {

        private LatLng target;
        private float zoom;
        private float bearing;
        private float tilt;

        // target
        public a_2 a(LatLng target) {
            this.target = target;
            return this;
        }

        // zoom
        public a_2 c(float zoom) {
            this.zoom = zoom;
            return this;
        }

        // bearing
        public a_2 a(float bearing) {
            this.bearing = bearing;
            return this;
        }

        // tilt
        public a_2 b(float tilt) {
            this.tilt = tilt;
            return this;
        }

        // build
        public CameraPosition a() {
            return new CameraPosition(target, zoom, bearing, tilt);
        }
    }
}
