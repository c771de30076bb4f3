package com.calvevel.messagescheduler;

import android.view.View;

/**
 * Handle cancel button for delay selection dialog
 */
class DelayCancelListener implements View.OnClickListener {

    final DelayTimeDialog dialog;

    DelayCancelListener(DelayTimeDialog d) {dialog=d;}

    /**
     * Closes without sending a result, so the caller is never called back.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss(); //close the dialog
    }
}
