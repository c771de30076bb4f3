/*
 * Shows the owner's current status text, and re-enables the OK button once the attempt count
 * equals maxAttempts.
 */
package com.calvevel.messagescheduler;

class UpdateTextRunnable implements Runnable {
    final AddressDialogFragment owner;
    UpdateTextRunnable(AddressDialogFragment owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.checkStatusView.setText(owner.statusText);
        if (owner.attempt == AddressDialogFragment.maxAttempts ) {
            // Last geocoding attempt, restore the button to continue
            owner.okButton.setEnabled(true);
        }
    }
}
