/*
 * Links one row of ScheduleListAdapter to its delete dialog by handing showDeleteDialog the row
 * index stored at creation.
 */
package com.calvevel.messagescheduler;

import android.view.View;

/**
 * Opens the delete dialog for the event.
 */
class DeleteEventClickListener implements View.OnClickListener {
	final ScheduleListAdapter owner;
	/**
	 * Adapter row index handed to the delete dialog.
	 */
	final int position;

	DeleteEventClickListener(ScheduleListAdapter owner, int position) {
		this.owner=owner;
		this.position=position;
	}

	@Override
	public void onClick(View v) {
		// Because the index is fixed, a row view that is reused for another event needs a new
		// listener.
		owner.showDeleteDialog(position);
	}
}
