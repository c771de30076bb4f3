/*
 * Replaces a ContactListFragment's contact list with a freshly loaded batch and then reapplies the
 * picker's selection marks to that batch.
 */
package com.calvevel.messagescheduler;

import java.util.ArrayList;

class SectionContactsRunnable implements Runnable {
    final PhoneContactsFragment fragment;
    final ContactListFragment section;
    final ArrayList<Contact> sectionContacts;

    SectionContactsRunnable(final PhoneContactsFragment contactsFragment, ContactListFragment section, ArrayList<Contact> sectionContacts) {
        fragment = contactsFragment;
        this.section = section;
        this.sectionContacts = sectionContacts;
    }

    /**
     * Runs on the UI thread, which also reads the section's list, and before the refresh that the
     * same load posts next.
     */
    public void run() {
        // Clearing and then calling addAll keeps the same list object, so every holder of
        // section.contacts sees the new rows.
        section.contacts.clear();
        section.contacts.addAll(sectionContacts);
        // This runs after the copy because the marks are applied to the rows that are now in
        // section.contacts.
        fragment.markSelectedContacts(section);
    }
}
