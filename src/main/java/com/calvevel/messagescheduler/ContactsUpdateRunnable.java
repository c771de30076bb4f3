/*
 * Refreshes the statically shared pending section on the UI thread, then clears the shared flag
 * that background contact loads poll before posting.
 */
package com.calvevel.messagescheduler;

class ContactsUpdateRunnable implements Runnable {
    final PhoneContactsFragment fragment;

    ContactsUpdateRunnable(final PhoneContactsFragment contactsFragment) {
        fragment = contactsFragment;
    }

    public void run() {
        PhoneContactsFragment.pendingSection.refreshContacts();
        PhoneContactsFragment.isUpdating = false;
    }
}
