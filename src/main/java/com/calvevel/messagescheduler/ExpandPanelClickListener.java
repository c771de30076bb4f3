/*
 * Turns a click into AddEventLocationFragment.animatePanel with the argument 100.
 */
package com.calvevel.messagescheduler;

import android.view.View;

/**
 * Click listener that animates the panel.
 */
class ExpandPanelClickListener implements View.OnClickListener {
    /**
     * Set once; every click goes to this fragment.
     */
    final AddEventLocationFragment owner;

    ExpandPanelClickListener(AddEventLocationFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // Passes 100, where GlobalLayoutKeyboardListener passes 0 and AddressSearchClickListener passes
        // 500.
        owner.animatePanel(100);
    }
}
