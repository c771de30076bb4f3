/*
 * Shows the stored frequent contacts in a list that wraps BookmarkStore.bookmarks directly. It
 * also adds entries when the add-favorite dialog reports back through onActivityResult.
 * BookmarkAddListener opens that dialog with this fragment as its target and request code 1.
 */
package com.calvevel.messagescheduler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calvevel.messagescheduler.premium.R;

/**
 * Fragment handling the list of frequent contacts
 */
public class BookmarksFragment extends Fragment {
    View view;
    FavoriteContactAdapter adapter;
    ListView contactList;
    Fragment parentFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // BookmarkAddListener makes the dialog's target this field, so the dialog's result arrives
        // in this fragment's onActivityResult.
        parentFragment=this;
        // Loading has to come before the adapter is built, because the adapter is handed the
        // store's list itself.
        BookmarkStore.loadBookmarks(getContext());
        view = inflater.inflate(R.layout.fragment_favorites, container, false);

        adapter = new FavoriteContactAdapter(getContext(),BookmarkStore.bookmarks);
        contactList = (ListView)view.findViewById(R.id.selected_contact_list);
        contactList.setAdapter(adapter);

        view.findViewById(R.id.button_add_bookmark).setOnClickListener(new BookmarkAddListener(this));

       return view;
    }

    /**Called by the dialog for adding a new favorite:
     * stores a bookmark for the phone number and one for the email address, when given
     */
    @Override
    public void onActivityResult(int reqcode,int result,Intent data) {
        if(reqcode==1 && result == Activity.RESULT_OK) {
            // A phone and an email each become their own bookmark entry with the other field left
            // blank, and the store is saved after each one. A result with NAME, PHONE and EMAIL
            // all filled adds two entries.
            if (data.getStringExtra("PHONE") != null && !data.getStringExtra("PHONE").equals("")) {
                Contact c = new Contact();
                c.name = data.getStringExtra("NAME");
                c.phone = data.getStringExtra("PHONE");
                c.email = "";
                c.type = Contact.ContactType.bookmark.toString();
                BookmarkStore.bookmarks.add(c);
                BookmarkStore.saveBookmarks(getContext());
            }
            if (data.getStringExtra("EMAIL") != null && !data.getStringExtra("EMAIL").equals("")) {
                Contact c = new Contact();
                c.name = data.getStringExtra("NAME");
                c.phone = "";
                c.email = data.getStringExtra("EMAIL");
                c.type = Contact.ContactType.bookmark.toString();
                BookmarkStore.bookmarks.add(c);
                BookmarkStore.saveBookmarks(getContext());
            }
            // The adapter holds the same list the bookmarks were added to, so notifying it is what
            // redraws them.
            adapter.notifyDataSetChanged();
        }
    }

}
