package com.calvevel.messagescheduler;

import android.content.DialogInterface;

//Implement empty event action for click on the cancel button of a dialog
class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final Main main;
    EmptyDialogClickListener(Main M) {
        main = M;
    }
    /**
     * The click adds nothing beyond the dialog's own default handling.
     */
    @Override
    public void onClick(DialogInterface dialog, int id) {
        //Do nothing
    }
}
