/*
 * Closes the distance dialog when its cancel button is clicked, sending no result to the target
 * fragment.
 */
package com.calvevel.messagescheduler;

import android.view.View;

class DistanceCancelListener implements View.OnClickListener {

    final DistanceDialog dialog;

    DistanceCancelListener(DistanceDialog distanceDialog) {
        dialog = distanceDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss(); //close the dialog
    }

}
