package com.calvevel.messagescheduler;

import android.view.View;

/**
 * Click handler that opens the fragment's delay dialog.
 */
class ActionClickListener implements View.OnClickListener {
    final EventEditFragment fragment;
    ActionClickListener(EventEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showDelayDialog();
    }
}
