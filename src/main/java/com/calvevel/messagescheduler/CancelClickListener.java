package com.calvevel.messagescheduler;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final TimeRepeatDialog dialog;

    CancelClickListener(TimeRepeatDialog timeRepeatDialog)
    {
        dialog = timeRepeatDialog;
    }

    @Override
    public void onClick(View view) {
        // Calls only dialog.ea(), writing no extras, unlike SaveReminderListener.
        dialog.dismiss();
    }
}
