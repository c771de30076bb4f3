package com.calvevel.messagescheduler;

/**
 * Forwards the loader callback to the activity's UI thread.
 */
class ContactsSelectorCallback implements PhoneContactsFragment.ContactsLoadedListener {
    final ActivityContactsSelector activity;

    ContactsSelectorCallback(ActivityContactsSelector selector) {
        activity = selector;
    }

    @Override
    public void onContactsLoaded() {
        // Posting to the UI thread keeps every loadedCount update on one thread, in order.
        activity.runOnUiThread(
                new InvalidateMenuRunnable(this)
        );
    }
}
