/*
 * Builds a list of the device's contact groups, each holding its members' phone numbers and email
 * addresses, and shows it through a GroupAdapter. onCreate creates the adapter over the groups
 * list; onCreateView calls loadGroups only when the ContactsPermission argument is true.
 * loadGroups reads visible, undeleted groups that have phone numbers, skips repeated titles, and
 * fills each group through findContactsByPhone. That method collects member lookup keys and hands
 * each to queryContactsByLookup, which makes one Contact per accepted mobile or main number and
 * one per email address.
 */
package com.calvevel.messagescheduler;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calvevel.messagescheduler.premium.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public class PhoneGroupsFragment extends Fragment {

    /**
     * Kept after the first inflation so later onCreateView calls return the same view without
     * querying contacts again.
     */
    View rootView;
    /**
     * Built in onCreate; onCreateView replaces its groups with the loaded ones and refreshes it.
     */
    GroupAdapter adapter;

    ArrayList<ContactGroup> pendingGroups = new ArrayList<ContactGroup>();
    //Store this device's contact groups for displaying in list
    ArrayList<ContactGroup> groups = new ArrayList<ContactGroup>();

    //Exclude accounts containing this name fragment (case insensitive)
    private String excludedAccountType = "whatsapp";

    //Query Contacts by lookup to retrieve their mobile number and email address
    private ArrayList<Contact> queryContactsByLookup(String lookups) {
        Uri uri;
        String[] projection;
        String selection;
        String[] selectionArgs = null;
        Cursor result;
        // Holds one entry per accepted phone number and one per email address, so a single contact
        // can yield several entries.
        ArrayList<Contact> output1 = new ArrayList<Contact>();

        uri = ContactsContract.Contacts.CONTENT_URI;
        projection = new String[]{ContactsContract.Contacts.LOOKUP_KEY, ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.Contacts.DISPLAY_NAME};
        selection = ContactsContract.Contacts.LOOKUP_KEY + "=?";
        selectionArgs = new String[]{lookups};

        result = getContext().getContentResolver().query(uri, projection, selection, selectionArgs, ContactsContract.Contacts.DISPLAY_NAME + " ASC");

        while (result != null && result.moveToNext()){

            boolean hasPhoneNumber;
            String displayName;
            String phoneNumber = null;
            String emailAddress = null;

            // The column is read as text: "1" or "true" in any letter case counts as having a
            // number, anything else, including null, does not.
            hasPhoneNumber = "1".equals(result.getString(1))
                    || Boolean.parseBoolean(result.getString(1));
            displayName = result.getString(2);

            //Contacts without a phone number are skipped entirely
            if (!hasPhoneNumber) {
                continue;
            }

            // The outer cursor keeps the values it was opened with, so these variables can be
            // reused for the phone query.
            uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE,
                    ContactsContract.RawContacts.ACCOUNT_TYPE, ContactsContract.RawContacts.ACCOUNT_NAME};
            selection = ContactsContract.Data.LOOKUP_KEY + " = ?";

            // Matches every phone row of the same lookup key, which can return several numbers for
            // one contact.
            Cursor phones = getContext().getContentResolver().query(uri, projection, selection, new String[]{lookups}, null);
            while (phones != null && phones.moveToNext()) {

                phoneNumber = phones.getString(0);
                //Ensure only mobile and main phone numbers are added
                int DataType = phones.getInt(1);
                // The non-short-circuit | gives the same result as || here, e.g. a TYPE_WORK
                // number fails both tests and is dropped.
                boolean validDataType = DataType == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE | DataType == ContactsContract.CommonDataKinds.Phone.TYPE_MAIN;
                if (validDataType) {
                    //Ensure that contacts from the excluded contact accounts will not be added
                    String ContactAcountType = phones.getString(2);
                    String ContactAcountName = phones.getString(3);
                    // A case-insensitive match in either the account type or the account name
                    // drops the number, e.g. an account type containing "WhatsApp" is excluded; a
                    // null type or name never excludes.
                    boolean excludeContact = (ContactAcountType != null) && (ContactAcountType.toLowerCase().contains(excludedAccountType.toLowerCase()));
                    excludeContact = excludeContact || ((ContactAcountName != null) && (ContactAcountName.toLowerCase().contains(excludedAccountType.toLowerCase())));
                    if (!excludeContact) {
                        // Phone entries carry an empty email string.
                        output1.add(new Contact(displayName, phoneNumber, "", Contact.ContactType.phoneDirectory));
                    }
                }
            }
            // Each cursor is closed once its rows are read; a null cursor from the resolver is
            // skipped.
            if (phones != null) {
                phones.close();
            }


            projection = new String[]{ContactsContract.CommonDataKinds.Email.DATA};
            selection = ContactsContract.Data.LOOKUP_KEY + " = ?";
            uri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;

            Cursor emails = getContext().getContentResolver().query(uri, projection, selection, new String[]{lookups}, null);

            while (emails != null && emails.moveToNext()) {

                // Email rows get no type or account filter, and each entry carries an empty phone
                // string.
                emailAddress = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
                output1.add(new Contact(displayName, "", emailAddress, Contact.ContactType.phoneDirectory));
            }
            if (emails != null) {
                emails.close();
            }
        }
        if (result != null)
            result.close();
        return output1;
    }

    //Search for Contacts belonging to the given group
    public ArrayList<Contact> findContactsByPhone(Long phoneId){

        // Collects the contacts of every member of the group with this row id.
        ArrayList<Contact> output = new ArrayList<Contact>();
        Uri dataUri = ContactsContract.Data.CONTENT_URI;
        String[] dataProjection = new String[] {ContactsContract.Data.LOOKUP_KEY};
        // Only membership rows: other kinds of data rows hold other values in the same column.
        String dataWhere = ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + "=" + phoneId
                + " AND " + ContactsContract.Data.MIMETYPE + "=?";
        Cursor dataResults = getContext().getContentResolver().query(dataUri, dataProjection,
                dataWhere, new String[]{ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE}, null);
        // Each membership row gives one lookup key, and each key runs three more queries through
        // queryContactsByLookup.
        while (dataResults != null && dataResults.moveToNext()) {
            String Lookup = dataResults.getString(dataResults.getColumnIndex(ContactsContract.Data.LOOKUP_KEY));
            output.addAll(queryContactsByLookup(Lookup));
        }
        if(dataResults!=null) {
            dataResults.close();
        }
        return output;
    }

    public void loadGroups() {

        // The summary URI supplies the SUMMARY_WITH_PHONES count used below to skip groups that
        // have no contacts with phone numbers.
        Uri uri = ContactsContract.Groups.CONTENT_SUMMARY_URI;

        //Only query device groups using custom selection
        String[] PROJECTION = new String[]{ContactsContract.Groups._ID, ContactsContract.Groups.TITLE,
                ContactsContract.Groups.SUMMARY_WITH_PHONES};
        // Leaves out groups marked deleted and groups flagged as not visible.
        String selection = ContactsContract.Groups.DELETED + "!='1' AND "
                + ContactsContract.Groups.GROUP_VISIBLE + "!='0' ";

        Cursor cursor = getContext().getContentResolver().query(uri, PROJECTION, selection, null,
                null);
        int EventIdColumnIndex = cursor.getColumnIndex(ContactsContract.Groups._ID);
        int titleIndex = cursor.getColumnIndex(ContactsContract.Groups.TITLE);

        //Prevent duplicate groups from being added (eg from multiple accounts)
        Map<String,ContactGroup> duplicateMap = new HashMap<String,ContactGroup>();

        while (cursor.moveToNext()) {
            ContactGroup group = new ContactGroup();
            group.eventId = cursor.getLong(EventIdColumnIndex);
            group.groupName = cursor.getString(titleIndex);
            int numberContacts = cursor.getInt(cursor.getColumnIndex(ContactsContract.Groups.SUMMARY_WITH_PHONES));
            //Ensure group has contacts with phones before adding and that it is has not already been added
            if ((numberContacts>0) && (duplicateMap.get(group.groupName) == null)) {
                // Only the first group with a given title is loaded; e.g. two accounts each
                // holding a group "Family" give one entry, with the members of whichever row came
                // first.
                group.contacts = findContactsByPhone(group.eventId);
                duplicateMap.put(group.groupName, group);
                // The list is appended to and never cleared here, so each call adds to what
                // earlier calls loaded.
                groups.add(group);
            }
        }
        cursor.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Inflate fragments only the first time they are created
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_phone_groups_selector, container, false);
        final ListView listView = (ListView) rootView.findViewById(R.id.listView_groups);
        TextView warning_no_access = (TextView) rootView.findViewById(R.id.textView_warning_no_access_contact);

        // A missing ContactsPermission key reads as false, so no contact query runs and the
        // warning is shown instead.
        if (getArguments().getBoolean("ContactsPermission")) {
            loadGroups();
            // The adapter is attached before its list is refilled; notifyDataSetChanged then
            // redraws the list with the loaded groups.
            listView.setAdapter(adapter);
            adapter.groups.clear();
            adapter.groups.addAll(groups);
            adapter.notifyDataSetChanged();
        }
        else {
            //Show warning instead of the group list
            warning_no_access.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so the adapter exists before onCreateView attaches it to the list.
        adapter = new GroupAdapter(getContext(), groups);
    }

    @Override
    public void onResume() {
        super.onResume();

    }


}
