/*
 * Positive button of the clear-schedules confirmation; it empties ScheduleStore and then cancels
 * every alarm held by AlarmScheduler, using only static state.
 */
package com.calvevel.messagescheduler;

import android.content.DialogInterface;

//Implement event action for click on the confirm button that clears all alarms
class ClearSchedulesConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Kept for the listener's whole life; the click reaches stored data only through the static
     * stores and Main.appContext.
     */
    final Main main;
    ClearSchedulesConfirmListener(Main activity) {
        main = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        //Clear all alarms
        ScheduleStore.clearSchedules(Main.appContext);
        // Stored schedules are cleared first, then all alarms are cancelled, both through the
        // shared Main.appContext.
        AlarmScheduler.cancelAll(Main.appContext);
    }
}
