/*
 * Dialog button handler that keeps a schedule adapter and does nothing on click, so pressing its
 * button only closes the dialog.
 */
package com.calvevel.messagescheduler;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {

    final ScheduleListAdapter adapter;

    CancelDialogClickListener(ScheduleListAdapter scheduleListAdapter) {
        adapter = scheduleListAdapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    }

}
