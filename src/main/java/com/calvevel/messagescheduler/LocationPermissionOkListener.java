/*
 * OK button of the location-permission notice in Main; it does no work of its own.
 */
package com.calvevel.messagescheduler;

import android.content.DialogInterface;

//Implement empty event action for click on the cancel button of a dialog
class LocationPermissionOkListener implements DialogInterface.OnClickListener {
    /**
     * Set once by the constructor.
     */
    final Main main;
    LocationPermissionOkListener(Main activity) {
        main = activity;
    }
    /**
     * The click adds nothing beyond the dialog's own default handling.
     */
    @Override
    public void onClick(DialogInterface dialog, int id) {
        //Do nothing
    }
}
