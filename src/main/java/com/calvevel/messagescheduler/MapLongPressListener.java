/*
 * Handles a long press on the map. It replaces the single marker with one at the pressed point,
 * copies that point into the event location, and then refreshes the distance circle and the
 * coordinate text. The address label is reset, since no address is looked up here.
 */
package com.calvevel.messagescheduler;

import com.calvevel.messagescheduler.premium.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Places a marker where the map was pressed, stores its coordinates and resets the address text.
 */
class MapLongPressListener implements GoogleMap.OnMapLongClickListener {
    final AddEventLocationFragment owner;

    MapLongPressListener(AddEventLocationFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onMapLongClick(LatLng point) {
        // Keeps the enclosing scroll view from taking over the gesture.
        owner.scrollView.requestDisallowInterceptTouchEvent(true);
        if (owner.centerMarker != null)
            owner.centerMarker.remove();

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(point);
        markerOptions.draggable(true);
        // 210 is the hue in degrees given to the default marker.
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(210.0F));
        markerOptions.alpha(0.7f);
        // This later call is the one that holds, so the marker cannot be dragged.
        markerOptions.draggable(false);
        owner.centerMarker = owner.googleMap.addMarker(markerOptions);

        owner.eventLocation.setLongitude(point.longitude);
        owner.eventLocation.setLatitude(point.latitude);
        // Runs after eventLocation holds the new point.
        owner.updateDistanceCircle();
        owner.updateCoordinatesText();
        owner.addressText.setText(owner.getResources().getString(R.string.undefined_text));
    }
}
