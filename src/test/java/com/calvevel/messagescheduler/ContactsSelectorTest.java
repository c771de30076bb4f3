/*
 * Drives ActivityContactsSelector and the recipients step of both editors against a contacts
 * provider registered under ContactsContract.AUTHORITY. AsyncTask work goes into a queue, so each
 * letter load runs only when runLoads releases it. device() seeds three contacts, extra phone
 * rows, three group rows and two group memberships. openPicker grants READ_CONTACTS, starts the
 * picker and drains the queue, and helpers then read the menus, tabs and list rows as the screen
 * shows them. The tests cover a denied permission, lists per letter, loads that finish after the
 * picker is closed, bookmark checks and persistence, groups, parceling, selection marking and the
 * phone and email checks.
 */
package com.calvevel.messagescheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Parcel;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.calvevel.messagescheduler.premium.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The contact picker (job 12) on a stand-in of the device's contacts provider, and the recipients
 * step of both editors that opens it.
 */
public class ContactsSelectorTest extends AppTest {

    private DeviceContactsProvider provider;
    /** The picker's letter loads, queued as it starts them, run by runLoads. */
    private final List<Runnable> loads = new ArrayList<>();

    @Before
    public void device() {
        provider = Robolectric.setupContentProvider(DeviceContactsProvider.class, ContactsContract.AUTHORITY);
        // Each task's runnable is stored instead of being run, so no letter loads until runLoads
        // is called.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        contact(1, "Anna", "0611111111", "anna@example.org");
        contact(2, "bert", "0622222222", null);
        // Contact 2 gets a second mobile number under another account type and a number of type 1;
        // the letter test expects only its first mobile number to be listed.
        provider.add("phones", "contact_id", 2, "lookup", "L2", "data1", "0622222299", "data2", 2, "account_type", "com.whatsapp");
        provider.add("phones", "contact_id", 2, "lookup", "L2", "data1", "0122222222", "data2", 1, "account_type", "com.google");
        contact(3, "Zoe", "0633333333", null);
        // Group 8 has no phone members, and group 9 repeats group 7's title but has no membership
        // rows; the groups test expects one row in total.
        provider.add("groups_summary", "_id", 7, "title", "Family", "summ_phones", 2)
                .add("groups_summary", "_id", 8, "title", "Club", "summ_phones", 0)
                .add("groups_summary", "_id", 9, "title", "Family", "summ_phones", 1)
                .add("data", "lookup", "L1", "data1", 7, "mimetype", GroupMembership.CONTENT_ITEM_TYPE)
                .add("data", "lookup", "L3", "data1", 7, "mimetype", GroupMembership.CONTENT_ITEM_TYPE);
    }

    /** A phone contact with a mobile number and, when given, an email. */
    private void contact(int id, String name, String mobile, String email) {
        // Every contact row has has_phone_number 1, and the lookup key, L followed by the id, ties
        // the contact to its phone, email and membership rows.
        provider.add("contacts", "_id", id, "lookup", "L" + id, "display_name", name, "has_phone_number", 1);
        provider.add("phones", "contact_id", id, "lookup", "L" + id, "data1", mobile, "data2", 2, "account_type", "com.google");
        // Only contact 1 is given an email, so it is the only contact with two rows in the picker.
        if (email != null) provider.add("emails", "contact_id", id, "lookup", "L" + id, "data1", email);
    }

