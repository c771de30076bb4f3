package com.calvevel.messagescheduler;

import android.view.View;

/**
 * Click handler that resets the host's radius to 500 and its preset to 5.
 */
class ScrollClickListener implements View.OnClickListener {
    final AddEventLocationFragment host;

    ScrollClickListener(AddEventLocationFragment addEventLocationFragment)
    {
        host = addEventLocationFragment;
    }

    @Override
    public void onClick(View view) {
        host.setRadius(500);
        host.selectPreset(5);
    }
}
