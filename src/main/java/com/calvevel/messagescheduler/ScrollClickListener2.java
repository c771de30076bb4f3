package com.calvevel.messagescheduler;

import android.view.View;

/**
 * Click listener that animates the panel.
 */
class ScrollClickListener2 implements View.OnClickListener {
    final AddEventLocationFragment owner;

    ScrollClickListener2(AddEventLocationFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // Passes 100, where GlobalLayoutKeyboardListener passes 0 and MapZoomClickListener passes
        // 500.
        owner.animatePanel(100);
    }
}