    /** Opens the picker with READ_CONTACTS granted and lets its letter loads run. */
    private ActivityContactsSelector openPicker(Intent intent) throws InterruptedException {
        // Because the permission is granted before setup, the picker starts its loads at once
        // instead of asking for the permission.
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_CONTACTS);
        ActivityContactsSelector picker = Robolectric.buildActivity(ActivityContactsSelector.class, intent).setup().get();
        // While the loads are still queued, the menu holds only the Loading entry.
        assertEquals(Arrays.asList("Loading"), titles(menu(picker)));
        runLoads();
        return picker;
    }

    /**
     * Runs the queued loads one after another off the main thread, as AsyncTask's serial executor
     * does, the main thread handling each load's posted refresh before the next load starts.
     */
    private void runLoads() throws InterruptedException {
        for (Runnable load : loads) {
            Thread thread = new Thread(load);
            thread.start();
            thread.join();
            idle();
        }
        // Clearing the queue lets a later openPicker in the same test start from an empty queue.
        loads.clear();
    }

    private static void idle() {
        // The paused looper runs posted main-thread work only when it is idled explicitly.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The action bar's menu as the device shows it. */
    private static Menu menu(Activity activity) {
        // Idling first applies any menu invalidation the activity has queued before the menu is
        // read.
        idle();
        // The toolbar is found through the framework's own action_bar id.
        int id = activity.getResources().getIdentifier("action_bar", "id", "android");
        return ((Toolbar) activity.getWindow().getDecorView().findViewById(id)).getMenu();
    }

    private static List<String> titles(Menu menu) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) titles.add(menu.getItem(i).getTitle().toString());
        return titles;
    }

    /** Taps Apply and returns the picker's result. */
    private static ArrayList<Contact> apply(ActivityContactsSelector picker) {
        // Apply is offered only after loading has finished, which is when the menu shows Cancel
        // and OK.
        assertEquals(Arrays.asList("Cancel", "OK"), titles(menu(picker)));
        menu(picker).performIdentifierAction(R.id.menu_apply, 0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picked contacts come back as Contact parcelables under the extra "Selected
        // contacts".
        return shadowOf(picker).getResultIntent().getParcelableArrayListExtra("Selected contacts");
    }

    /** Taps a tab of a tab row and lets the shown page lay out. */
    private static void tab(View tabs, int index) {
        ((ViewGroup) tabs).getChildAt(index).performClick();
        // The tap switches pages, and idling lets the newly shown list create its rows.
        idle();
    }

    /** The text of each row a list shows. */
    private static List<String> rows(ListView list, int textId) {
        List<String> rows = new ArrayList<>();
        // Only the child views that are laid out are read, so rows scrolled out of view are not
        // included.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        return rows;
    }

    private static View row(ListView list, int index, int viewId) {
        return list.getChildAt(index).findViewById(viewId);
    }

    /** Each contact as its name, a space, then its phone and email. */
    private static List<String> names(List<Contact> contacts) {
        List<String> names = new ArrayList<>();
        // Phone and email are joined with no separator; a phone-only contact, whose email is "",
        // gives the name, a space and the number.
        for (Contact c : contacts) names.add(c.name + " " + c.phone + c.email);
        return names;
    }

    @Test
    public void deniedContactsPermissionShowsWarningsAndApplyCancel() {
        // No permission is granted here, so setup requests READ_CONTACTS.
        ActivityContactsSelector picker = Robolectric.buildActivity(ActivityContactsSelector.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(picker).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS), Arrays.asList(request.requestedPermissions));
        // The denial is delivered by calling the callback directly with the recorded request code.
        picker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();

        assertEquals(View.VISIBLE, picker.contactsFragment.rootView.findViewById(R.id.textView_warning_no_access_contact).getVisibility());
        assertEquals(View.VISIBLE, picker.groupsFragment.rootView.findViewById(R.id.textView_warning_no_access_contact).getVisibility());
        // A denied permission queues no letter loads, and the menu goes straight to Cancel and OK.
        assertTrue(loads.isEmpty());
        assertEquals(Arrays.asList("Cancel", "OK"), titles(menu(picker)));
    }

    @Test
    public void contactsTabsListEachLetterAndReturnTheCheckedOnes() throws Exception {
        ActivityContactsSelector picker = openPicker(new Intent(context, ActivityContactsSelector.class));
        // Three top tabs, with index 1 used as favourites and index 2 as groups, each titled with
        // exactly one ImageSpan.
        assertEquals(3, picker.tabLayout.getTabCount());
        for (int i = 0; i < 3; i++) {
            Spanned title = (Spanned) ((TextView) picker.tabLayout.getChildAt(i)).getText();
            assertEquals(1, title.getSpans(0, title.length(), ImageSpan.class).length);
        }
        PhoneContactsFragment contacts = picker.contactsFragment;
        // There is one tab for each letter from A to Z, so index 25 is Z.
        assertEquals(26, contacts.tabLayout.getTabCount());
        assertEquals("Z", ((TextView) contacts.tabLayout.getChildAt(25)).getText().toString());

        ListView a = contacts.sections.get(0).contactListView;
        // Contact 1 has a phone and an email, so it fills two rows of the A section, with the
        // phone row first.
        assertEquals(Arrays.asList("Anna (0611111111)", "Anna (anna@example.org)"), rows(a, R.id.textView_contact_info));
        tab(contacts.tabLayout, 1);
        // Contact 2's lowercase name still lands under B, and only its first mobile number is
        // shown.
        assertEquals(Arrays.asList("bert (0622222222)"), rows(contacts.sections.get(1).contactListView, R.id.textView_contact_info));
        tab(contacts.tabLayout, 25);
        ListView z = contacts.sections.get(25).contactListView;
        assertEquals(Arrays.asList("Zoe (0633333333)"), rows(z, R.id.textView_contact_info));
        // Ticking the only row in the Z section is the sole selection in this test.
        row(z, 0, R.id.checkbox_select_contact).performClick();

        assertEquals(Arrays.asList("Zoe 0633333333"), names(apply(picker)));
        // The result data is a text URI that carries the number of selected contacts.
        assertEquals("1 contacts selected", shadowOf(picker).getResultIntent().getData().toString());
    }

    @Test
    public void lettersStillLoadOnceThePickerIsLeft() throws Exception {
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_CONTACTS);
        ActivityController<ActivityContactsSelector> picker = Robolectric.buildActivity(ActivityContactsSelector.class).setup();
        PhoneContactsFragment contacts = picker.get().contactsFragment;
        // The activity is destroyed while every load is still queued.
        picker.pause().stop().destroy();
        runLoads();
        // The A section still receives contact 1's two rows after the activity is gone.
        assertEquals(2, contacts.sections.get(0).contacts.size());
    }

    @Test
    public void bookmarksAreCheckedOnAddDeletedReturnedAndKept() throws Exception {
        ActivityContactsSelector picker = openPicker(new Intent(context, ActivityContactsSelector.class));
        tab(picker.tabLayout, 1);
        View page = picker.favoritesFragment.view;
        page.findViewById(R.id.button_add_bookmark).performClick();
        idle();
        // The add dialog is found by the "dialog" tag it is shown under.
        AddFavoriteDialog dialog = (AddFavoriteDialog) picker.getFragmentManager().findFragmentByTag("dialog");
        // Each entry lists a name, a phone, an email and the expected message; the four entries
        // fail the four checks in the order SaveBookmarkClickListener applies them.
        String[][] entries = {
                {"", "0612345678", "", "Please enter a name."},
                {"Mum", "", "", "Please enter a phone number or an email address."},
                {"Mum", "06-12", "mum@example.org", "Invalid phone number."},
                {"Mum", "0612345678", "mum@", "Invalid email address."}};
        for (String[] entry : entries) {
            ((EditText) dialog.dialog.findViewById(R.id.editTextContactName)).setText(entry[0]);
            ((EditText) dialog.dialog.findViewById(R.id.editTextContactPhoneNumber)).setText(entry[1]);
            ((EditText) dialog.dialog.findViewById(R.id.editTextContactEmail)).setText(entry[2]);
            dialog.dialog.findViewById(R.id.button_ok).performClick();
            assertEquals(entry[3], dialog.phoneCheckView.getText().toString());
            // A rejected entry must not add anything to BookmarkStore.
            assertTrue(BookmarkStore.bookmarks.isEmpty());
        }
        // The fields still hold the last entry, whose phone is valid, so correcting only the email
        // lets the entry pass.
        dialog.emailField.setText("mum@example.org");
        dialog.dialog.findViewById(R.id.button_ok).performClick();
        idle();
        // A successful save dismisses the dialog.
        assertFalse(dialog.dialog.isShowing());
        ListView list = picker.favoritesFragment.contactList;
        // A bookmark with both a phone and an email appears as two rows, phone first, and the
        // double space is part of the expected text.
        assertEquals(Arrays.asList("Mum  (0612345678)", "Mum  (mum@example.org)"), rows(list, R.id.textView_contact_info));
        // Ticks the email row.
        row(list, 1, R.id.checkbox_select_bookmark).performClick();
        // Scrolling hands the ticked row back to show the first bookmark; the tick stays with the second.
        list.getAdapter().getView(0, list.getChildAt(1), list);

        // Removing row 0 asks for a confirmation titled with the bookmark's name.
        row(list, 0, R.id.button_remove_bookmark).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Mum", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After the confirmation only the phone row has gone, and the ticked email row remains.
        assertEquals(Arrays.asList("Mum  (mum@example.org)"), rows(list, R.id.textView_contact_info));
        ArrayList<Contact> returned = apply(picker);
        // Only the ticked email row is returned, so its tick survived both the view reuse and the
        // deletion.
        assertEquals(Arrays.asList("Mum mum@example.org"), names(returned));

        // After a restart the bookmark is still there, and checked when handed in as selected.
        restartProcess();
        // The returned list goes back in as SELECTION, the same extra the editors use.
        picker = openPicker(new Intent(context, ActivityContactsSelector.class).putExtra("SELECTION", returned));
        tab(picker.tabLayout, 1);
        list = picker.favoritesFragment.contactList;
        assertEquals(Arrays.asList("Mum  (mum@example.org)"), rows(list, R.id.textView_contact_info));
        // The saved bookmark survives restartProcess, and the matching SELECTION entry ticks it.
        assertTrue(((CheckBox) row(list, 0, R.id.checkbox_select_bookmark)).isChecked());
    }

    @Test
    public void groupsWithPhoneMembersReturnTheirMembers() throws Exception {
        ActivityContactsSelector picker = openPicker(new Intent(context, ActivityContactsSelector.class));
        tab(picker.tabLayout, 2);
        ListView list = (ListView) picker.groupsFragment.rootView.findViewById(R.id.listView_groups);
        // The three group rows from device() produce this single row.
        assertEquals(Arrays.asList("Family (3)"), rows(list, R.id.textView_group_title));
        row(list, 0, R.id.checkbox_select_group).performClick();
        // A new row shows the group's stored tick.
        assertTrue(((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.checkbox_select_group)).isChecked());
        // Applying returns every row of the member contacts, phone and email alike: contact 1's
        // two rows and contact 3's phone.
        assertEquals(Arrays.asList("Anna 0611111111", "Anna anna@example.org", "Zoe 0633333333"), names(apply(picker)));
    }

    @Test
    public void timeEditorRecipientsStep() throws Exception {
        AddEventTime editor = Robolectric.buildActivity(AddEventTime.class).setup().get();
        // The title and message are filled in so that Continue gets past the first step.
        editor.timeFragment.titleField.setText("Dinner");
        editor.timeFragment.messageField.setText("At eight");
        recipientsStep(editor);
    }

    @Test
    public void locationEditorRecipientsStep() throws Exception {
        AddEventLoc editor = Robolectric.buildActivity(AddEventLoc.class).setup().get();
        editor.locationFragment.messageEdit.setText("Arrived");
        // The long click on the map is part of filling the location step before Continue is
        // pressed.
        editor.findViewById(R.id.fragment_googlemap).performLongClick();
        recipientsStep(editor);
    }

    /**
     * From a filled first step, Continue opens the picker; what it returns (a contact and a group)
     * is listed sorted by name; a row's remove button removes that row, also after another row was
     * tapped; the add button opens the picker again, showing the listed contacts checked.
     */
    private void recipientsStep(Activity editor) throws InterruptedException {
        // Continue starts the picker for a result, and that same intent is then used to open the
        // picker here.
        menu(editor).performIdentifierAction(R.id.menu_continue, 0);
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        ActivityContactsSelector picker = openPicker(started.intent);
        tab(picker.contactsFragment.tabLayout, 25);
        row(picker.contactsFragment.sections.get(25).contactListView, 0, R.id.checkbox_select_contact).performClick();
        tab(picker.tabLayout, 2);
        // Ticks the only group, whose members include the contact ticked in Z.
        row((ListView) picker.groupsFragment.rootView.findViewById(R.id.listView_groups), 0, R.id.checkbox_select_group).performClick();
        apply(picker);
        // receiveResult hands the picker's result intent to the editor's onActivityResult.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();

        // The step fragment is found by its "Contacts" tag.
        SelectedContactsFragment step = (SelectedContactsFragment) editor.getFragmentManager().findFragmentByTag("Contacts");
        assertEquals(Arrays.asList("Back", "OK"), titles(menu(editor)));
        ListView list = step.contactList;
        // Contact 3 comes once from the Z tick and once from the group, so its number is listed
        // twice; each phone row ends in two spaces.
        assertEquals(Arrays.asList("0611111111  ", "anna@example.org", "0633333333  ", "0633333333  "), rows(list, R.id.textView_selected_contact_number));
        // Row 3 is tapped first, so the next line checks that an earlier item tap does not change
        // which row the remove button removes.
        list.performItemClick(list.getChildAt(3), 3, 3);
        row(list, 0, R.id.button_remove_selected_contact).performClick();
        idle();
        // Only contact 1's phone row is gone.
        assertEquals(Arrays.asList("anna@example.org", "0633333333  ", "0633333333  "), rows(list, R.id.textView_selected_contact_number));

        step.rootView.findViewById(R.id.button_add_contact).performClick();
        started = shadowOf(editor).getNextStartedActivityForResult();
        // The add button passes the current list back in as SELECTION.
        assertEquals(names(step.selectedContacts), names(started.intent.<Contact>getParcelableArrayListExtra("SELECTION")));
        ListView a = openPicker(started.intent).contactsFragment.sections.get(0).contactListView;
        // In the A section, contact 1's phone row, removed earlier, is unticked, while its email
        // row is ticked.
        assertFalse(((CheckBox) row(a, 0, R.id.checkbox_select_contact)).isChecked());
        assertTrue(((CheckBox) row(a, 1, R.id.checkbox_select_contact)).isChecked());
    }

    @Test
    public void markSelectedContactsMatchesByNameAndPhoneOrEmail() {
        PhoneContactsFragment contacts = new PhoneContactsFragment();
        ContactListFragment section = new ContactListFragment();
        Contact.ContactType type = Contact.ContactType.phoneDirectory;
        section.contacts.addAll(Arrays.asList(new Contact("Anna", "0611111111", "", type),
                new Contact("Anna", "0699999999", "", type), new Contact("Anna", "", "anna@example.org", type),
                new Contact("Anna", "", "other@example.org", type), new Contact("Annie", "0611111111", "", type),
                new Contact("Anna", "", "", type)));
        // Every row starts selected, and with selectedContacts empty, markSelectedContacts leaves
        // all the flags as they are.
        for (Contact c : section.contacts) c.selected = true;
        contacts.markSelectedContacts(section);
        for (Contact c : section.contacts) assertTrue(c.selected);

        // Two selections with the same name, one carrying the phone and one carrying the email.
        contacts.selectedContacts.add(new Contact("Anna", "0611111111", "", type));
        contacts.selectedContacts.add(new Contact("Anna", "", "anna@example.org", type));
        contacts.markSelectedContacts(section);
        boolean[] marked = new boolean[section.contacts.size()];
        for (int i = 0; i < marked.length; i++) marked[i] = section.contacts.get(i).selected;
        // A match needs an equal name and an equal phone or email: the other number, the other
        // email and the other name are cleared, while the last row, with both fields empty,
        // matches the first selection through its equally empty email.
        assertTrue(Arrays.equals(new boolean[]{true, false, true, false, false, true}, marked));
    }

    @Test
    public void contactSurvivesAParcel() {
        Contact contact = new Contact("Anna", "0611111111", "anna@example.org", Contact.ContactType.bookmark);
        contact.selected = true;
        Parcel parcel = Parcel.obtain();
        contact.writeToParcel(parcel, 0);
        // The position goes back to 0 so the creator reads from the start of what was written.
        parcel.setDataPosition(0);
        Contact back = (Contact) Contact.CREATOR.createFromParcel(parcel);
        // All five fields, including selected, must survive the round trip.
        assertEquals(Arrays.asList("Anna", "0611111111", "anna@example.org", "bookmark", true),
                Arrays.asList(back.name, back.phone, back.email, back.type, back.selected));
    }

    @Test
    public void bookmarkPhoneAndEmailChecks() {
        AddFavoriteDialog dialog = new AddFavoriteDialog();
        // Accepted numbers: ten digits, a plus followed by digits, and digits with a single hyphen
        // after five of them.
        for (String phone : new String[]{"0612345678", "+33612345678", "06123-45678901"}) assertTrue(phone, dialog.isValidPhone(phone));
        // Rejected numbers: seven digits, spaces, a hyphen after two digits, and letters.
        for (String phone : new String[]{"0612345", "06 12 34 56 78", "06-12345678", "phone12345678"}) assertFalse(phone, dialog.isValidPhone(phone));
        assertTrue(MailSender.isValidAddress("anna@example.org"));
        // Addresses with no domain part, or containing a space, fail.
        for (String email : new String[]{"anna", "anna@", "anna example@example.org"}) assertFalse(email, MailSender.isValidAddress(email));
    }
}
