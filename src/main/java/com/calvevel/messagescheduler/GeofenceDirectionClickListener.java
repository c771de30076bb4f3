/*
 * Turns a click into a toggle of the AddEventLocationFragment's geofence direction and then closes
 * the soft keyboard.
 */
package com.calvevel.messagescheduler;

import android.view.View;

/**
 * Click listener that toggles the geofence direction.
 */
class GeofenceDirectionClickListener implements View.OnClickListener {
    /**
     * Set once; both calls go to this fragment.
     */
    final AddEventLocationFragment owner;

    GeofenceDirectionClickListener(AddEventLocationFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // The direction toggles first; the soft keyboard is hidden after it on every click.
        owner.toggleGeofenceDirection();
        owner.hideSoftKeyboard();
    }
}
