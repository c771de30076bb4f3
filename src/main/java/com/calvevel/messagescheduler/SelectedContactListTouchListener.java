/*
 * Touch listener for the selected-contacts list; onTouch always returns false, so the list's own
 * scrolling and item taps still receive every event.
 */
package com.calvevel.messagescheduler;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the selected contacts list; it leaves every touch to the list.
 */
class SelectedContactListTouchListener implements View.OnTouchListener {
    /**
     * Set once by the constructor.
     */
    final SelectedContactsFragment fragment;

    SelectedContactListTouchListener(SelectedContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
