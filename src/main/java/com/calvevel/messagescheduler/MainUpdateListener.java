package com.calvevel.messagescheduler;

/**
 * Handle updates on the send list: update the outbox list display
 */
class MainUpdateListener implements ScheduleStore.ScheduleListener {

    final Main activity;

    MainUpdateListener(Main pActivity) {
        activity=pActivity;
    }

    @Override
    public void onScheduleChanged() {
        // The change is handed to the UI thread, where MainUpdateTask sorts the schedules and
        // redraws.
        activity.runOnUiThread(new MainUpdateTask(this));
    }
}
