/*
 * Copies a row checkbox's state into the selected flag of the contact at its position in the
 * adapter's list when the box is clicked; the checkbox has already toggled by then, so isChecked
 * gives the new state.
 */
package com.calvevel.messagescheduler;

import android.view.View;

class ContactCheckClickListener implements View.OnClickListener {
	final ContactAdapter.ContactViewHolder holder;
	final int position;
	final ContactAdapter adapter;

	ContactCheckClickListener(ContactAdapter adapter,ContactAdapter.ContactViewHolder holder, int position) {
		this.adapter=adapter;
		this.holder=holder;
		this.position=position;
	}
	@Override
	public void onClick(View v) {
		if(holder.checkBox.isChecked())
		 adapter.contacts.get(position).selected=true;
		else adapter.contacts.get(position).selected=false;

	}
}
