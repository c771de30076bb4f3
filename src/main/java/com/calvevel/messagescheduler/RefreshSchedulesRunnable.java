/*
 * Reaches Main's schedules fragment through the activity field of MainRefreshCallback and redraws
 * its list.
 */
package com.calvevel.messagescheduler;

import android.util.Log;
import android.widget.Toast;

/**
 * Runs on the UI thread. It refreshes the outbox and, at verbose debug level, shows the schedule
 * and alarm counts.
 */
class RefreshSchedulesRunnable implements Runnable {

    final MainRefreshCallback owner;

    RefreshSchedulesRunnable(MainRefreshCallback callback) {
        owner=callback;
    }

    @Override
    public void run() {
        // Dereferences owner.activity and its schedulesFragment directly, so both must be set when
        // this runs.
        owner.activity.schedulesFragment.refreshTasks(); //force update of the output list display
        // The toast uses the static Main.appContext and reads the sizes of the two static
        // collections at the moment it runs.
        if (Main.logLevel==Log.VERBOSE)
            Toast.makeText(Main.appContext, "Nb evt=" + ScheduleStore.schedules.size()
                + " pending intents = " + AlarmScheduler.scheduledAlarms.size(),
                Toast.LENGTH_SHORT).show();
    }
}
