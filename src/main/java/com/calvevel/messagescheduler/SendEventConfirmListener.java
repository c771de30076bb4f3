/*
 * Positive button of the send confirmation; it builds a new SendMessageTask bound to the adapter
 * and starts it with the captured row index.
 */
package com.calvevel.messagescheduler;

import android.content.DialogInterface;

/**
 * Starts the event task for the position after user confirmation.
 */
class SendEventConfirmListener implements DialogInterface.OnClickListener {
    final int position;
    final ScheduleListAdapter owner;

    SendEventConfirmListener(ScheduleListAdapter owner, int position) {
        this.owner=owner;
        this.position=position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // SendMessageTask is an inner class, so it is created through the owner adapter instance.
        ScheduleListAdapter.SendMessageTask task=owner.new SendMessageTask();
        // The index is wrapped in a one-element Integer array for execute.
        task.execute(new Integer[] {position});
    }
}
