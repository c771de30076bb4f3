/*
 * Handles the longitude dialog's cancel button: the dialog's target fragment gets RESULT_CANCELED
 * with no data for its request code, then the dialog closes.
 */
package com.calvevel.messagescheduler;

import android.app.Activity;
import android.view.View;

class CancelLongitudeListener implements View.OnClickListener {
    final LongitudeDialog dialog;
    CancelLongitudeListener(LongitudeDialog longitudeDialog) {
        dialog = longitudeDialog;
    }
    @Override
    public void onClick(View v) {
        dialog.getTargetFragment().onActivityResult(dialog.getTargetRequestCode(), Activity.RESULT_CANCELED, null);
        dialog.dismiss();
    }
}
