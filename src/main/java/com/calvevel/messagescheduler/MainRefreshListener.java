package com.calvevel.messagescheduler;

/**
 * Called when sent history change and should be displayed
 */
class MainRefreshListener implements HistoryStore.OnChangeListener {

    final Main activity;

    MainRefreshListener(Main pActivity) {
        activity=pActivity;
    }

    @Override
    public void onChanged() {
        // The reload is posted to the UI thread because list views may only be touched there.
        activity.runOnUiThread(new ReloadRunnable(this));
    }
}
