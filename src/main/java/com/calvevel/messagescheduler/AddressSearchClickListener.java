/*
 * Turns one click into two calls on the same AddEventLocationFragment: the panel animation, then
 * the address dialog.
 */
package com.calvevel.messagescheduler;

import android.view.View;

/**
 * Click listener that animates the panel and shows the address dialog.
 */
class AddressSearchClickListener implements View.OnClickListener {
    final AddEventLocationFragment owner;

    AddressSearchClickListener(AddEventLocationFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // The panel animation starts before the address dialog; it passes 500 and request code 2.
        owner.animatePanel(500);
        // The literal 2 reaches showAddressDialog unchanged, so changing it changes the code the
        // fragment is handed.
        owner.showAddressDialog(2);
    }
}
