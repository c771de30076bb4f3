package com.calvevel.messagescheduler;

import java.util.ArrayList;

class SectionContactsRunnable implements Runnable {
    final PhoneContactsFragment getOuterType;
    final ContactListFragment section;
    final ArrayList<Contact> sectionContacts;

    SectionContactsRunnable(final PhoneContactsFragment outerType, ContactListFragment section, ArrayList<Contact> sectionContacts) {
        getOuterType = outerType;
        this.section = section;
        this.sectionContacts = sectionContacts;
    }

    /**
     * Runs on the UI thread, which also reads the section's list, and before the refresh that the
     * same load posts next.
     */
    public void run() {
        section.contacts.clear();
        section.contacts.addAll(sectionContacts);
        getOuterType.markSelectedContacts(section);
    }
}
