package com.calvevel.messagescheduler;

import android.content.Intent;
import android.view.View;

//Go to AddEventTime activity
class AddEventTimeClickListener implements View.OnClickListener {
    final ReminderFragment schedules;
    AddEventTimeClickListener(ReminderFragment schedules) {
        this.schedules = schedules;
    }
    @Override
    public void onClick(View v) {
        // The add buttons are always collapsed before the AddEventTime screen opens.
        schedules.animateFabs(false);
        Intent intent_AddEvent = new Intent(schedules.getActivity().getApplicationContext(),
                AddEventTime.class);
        schedules.startActivityForResult(intent_AddEvent, 50);
    }
}
