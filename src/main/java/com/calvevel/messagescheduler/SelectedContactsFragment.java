/*
 * Shows the recipients chosen for a message. selectedContacts backs a SelectedContactAdapter.
 * onCreateView wires the add button, item click and touch listeners, then fills the list from
 * contacts already held or, when the "eventID" argument is not -1, from that stored event's
 * conditions. Picker results arrive in onActivityResult under request code 1 and replace the list,
 * sorted by name. Removals come back through onContactRemove.
 */
package com.calvevel.messagescheduler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;

import com.calvevel.messagescheduler.premium.R;

import java.util.ArrayList;
import java.util.Collections;

public class SelectedContactsFragment extends Fragment implements SelectedContactAdapter.OnContactRemovedListener {

    /**
     * Held by the fragment instance, so its contents outlive a recreated view, and onCreateView
     * then shows them instead of reloading the event.
     */
    public ArrayList<Contact> selectedContacts=new ArrayList<Contact>();

    Context context;
    SelectedContactAdapter contactAdapter;
    ListView contactList;
    View rootView;
    Fragment thisFragment;
    /**
     * Returns false only when no event is stored at that time; an event with no conditions returns
     * true and leaves the list as it was.
     */
    private boolean loadEvent(long millisOfProvidedEvent) {
        boolean status=true;
        ReminderEvent event=ScheduleStore.getScheduleAtTime(context,millisOfProvidedEvent);
        if (event==null)
        	return false;
        if(event.conditions.size()>0){
        	selectedContacts.clear();
        	selectedContacts.addAll(event.conditions);
        	contactAdapter.notifyDataSetChanged();
        }
        return status;
    }
	@Override
	public void onResume() {
		super.onResume();
		// Needed because onActivityResult replaces the list without notifying the adapter.
		contactAdapter.notifyDataSetChanged();

	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                      Bundle savedInstanceState) {

        // Pans the window instead of resizing it when the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    	rootView = inflater.inflate(R.layout.fragment_selected_contacts, container, false);
        context=getContext();
        thisFragment=this;
        ImageButton addRecipient=(ImageButton) rootView.findViewById(R.id.button_add_contact);
        addRecipient.setOnClickListener (new RecipientsPickerClickListener (this));
        contactAdapter = new SelectedContactAdapter(getContext(), selectedContacts);
        contactList=(ListView)rootView.findViewById(R.id.selected_contact_list) ;
        contactList.setAdapter(contactAdapter);
        contactAdapter.setRemoveListener(this);
        contactList.setClickable(true);
        contactList.setOnItemClickListener(new SelectedContactItemClickListener (this));
        contactList.setOnTouchListener(new SelectedContactListTouchListener(this));
        // getArguments() must be set, or this throws; without an "eventID" key getLong returns 0,
        // which is not -1, so an event at time 0 would be looked up.
        if(selectedContacts.size()>0)
        	contactAdapter.notifyDataSetChanged();
        else if(getArguments().getLong("eventID")!=-1)
        	loadEvent(getArguments().getLong("eventID"));


        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==1){
            if(resultCode==Activity.RESULT_OK){
            	selectedContacts.clear();
            	// Expects an ArrayList of Contact parcels under "Selected contacts"; a null data
            	// intent throws here.
            	selectedContacts.addAll(data.getParcelableArrayListExtra("Selected contacts"));
            	// The new Contact serves only as the name comparator.
            	Collections.sort(selectedContacts,new Contact());
            }
        }

    }

	@Override
	public void onContactRemove(int position, String value) {
		// Removing by index shifts later rows up one place; the notify redraws them at their new
		// positions.
		selectedContacts.remove(position);
		contactAdapter.notifyDataSetChanged();

	}

}
