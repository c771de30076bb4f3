package com.calvevel.messagescheduler;

import android.view.View;

//Turn 24h mode on and off
//use24hMode == true when in 24 hr mode

class ToggleClickListener implements View.OnClickListener {
    final ReminderFragment PA;
    ToggleClickListener(ReminderFragment pa) {
        PA = pa;
    }
    @Override
    public void onClick(View v) {
        // Each click switches to the opposite of the current use24hMode.
        PA.enter_event_use_24h(!PA.use24hMode);
    }
}
