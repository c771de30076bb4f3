/*
 * Rebuilds the history display list, then refreshes the main activity's history fragment to show
 * it.
 */
package com.calvevel.messagescheduler;

class ReloadRunnable implements Runnable{

	final MainRefreshListener owner;

	ReloadRunnable(MainRefreshListener owner)
	{
		this.owner=owner;
	}

	@Override
	public void run() {
		// update the main feed
		HistoryStore.rebuildDisplayList();
		owner.activity.historyFragment.refreshList();
	}
}
