package com.calvevel.messagescheduler;

import android.view.View;

/**
 * Calls owner.dismiss() only. Unlike the Ok button, it writes no repeatNumber.
 */
class RepeatCancelClickListener implements View.OnClickListener {
    final RepeatDialogFragment owner;

    RepeatCancelClickListener(RepeatDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
