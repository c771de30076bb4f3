/*
 * Negative-button handler for the missing Play services dialog; its onClick runs no code, so
 * pressing it only closes the dialog.
 */
package com.calvevel.messagescheduler;

import android.content.DialogInterface;

class GooglePlayCancelListener implements DialogInterface.OnClickListener {
    final ReminderFragment owner;

    GooglePlayCancelListener(ReminderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {


    }
}
