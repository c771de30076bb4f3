package com.calvevel.messagescheduler;

/**
 * Counts callbacks and refreshes the options menu once the 25th has arrived.
 */
class InvalidateMenuRunnable implements Runnable {
    final ContactsSelectorCallback callback;

    InvalidateMenuRunnable(ContactsSelectorCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.loadedCount++;
        // Uses ==, so the menu refresh happens only once; later callbacks keep counting without
        // effect.
        if (callback.activity.loadedCount == 5 * 5) {
            callback.activity.loadingStopped = true;
            callback.activity.invalidateOptionsMenu();
        }
    }
}
