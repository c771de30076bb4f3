/*
 * Turns a click into two calls on the same AddEventLocationFragment: a panel animation, then the
 * longitude dialog.
 */
package com.calvevel.messagescheduler;

import android.view.View;

/**
 * Click handler that animates the host's panel and asks the longitude (request code 5).
 */
class GpsCoordinatesClickListener implements View.OnClickListener {
    final AddEventLocationFragment host;

    GpsCoordinatesClickListener(AddEventLocationFragment addEventLocationFragment)
    {
        host = addEventLocationFragment;
    }

    @Override
    public void onClick(View view) {
        // The animation gets 500, the same value AddressSearchClickListener passes, and it starts
        // before the dialog is shown.
        host.animatePanel(500);
        host.showLongitudeDialog(5);
    }
}
