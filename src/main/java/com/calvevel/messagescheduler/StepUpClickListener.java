package com.calvevel.messagescheduler;

import android.view.View;

/**
 * Click listener that adjusts the value by 1.
 */
class StepUpClickListener implements View.OnClickListener {
    final AddEventLocationFragment owner;

    StepUpClickListener(AddEventLocationFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // The value is adjusted before setAdjustResizeInput runs on every click.
        AddEventLocationFragment.adjustValue(owner, 1);
        owner.setAdjustResizeInput();
    }
}
