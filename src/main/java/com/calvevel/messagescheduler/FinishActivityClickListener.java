package com.calvevel.messagescheduler;

import android.content.DialogInterface;

//Implement action for click on the confirm button that finishes the activity
class FinishActivityClickListener implements DialogInterface.OnClickListener {
    final Main main;
    FinishActivityClickListener(Main activity) {
        main = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Confirming closes main.activity; the dialog and the button index are not used.
        main.activity.finish();
    }
}
