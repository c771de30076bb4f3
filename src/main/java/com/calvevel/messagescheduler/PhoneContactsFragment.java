/*
 * Shows phone contacts split into 26 letter tabs. With contacts permission, one
 * ContactListFragment per letter is added to a static TabPagerAdapter, and one AsyncTask per
 * letter queries the contacts provider in the background for names starting with that letter. Each
 * task keeps mobile numbers and email addresses, sorts them and posts them to the section on the
 * UI thread. The static isUpdating flag and pendingSection pass one refresh at a time to
 * ContactsUpdateRunnable, and a static listener is told when each letter finishes.
 */
package com.calvevel.messagescheduler;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvevel.messagescheduler.premium.R;

import java.util.ArrayList;
import java.util.Collections;

public class PhoneContactsFragment
		extends Fragment
{
	public interface ContactsLoadedListener
	{
		void onContactsLoaded();
	}

	/**
	 * Static, so the listener set by setLoadedListener serves every instance. It may be called up
	 * to 26 times, once per letter task.
	 */
	private static ContactsLoadedListener loadedListener;

	TabLayout tabLayout;
	private ViewPager pager;
    View rootView;
    /**
     * Compared against each section's contacts by markSelectedContacts.
     */
    ArrayList<Contact> selectedContacts  = new ArrayList<>();
	ArrayList<ContactListFragment> sections = new ArrayList<>();
	private static TabPagerAdapter pagerAdapter;
	/**
	 * Matched case-insensitively as a substring of a phone row's account type or account name.
	 */
	private String excludedAccountType = "whatsapp";
	private String secPhoneAccountType = "vnd.sec.contact.phone";
	/**
	 * Volatile because background loads set it and ContactsUpdateRunnable clears it on the UI
	 * thread.
	 */
	static volatile boolean isUpdating;

	/**
	 * Written just before posting ContactsUpdateRunnable, which refreshes it.
	 */
	static ContactListFragment pendingSection;

	/**
	 * Kept statically so background loads can query contacts and post to the UI thread, even once
	 * this fragment is detached.
	 */
	private static FragmentActivity hostActivity;

	private static class LetterLoadParams
	{
		ContactListFragment section;
		char letter;
		ArrayList<Contact> contacts;

		LetterLoadParams(ContactListFragment section, char letter, ArrayList<Contact> contacts)
		{
			this.section = section;
			this.letter = letter;
			this.contacts = contacts;
		}
	}

	/**
	 * Non-static so doInBackground can call the instance method loadContactsForLetter. Tasks
	 * started with execute run one after another on AsyncTask's serial executor, so letters load
	 * in order.
	 */
	private class LoadContactsTask extends AsyncTask<LetterLoadParams, Void, String>
	{
		protected void onPreExecute()
		{

		}

		@Override
		protected void onProgressUpdate(Void... values)
		{

		}

		protected String doInBackground(LetterLoadParams... params)
		{
			loadContactsForLetter(params[0].section, params[0].letter);
			return "Executed";
		}

		/**
		 * Runs on the UI thread after the runnables this load posted, since those were queued
		 * before doInBackground returned.
		 */
		protected void onPostExecute(String result)
		{
			if (loadedListener != null)
				loadedListener.onContactsLoaded();
		}
	}

	private void setupSections(ViewPager pager)
	{
		// A new static adapter replaces any adapter left by an earlier instance.
		PhoneContactsFragment.pagerAdapter = new TabPagerAdapter(getChildFragmentManager());

		for (char letter = 'A'; letter <= 'Z'; letter++)
		{
			ContactListFragment frag = new ContactListFragment();
			sections.add(frag);
			PhoneContactsFragment.pagerAdapter.addFragment(sections.get(sections.size() - 1), Character.toString(letter));
			// The adapter is set again after every page is added, so the pager picks up the new
			// page count.
			pager.setAdapter(PhoneContactsFragment.pagerAdapter);

			LetterLoadParams loadParams = new LetterLoadParams(sections.get(sections.size() - 1), letter, selectedContacts);
			LoadContactsTask task = new LoadContactsTask();
			task.execute(loadParams);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The view is kept across calls, so a returning fragment reuses its loaded tabs instead of
		// starting 26 more loads.
		if(rootView != null) return rootView;

		super.onCreate(savedInstanceState);

		hostActivity = (FragmentActivity) getActivity();

		rootView = inflater.inflate(R.layout.fragment_phone_contacts_selector, container, false);

		tabLayout = (TabLayout) rootView.findViewById(R.id.tabsAlphabet);
		pager = (ViewPager) rootView.findViewById(R.id.pager);
        TextView permission_warning_text = rootView.findViewById(R.id.textView_warning_no_access_contact);
		Bundle args = getArguments();
        // A missing key reads as false and shows the warning. A null arguments bundle would throw.
        if (args.getBoolean("ContactsPermission")){
			setupSections(pager);
			tabLayout.setupWithViewPager(pager);
        }else permission_warning_text.setVisibility(View.VISIBLE);

		return rootView;
	}

	public static void setLoadedListener(ContactsLoadedListener loadedListener)
	{
		PhoneContactsFragment.loadedListener = loadedListener;
	}

	/**
	 * For each listed contact, this scans selectedContacts and stops at the first match. Contacts
	 * without a phone match on name and email, and the rest match on name and phone. For example,
	 * with ("Ann","555") and selections [("Bob","1"),("Ann","555")], the first pass sets false and
	 * the second sets true. With no selections, or for a contact with neither phone nor email, the
	 * flags are left unchanged.
	 */
	public void markSelectedContacts(ContactListFragment section)
	{
		if (section.contacts.size() > 0)
		{
			for (int j = 0; j < section.contacts.size(); j++)
				for (int i = 0; i < selectedContacts.size(); i++)
					if (section.contacts.get(j).phone.equals(""))
					{
						if (!section.contacts.get(j).email.equals(""))
						{
							if (selectedContacts.get(i).name.equals(section.contacts.get(j).name) && selectedContacts.get(i).email.equals(section.contacts.get(j).email))
							{
								section.contacts.get(j).selected = true;
								break;
							} else
								section.contacts.get(j).selected = false;
						}
					} else if (selectedContacts.get(i).name.equals(section.contacts.get(j).name) && selectedContacts.get(i).phone.equals(section.contacts.get(j).phone))
					{
						section.contacts.get(j).selected = true;
						break;
					} else
						section.contacts.get(j).selected = false;
		}
	}

	/**
	 * Runs on the AsyncTask's background thread and uses the static hostActivity for queries and
	 * UI posts.
	 */
	private void loadContactsForLetter(ContactListFragment section, char letter)
	{
		ArrayList<Contact> sectionContacts = new ArrayList<>();

		String[] projection = {ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.Contacts.DISPLAY_NAME};
		// SQLite LIKE ignores case for ASCII letters, so 'A%' also matches names starting with
		// "a".
		String selection = ContactsContract.Contacts.DISPLAY_NAME + " LIKE '" + letter + "%'";
		String[] selectionArgs = null;
		String sortOrder = ContactsContract.Contacts.DISPLAY_NAME + " ASC";

		Cursor contactsCursor;
		contactsCursor = hostActivity.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, projection, selection, selectionArgs, sortOrder);

		if (contactsCursor != null)
		{
			while (contactsCursor.moveToNext())
			{
				String contactId = contactsCursor.getString(0);
				String hasPhone = contactsCursor.getString(1);
				String contactName = contactsCursor.getString(2);

				// Contacts without a phone number are skipped entirely, including their emails.
				if ("1".equals(hasPhone) || Boolean.parseBoolean(hasPhone))
				{
					String[] phoneProjection = {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE, "account_type", "account_name"};
					String phoneSelection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId;
					String[] phoneSelectionArgs = null;
					String phoneSortOrder = null;

					Cursor phoneCursor;
					phoneCursor = hostActivity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneProjection, phoneSelection, phoneSelectionArgs, phoneSortOrder);

					if (phoneCursor != null)
					{
						while (phoneCursor.moveToNext())
						{
							String phoneNumber = phoneCursor.getString(0);
							boolean phoneIsMobile = false;
							int phoneType = phoneCursor.getInt(1);
							// Only mobile and work-mobile numbers are kept.
							switch (phoneType)
							{
								case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
									phoneIsMobile = true;
									break;
								case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
									phoneIsMobile = true;
									break;
							}
							if (phoneIsMobile)
							{
								String accountType = phoneCursor.getString(2);
								String accountName = phoneCursor.getString(3);

								// Skip numbers that belong to the excluded messenger account
								if ((accountType != null && accountType.toLowerCase().contains(excludedAccountType.toLowerCase())) || (accountName != null && accountName.toLowerCase().contains(excludedAccountType.toLowerCase())))
									continue;
								// Each kept number becomes its own entry with an empty email.
								sectionContacts.add(new Contact(contactName, phoneNumber, "", Contact.ContactType.phoneDirectory));
							}
						}
						phoneCursor.close();
					}

					String[] emailProjection = {ContactsContract.CommonDataKinds.Email.ADDRESS};
					String emailSelection = ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + contactId;
					String[] emailSelectionArgs = null;
					String emailSortOrder = null;

					Cursor emailCursor;
					emailCursor = hostActivity.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, emailProjection, emailSelection, emailSelectionArgs, emailSortOrder);

					if (emailCursor != null)
					{
						while (emailCursor.moveToNext())
						{
							String email = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
							// Each address becomes its own entry with an empty phone. This happens
							// even when no mobile number was kept for the contact.
							sectionContacts.add(new Contact(contactName, "", email, Contact.ContactType.phoneDirectory));
						}
						emailCursor.close();
					}
				}
			}
			contactsCursor.close();
		}
		// A letter with no entries posts nothing, so its section keeps whatever it already had.
		if (sectionContacts.size() > 0)
		{
			Collections.sort(sectionContacts, new Contact());
			hostActivity.runOnUiThread(new SectionContactsRunnable(this, section, sectionContacts));
			// A refresh is requested only once the section already has an adapter.
			if (section.adapter != null)
			{
				// Wait briefly for a pending UI refresh to finish before posting another one
				int count = 0;
				// This polls at most 21 times, 20 ms apart, which is about 420 ms. If the flag is
				// still set when count reaches 21, this refresh is skipped. If it clears after 3
				// polls, count is 3 and the refresh is posted.
				while (isUpdating)
				{
					SystemClock.sleep(20);
					count++;
					if (count > 20)
						break;
				}

				if (count <= 20)
				{
					// The flag is raised before posting, and ContactsUpdateRunnable lowers it
					// after refreshing pendingSection.
					isUpdating = true;
					pendingSection = section;
					hostActivity.runOnUiThread(new ContactsUpdateRunnable(this));
				}
			}
		}
	}
}
