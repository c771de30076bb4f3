/*
 * Handles a tap on the cancel control of an AddressDialogFragment by writing true into its
 * cancelled field and then closing it, so the flag is the only thing the tap leaves behind.
 */
package com.calvevel.messagescheduler;

import android.view.View;

/**
 * Click handler that sets the cancelled flag and then dismisses the owner's dialog.
 */
class AddressCancelClickListener implements View.OnClickListener {
    /**
     * The dialog both written to and dismissed; it is set once by the constructor.
     */
    final AddressDialogFragment owner;

    AddressCancelClickListener(AddressDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The flag is set before the dialog is dismissed, so it is already in place when dismissal
        // happens.
        owner.cancelled = true;
        // Dismiss the dialog
        owner.dismiss();
    }
}
