/*
 * Links a history row to HistoryAdapter.showDetails through an index that is fixed when the
 * listener is created.
 */
package com.calvevel.messagescheduler;

import android.view.View;

class HistoryDetailsClickListener implements View.OnClickListener {

    final HistoryAdapter owner;
    /**
     * If the row view is reused for another entry, it needs a new listener.
     */
    final int position;

    HistoryDetailsClickListener(HistoryAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position is fixed when the listener is created and passed unchanged.
        owner.showDetails(position);
    }
}
