/*
 * Dialog button listener whose handler does nothing, so the button only dismisses the dialog.
 */
package com.calvevel.messagescheduler;

import android.content.DialogInterface;

class EventDialogDismissListener implements DialogInterface.OnClickListener {
	final ScheduleListAdapter owner;

	EventDialogDismissListener(ScheduleListAdapter owner) {
		this.owner=owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
