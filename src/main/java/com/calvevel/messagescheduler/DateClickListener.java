/*
 * Forwards a click to EventEditFragment.showDateDialog, behaving exactly as
 * CalendarTimeClickListener does.
 */
package com.calvevel.messagescheduler;

import android.view.View;

/**
 * Click handler that opens the fragment's date dialog.
 */
class DateClickListener implements View.OnClickListener {

    /**
     * Set once; each click is routed to this fragment.
     */
    final EventEditFragment fragment;
    DateClickListener(EventEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.showDateDialog();

    }
}
