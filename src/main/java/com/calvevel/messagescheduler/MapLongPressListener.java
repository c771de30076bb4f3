package com.calvevel.messagescheduler;

import com.google.android.gms.maps.model.LatLng;
import com.calvevel.messagescheduler.premium.R;

/**
 * Places a marker where the map was pressed, stores its coordinates and resets the address text.
 */
class MapLongPressListener implements com.google.android.gms.maps.c.a_2 {
    final AddEventLocationFragment owner;

    MapLongPressListener(AddEventLocationFragment fragment) {
        owner = fragment;
    }

    @Override
    public void a(LatLng point) {
        // Keeps the scroll view from taking the gesture away from the map.
        owner.scrollView.requestDisallowInterceptTouchEvent(true);
        // Removes the previous marker, so only one centerMarker is on the map.
        if (owner.centerMarker != null)
            owner.centerMarker.b();

        com.google.android.gms.maps.model.f markerOptions = new com.google.android.gms.maps.model.f();
        markerOptions.a(point);
        markerOptions.a(true);
        markerOptions.a(com.google.android.gms.maps.model.b_2.a(210.0F));
        markerOptions.a(0.7f);
        markerOptions.a(false);
        owner.centerMarker = owner.googleMap.a(markerOptions);

        // Stored before the distance circle and coordinate text are refreshed.
        owner.eventLocation.setLongitude(point.b);
        owner.eventLocation.setLatitude(point.a);
        owner.updateDistanceCircle();
        owner.updateCoordinatesText();
        // The old address no longer applies to the new point, so the field shows the undefined
        // text.
        owner.addressText.setText(owner.getResources().getString(R.string.undefined_text));
    }
}
