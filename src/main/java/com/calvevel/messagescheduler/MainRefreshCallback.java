package com.calvevel.messagescheduler;

/**
 * Called when the app display must be refreshed
 */
class MainRefreshCallback implements RefreshUIReceiver.RefreshListener {

    /**
     * Kept so the posted task can reach the activity's outbox fragment.
     */
    final Main activity;

    MainRefreshCallback(Main pActivity) {
        activity=pActivity;
    }

    @Override
    public void onRefresh() {
        activity.runOnUiThread(new RefreshSchedulesRunnable(this)); //update the output status
    }
}
