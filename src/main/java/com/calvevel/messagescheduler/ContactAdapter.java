/*
 * Binds contacts to checkbox rows for picking recipients. The adapter keeps its own copy of the
 * incoming list, and getCount and getView read that copy. Each row's checkbox gets a
 * ContactCheckClickListener that writes the tick into the Contact at that position. The copy holds
 * the same Contact objects as the caller's list, so ticks reach the caller's contacts.
 */
package com.calvevel.messagescheduler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calvevel.messagescheduler.premium.R;

import java.util.ArrayList;

class ContactAdapter extends ArrayAdapter<Contact>{
	public ContactAdapter(Context context, ArrayList<Contact> contacts) {
		super(context, 0, contacts);
		this.context=context;
		// Copying means later adds or removals in the caller's list do not change the rows shown
		// here.
		this.contacts=new ArrayList<Contact>();
		this.contacts.addAll(contacts);
	}

	private Context context;
	ArrayList<Contact> contacts;

	class ContactViewHolder {
		TextView info;
		CheckBox checkBox;
	}
	@Override
	public int getCount() {
		// The row count comes from the copy, not from the list handed to ArrayAdapter.
		return contacts.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ContactViewHolder holder;
		// findViewById runs only when a row is first inflated; recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			holder = new ContactViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_selection, parent, false);
			holder.info = (TextView) convertView.findViewById(R.id.textView_contact_info);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_select_contact);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		holder.info.setText(contacts.get(position).name);
		// The label adds the phone in brackets when one exists, otherwise the email, otherwise
		// nothing, e.g. "Ann (555 0100)".
		if(contacts.get(position).phone!=null&&!contacts.get(position).phone.equals("")){
			holder.info.append(" (" + contacts.get(position).phone + ")");
		}else if(contacts.get(position).email!=null&&!contacts.get(position).email.equals("")){
			holder.info.append(" (" + contacts.get(position).email + ")");
		}

		holder.checkBox.setSelected(contacts.get(position).selected);
		// A new listener is attached on every bind because a recycled row may now show a different
		// position.
		holder.checkBox.setOnClickListener(new ContactCheckClickListener(this, holder, position));
		
		// The tick is restored from the model after the listener is attached; setChecked does not
		// fire an OnClickListener, so this does not write back.
		if(contacts.get(position).selected)holder.checkBox.setChecked(true);
		else	holder.checkBox.setChecked(false);
		return convertView;
	}

}
