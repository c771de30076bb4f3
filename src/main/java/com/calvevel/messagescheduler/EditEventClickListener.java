/*
 * Opens the editor for the scheduled message at a list position: AddEventTime for time events and
 * AddEventLoc for location events.
 */
package com.calvevel.messagescheduler;

import android.content.Intent;
import android.view.View;

/**
 * Edit scheduled message.
 */
class EditEventClickListener implements View.OnClickListener {
	final ScheduleListAdapter owner;
	final int position;

	EditEventClickListener(ScheduleListAdapter owner, int position) {
		this.owner=owner;
		this.position=position;
	}

	@Override
	public void onClick(View v) {
		
		Intent intent=null;
		int requestCode=-1;
		// The event is looked up by row position in ScheduleStore.sortedSchedules, so the list's
		// rows must follow that list's order.
		if (ScheduleStore.sortedSchedules.get(position).getType().equals(ReminderEvent.EventType.Time.toString())){
			intent = new Intent(owner.getContext().getApplicationContext(), AddEventTime.class);
			// The event's time in milliseconds is sent as the "eventID" extra to identify it.
			intent.putExtra("eventID", ScheduleStore.sortedSchedules.get(position).time.getTimeInMillis());
			requestCode = 50;
		}else if(ScheduleStore.sortedSchedules.get(position).getType().equals(ReminderEvent.EventType.Location.toString())){
			intent = new Intent(owner.getContext().getApplicationContext(), AddEventLoc.class);
			intent.putExtra("eventID", ScheduleStore.sortedSchedules.get(position).time.getTimeInMillis());
			requestCode = 100;
		}
		else
			return;
		owner.actionListener.startActivityForResult(intent, requestCode);

	}
}
