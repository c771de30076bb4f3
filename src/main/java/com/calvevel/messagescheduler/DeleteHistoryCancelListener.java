/*
 * Negative button of the history-delete confirmation; its onClick is empty, so the history entry
 * is left in place.
 */
package com.calvevel.messagescheduler;

import android.content.DialogInterface;

class DeleteHistoryCancelListener implements DialogInterface.OnClickListener {
	final DeleteHistoryClickListener owner;

	DeleteHistoryCancelListener(DeleteHistoryClickListener owner) {
		this.owner=owner;
	}

	/**
	 * Does nothing; the dialog closes by itself when a button is pressed.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
