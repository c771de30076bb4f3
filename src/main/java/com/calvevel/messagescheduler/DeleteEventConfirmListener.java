/*
 * On confirmation, cancels the alarm of the schedule at a position in
 * ScheduleStore.sortedSchedules and removes that schedule, which also saves the list.
 */
package com.calvevel.messagescheduler;

import android.content.DialogInterface;

class DeleteEventConfirmListener implements DialogInterface.OnClickListener {
    final ScheduleListAdapter adapter;
    /**
     * Indexes sortedSchedules, so it only holds while the last sortSchedules call still reflects
     * the list.
     */
    final int position;

    DeleteEventConfirmListener(ScheduleListAdapter theAdapter, int p) {
        adapter = theAdapter; position = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlarmScheduler.cancel(adapter.getContext(), ScheduleStore.sortedSchedules.get(position));
        // The stored object is found again by its exact millisecond time and removed by equality.
        ScheduleStore.removeSchedule(ScheduleStore.getScheduleAtTime(adapter.getContext(), ScheduleStore.sortedSchedules.get(position).time.getTimeInMillis()), adapter.getContext());
        adapter.self.notifyDataSetChanged();
    }
}
