/*
 * Sends a click to EventEditFragment.showDelayDialog, behaving exactly as AlarmClickListener does.
 */
package com.calvevel.messagescheduler;

import android.view.View;

/**
 * Click handler that opens the fragment's delay dialog.
 */
class DelayValueClickListener implements View.OnClickListener {
    /**
     * Set once; each click is routed to this fragment.
     */
    final EventEditFragment fragment;
    DelayValueClickListener(EventEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showDelayDialog();
    }
}
