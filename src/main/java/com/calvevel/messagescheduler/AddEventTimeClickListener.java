package com.calvevel.messagescheduler;

import android.content.Intent;
import android.view.View;

//Go to AddEventTime activity
class AddEventTimeClickListener implements View.OnClickListener {
    final ReminderFragment PA;
    AddEventTimeClickListener(ReminderFragment pa) {
        PA = pa;
    }
    @Override
    public void onClick(View v) {
        // The add buttons are always collapsed before the AddEventTime screen opens.
        PA.animateFabs(false);
        Intent intent_AddEvent = new Intent(PA.getActivity().getApplicationContext(),
                AddEventTime.class);
        PA.startActivityForResult(intent_AddEvent, 50);
    }
}
