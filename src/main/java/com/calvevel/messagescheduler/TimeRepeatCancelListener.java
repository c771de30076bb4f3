/*
 * Cancel button of TimeRepeatDialog; it closes the dialog without calling the target fragment's
 * onActivityResult.
 */
package com.calvevel.messagescheduler;

import android.view.View;

class TimeRepeatCancelListener implements View.OnClickListener {
    /**
     * The dialog that is dismissed; it is set once.
     */
    final TimeRepeatDialog dialog;

    TimeRepeatCancelListener(TimeRepeatDialog timeRepeatDialog)
    {
        dialog = timeRepeatDialog;
    }

    @Override
    public void onClick(View view) {
        // Calls only dialog.dismiss(), writing no extras, unlike TimeRepeatOkListener.
        dialog.dismiss();
    }
}
