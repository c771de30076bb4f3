package com.calvevel.messagescheduler;

import android.content.Intent;
import android.view.View;

/**
 * Toggles the event's fired flag and restarts the location service when a location event is re-armed.
 */
class EventEnabledClickListener implements View.OnClickListener {
	final ScheduleListAdapter owner;
	final ReminderEvent event;

	EventEnabledClickListener(ScheduleListAdapter owner, ReminderEvent event) {
		this.owner=owner;
		this.event=event;
	}

	@Override
	public void onClick(View v) {
		// Flips the fired flag.
		event.fired = !(event.fired == true);
		owner.self.notifyDataSetChanged();
		ScheduleStore.save(owner.context);
		// Only re-arming (fired now false) a location event restarts the location service with the
		// RESTART extra.
		if(!event.fired)
			if (event.getType().equals(ReminderEvent.EventType.Location.toString())) {
				Intent intent = new Intent(owner.getContext(), LocEventsService.class);
				intent.putExtra("RESTART", true);
				owner.getContext().startService(intent);
			}
	}
}
