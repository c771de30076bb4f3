package com.calvevel.messagescheduler;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.calvevel.messagescheduler.premium.R;

/**
 * Contact list item click listener.
 */
class SelectedContactItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * The fragment whose list this listener reads when a row is tapped.
	 */
	final SelectedContactsFragment fragment;

	SelectedContactItemClickListener(SelectedContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
		fragment.contactList.getItemAtPosition(position);

		// Rebinds the tapped row's own remove button to the tapped position.
		final ImageButton removeRecipient = (ImageButton) v.findViewById(R.id.button_remove_selected_contact);
		removeRecipient.setOnClickListener(new RemoveRecipientClickListener(this, position));
	}
}
