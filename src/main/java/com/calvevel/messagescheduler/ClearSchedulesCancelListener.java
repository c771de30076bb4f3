/*
 * Negative button of the clear-schedules confirmation; because onClick is empty, every schedule
 * and alarm stays in place.
 */
package com.calvevel.messagescheduler;

import android.content.DialogInterface;

class ClearSchedulesCancelListener implements android.content.DialogInterface.OnClickListener {
    final Main main;

    ClearSchedulesCancelListener(final Main activity) {
        main = activity;
    }

    public void onClick(final DialogInterface dialogInterface, final int n) {
    }
}
