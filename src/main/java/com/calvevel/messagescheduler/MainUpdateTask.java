package com.calvevel.messagescheduler;

/**
 * Update the output status when the send list change
 */
class MainUpdateTask implements Runnable {

    final MainUpdateListener owner;

    MainUpdateTask(MainUpdateListener listener) {
        owner=listener;
    }

    @Override
    public void run() {
        // Sorting before the refresh makes the outbox show the schedules in store order.
        ScheduleStore.sortSchedules();
        owner.activity.schedulesFragment.refreshTasks(); //force the refresh of the output list
    }
}
