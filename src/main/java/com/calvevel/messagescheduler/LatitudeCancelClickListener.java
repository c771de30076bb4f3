/*
 * Cancel button handler for LatitudeDialog. It reports RESULT_CANCELED with no data to the
 * dialog's target fragment under its request code, then dismisses the dialog. A target fragment
 * must have been set.
 */
package com.calvevel.messagescheduler;

import android.app.Activity;
import android.view.View;

class LatitudeCancelClickListener implements View.OnClickListener {
    final LatitudeDialog dialog;

    LatitudeCancelClickListener(final LatitudeDialog latitudeDialog) {
        dialog = latitudeDialog;
    }

    public void onClick(final View view) {
        this.dialog.getTargetFragment().onActivityResult(this.dialog.getTargetRequestCode(), Activity.RESULT_CANCELED, null);
        this.dialog.dismiss();
    }
}
