/*
 * Positive button of the Play-services warning; it changes a static AppSettings flag and then
 * saves it using the owning ReminderFragment's context.
 */
package com.calvevel.messagescheduler;

import android.content.DialogInterface;

class GooglePlayYesListener implements DialogInterface.OnClickListener {
    final ReminderFragment owner;

    GooglePlayYesListener(ReminderFragment owner) {
        this.owner = owner;
    }

    /**
     * Turns the Play-services warning off and saves it, so the warning does not appear again.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppSettings.googleServiceWarningOff = true;
        // The flag is set in memory first so that saveSettings writes the new value; the fragment
        // has to be attached so that getContext() returns a context.
        AppSettings.saveSettings(owner.getContext());
    }
}
