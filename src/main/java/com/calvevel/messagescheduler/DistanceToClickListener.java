/*
 * Sends a click on to the AddEventLocationFragment's distance dialog with code 1, just as
 * DistanceClickListener does.
 */
package com.calvevel.messagescheduler;

import android.view.View;

/**
 * Click listener that shows the distance dialog.
 */
class DistanceToClickListener implements View.OnClickListener {
    /**
     * Set once; both calls go to this fragment.
     */
    final AddEventLocationFragment owner;

    DistanceToClickListener(AddEventLocationFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // The distance dialog is requested before the soft keyboard is hidden on every click.
        owner.showDistanceDialog(1);
        owner.hideSoftKeyboard();
    }
}
