/*
 * Shows a toast recommending GPS whenever a click on the settings fragment's GPS checkbox leaves
 * it unchecked. Checking the box shows nothing.
 */
package com.calvevel.messagescheduler;

import android.view.View;
import android.widget.Toast;

import com.calvevel.messagescheduler.premium.R;

/**
 * Check if the user wants to disable GPS and display a warning
 */
class GpsCheckListener implements View.OnClickListener {

    final GeneralSettingsFragment fragment;

    GpsCheckListener(GeneralSettingsFragment settingsFragment) {
        fragment=settingsFragment;
    }

    @Override
    public void onClick(View v) {
        // The click has already toggled the box, so isChecked reads its new state.
        if(!fragment.gpsCheck.isChecked())
            Toast.makeText(fragment.getContext(),
                    fragment.getString(R.string.info_GPS_recommended),
                    Toast.LENGTH_LONG).show();
    }
}
