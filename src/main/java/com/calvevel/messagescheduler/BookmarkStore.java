/*
 * Keeps bookmarked contacts in one static list shared by the whole process and persists it as a
 * Gson JSON array under the key "BOOKMARKS_LIST" in the private "BOOKMARKS" preferences file.
 * loadBookmarks fills the list from storage the first time it runs. saveBookmarks writes a copy of
 * the list with every selected flag cleared. clearSelections unticks the entries held in memory.
 */
package com.calvevel.messagescheduler;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BookmarkStore {
	static ArrayList<Contact> bookmarks=new ArrayList<Contact>();
	/**
	 * Set after the first load attempt even when no stored list exists, so later calls never read
	 * storage again and the in-memory list stays authoritative.
	 */
	private static boolean loaded = false;

	public static void clearSelections(Context context) {
		for (Contact contact : bookmarks) {
			contact.selected=false;
		}

	}

	public static void saveBookmarks(Context context) {
		SharedPreferences pref = context.getSharedPreferences("BOOKMARKS", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		Gson jc = new Gson();
		List<Contact> cloned = new ArrayList<Contact>();
		for (Contact contact : bookmarks) {
			// we should not actually modify the contacts so we clone some of them and reset the flags for the stored version
			Contact clonedContact = (Contact) contact.clone();
			clonedContact.selected = false;
			cloned.add(clonedContact);
		}
		editor.putString("BOOKMARKS_LIST", jc.toJson(cloned));
		// apply() queues the write and returns without waiting for it to reach disk.
		editor.apply();
	}


	public static void loadBookmarks(Context context){
		if (!loaded ) {
			SharedPreferences pref = context.getSharedPreferences("BOOKMARKS", Context.MODE_PRIVATE);
			if (pref.contains("BOOKMARKS_LIST")) {
				String jsonText = pref.getString("BOOKMARKS_LIST", null);
				Gson jc = new Gson();
				Contact[] bms = jc.fromJson(jsonText,Contact[].class);
				List<Contact> result = Arrays.asList(bms);
				// Clearing and refilling keeps the same list object, so code that already holds
				// the static list sees the loaded entries.
				bookmarks.clear();
				bookmarks.addAll(new ArrayList<Contact>(result));
			}
			loaded = true;
		}
	}

}
