package com.calvevel.messagescheduler;

import android.content.DialogInterface;

class MainConfirmClickListener implements android.content.DialogInterface.OnClickListener {
    final Main getOuterType;

    MainConfirmClickListener(final Main outerType) {
        getOuterType = outerType;
    }

    /**
     * Clears the stored history first, then rebuilds the display list.
     */
    public void onClick(final DialogInterface dialogInterface, final int n) {
        HistoryStore.clearAll(Main.appContext);
        HistoryStore.rebuildDisplayList();
    }
}
