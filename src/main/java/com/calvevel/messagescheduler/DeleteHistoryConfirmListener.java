/*
 * Confirms a history deletion: it reads the row picked by the originating click listener and asks
 * HistoryStore to remove entries at that row's scheduled time in milliseconds. It then rebuilds
 * the display list before notifying the adapter, so the redraw sees the list after removal.
 */
package com.calvevel.messagescheduler;

import android.content.DialogInterface;

class DeleteHistoryConfirmListener implements DialogInterface.OnClickListener {

    final DeleteHistoryClickListener clickListener;

    DeleteHistoryConfirmListener(DeleteHistoryClickListener deleteHistoryClickListener) {
        this.clickListener = deleteHistoryClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        HistoryItem selectedEntry = clickListener.adapter.getItem(clickListener.position);
        long searchDate = selectedEntry.scheduledDate.getTimeInMillis();

        HistoryStore.removeEntriesAt(searchDate, clickListener.adapter.context);

        // Redraw items
        HistoryStore.rebuildDisplayList();
        clickListener.adapter.self.notifyDataSetChanged();
    }

}
