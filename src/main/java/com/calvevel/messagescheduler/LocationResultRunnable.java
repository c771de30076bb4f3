/*
 * Returns a chosen location to whoever opened the address dialog. It puts longitude, latitude and
 * the typed address on the host activity's intent, then passes that intent to the target
 * fragment's onActivityResult with RESULT_OK. Finally it dismisses the dialog.
 */
package com.calvevel.messagescheduler;

import android.app.Activity;
import android.content.Intent;

class LocationResultRunnable implements Runnable {

    final AddressDialogFragment owner;

    LocationResultRunnable(AddressDialogFragment owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        Intent intent = owner.getActivity().getIntent();
        // Add the location (latitude and longitude) and address:
        intent.putExtra("longitude", owner.location.getLongitude());
        intent.putExtra("latitude", owner.location.getLatitude());
        intent.putExtra("address", owner.addressField.getText().toString());
        // Send intent
        owner.getTargetFragment().onActivityResult(owner.getTargetRequestCode(),
                Activity.RESULT_OK,
                intent);
        owner.dismiss();
    }
}
