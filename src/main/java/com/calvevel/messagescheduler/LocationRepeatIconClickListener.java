/*
 * Opens the repeat dialog and hides the keyboard, exactly as LocationRepeatClickListener does.
 */
package com.calvevel.messagescheduler;

import android.view.View;

/**
 * Click listener that shows the repeat dialog.
 */
class LocationRepeatIconClickListener implements View.OnClickListener {
    /**
     * Set once; both calls go to this fragment.
     */
    final AddEventLocationFragment owner;

    LocationRepeatIconClickListener(AddEventLocationFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // The repeat dialog is requested before the soft keyboard is hidden.
        owner.showRepeatDialog();
        owner.hideSoftKeyboard();
    }
}
