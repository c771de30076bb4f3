/*
 * Negative button of the clear-history confirmation; because onClick is empty, the history stays
 * as it was and the dialog closes.
 */
package com.calvevel.messagescheduler;

import android.content.DialogInterface;

class ClearHistoryCancelListener implements android.content.DialogInterface.OnClickListener {
    final Main main;

    ClearHistoryCancelListener(final Main activity) {
        main = activity;
    }

    public void onClick(final DialogInterface dialogInterface, final int n) {
    }
}
