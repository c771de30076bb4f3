package com.calvevel.messagescheduler;

import android.view.View;

//Expand and collapse the add buttons
//fabExpanded == true when expanded

class ToggleClickListener implements View.OnClickListener {
    final ReminderFragment schedules;
    ToggleClickListener(ReminderFragment schedules) {
        this.schedules = schedules;
    }
    @Override
    public void onClick(View v) {
        // Each click switches to the opposite of the current fabExpanded.
        schedules.animateFabs(!schedules.fabExpanded);
    }
}
