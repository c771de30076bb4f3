/*
 * Writes a group checkbox's state into the selected flag of the group that getItem returns at the
 * bound position on every change, including changes made by setChecked during binding.
 */
package com.calvevel.messagescheduler;

import android.widget.CompoundButton;

/**
 * Stores the checked state of the group.
 */
class GroupCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final int position;
	final GroupAdapter adapter;

	GroupCheckChangeListener(GroupAdapter groupAdapter,
			int pos) {
		this.adapter=groupAdapter;
		this.position=pos;
	}

	@Override
	public void onCheckedChanged(CompoundButton cb, boolean isChecked) {

		{
			adapter.getItem(position).selected = isChecked;

		}
	}
}
