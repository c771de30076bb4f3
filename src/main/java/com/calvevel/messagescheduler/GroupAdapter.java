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

/**
 * Keeps its own copy of the group list for count and labels, while getItem reads the list given to
 * the superclass; both hold the same group objects.
 */
public class GroupAdapter extends ArrayAdapter<ContactGroup>{
	public GroupAdapter(Context context, ArrayList<ContactGroup> groups) {
		super(context, 0, groups);
		this.context=context;
		// Later additions or removals in the caller's list are not seen here.
		this.groups=new ArrayList<ContactGroup>();
		this.groups.addAll(groups);
	}

	private Context context;
		// view lookup cache
	class GroupViewHolder {
		TextView title;
		CheckBox checkBox;
	}
	ArrayList<ContactGroup> groups;

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Get the data item for this position
		// Check if an existing view is being reused, otherwise inflate the view
		GroupViewHolder holder;
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.group_selection, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.textView_group_title);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_select_group);
			convertView.setTag(holder);
		}else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		holder.title.setText(groups.get(position).toString());
		// Replaced on every bind, before the tick, so a recycled row updates the group it now shows.
		holder.checkBox.setOnCheckedChangeListener(new GroupCheckChangeListener(this, position));
		holder.checkBox.setChecked(groups.get(position).selected);

		// Return the completed view to render on screen
		return convertView;
	}
}
