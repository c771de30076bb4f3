/*
 * Shows one list of contacts with multiple choice. The owner fills contacts, and onCreate wraps
 * them in a ContactAdapter. onCreateView and refreshContacts copy the current contacts into
 * adapter.contacts, so changes to contacts show only after one of them runs.
 */
package com.calvevel.messagescheduler;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calvevel.messagescheduler.premium.R;

import java.util.ArrayList;

public class ContactListFragment extends Fragment
{
	ArrayList<Contact> contacts = new ArrayList<Contact>();
	ContactAdapter adapter;
	ListView contactListView;

	public ContactListFragment() 
	{
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_contact_selector, container, false);
		contactListView = (ListView) view.findViewById(R.id.listView_subContactDirectory);		
		adapter.contacts.clear();
		adapter.contacts.addAll(contacts);	

		contactListView.setAdapter(adapter);
		contactListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		adapter = new ContactAdapter(getActivity(), contacts);
	}
	
	public void refreshContacts()
	{
		// Before onCreate the adapter is null and this does nothing; the list is then filled when
		// the view is created.
		if (adapter !=null)
	    {
			adapter.contacts.clear();
			adapter.contacts.addAll(this.contacts);
			adapter.notifyDataSetChanged();
	    }
	}
}
