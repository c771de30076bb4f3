/*
 * Positive button of the clear-history confirmation; it works only through the static HistoryStore
 * and Main.appContext, never through the activity it was given.
 */
package com.calvevel.messagescheduler;

import android.content.DialogInterface;

class ClearHistoryConfirmListener implements android.content.DialogInterface.OnClickListener {
    final Main main;

    ClearHistoryConfirmListener(final Main activity) {
        main = activity;
    }

    /**
     * Clears the stored history first, then rebuilds the display list.
     */
    public void onClick(final DialogInterface dialogInterface, final int n) {
        HistoryStore.clearAll(Main.appContext);
        // The display list is rebuilt after the wipe so that it reflects the now empty store.
        HistoryStore.rebuildDisplayList();
    }
}
