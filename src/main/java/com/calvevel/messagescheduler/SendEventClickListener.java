/*
 * Links one row of ScheduleListAdapter to its send dialog by handing showSendDialog the row index
 * stored at creation.
 */
package com.calvevel.messagescheduler;

import android.view.View;

/**
 * Opens the send dialog for the event.
 */
class SendEventClickListener implements View.OnClickListener {
	final ScheduleListAdapter owner;
	/**
	 * Adapter row index, fixed when the listener is created.
	 */
	final int position;

	SendEventClickListener(ScheduleListAdapter owner, int position) {
		this.owner=owner;
		this.position=position;
	}

	@Override
	public void onClick(View v) {
		// Because the index is fixed, a row view reused for another event needs a new listener.
		owner.showSendDialog(position);
	}
}
