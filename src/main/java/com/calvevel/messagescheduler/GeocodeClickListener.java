/*
 * Starts geocoding from the text in the address dialog and keeps the dialog's OK button disabled
 * while the search is running.
 */
package com.calvevel.messagescheduler;

import android.view.View;

/**
 * Click handler that starts geocoding the typed address.
 */
class GeocodeClickListener implements View.OnClickListener {

    /**
     * Gives access to addressField and okButton, and it is the enclosing instance that the inner
     * GeocodeTask needs.
     */
    final AddressDialogFragment owner;

    GeocodeClickListener(AddressDialogFragment owner) {
        this.owner = owner;
    }
    /**
     * An empty field still passes the null check, so a task is started with an empty string.
     */
    @Override
    public void onClick(View v) {
        // OK stays disabled until the last geocoding attempt, which is when UpdateTextRunnable
        // enables it again.
        if (owner.addressField.getText()!=null) {
            // Disable ok button until the search is complete
            owner.okButton.setEnabled(false);
            //First, get location of the address inserted by the user:
            owner.new GeocodeTask()
                    .execute(owner.addressField.getText().toString());
        }
    }
}
