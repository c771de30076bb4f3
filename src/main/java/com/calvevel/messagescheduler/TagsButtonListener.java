package com.calvevel.messagescheduler;

import android.view.View;

//Listener that opens the tags dialog; the chosen tag is inserted in the message text
class TagsButtonListener implements View.OnClickListener{
	final EventEditFragment owner;

	TagsButtonListener(EventEditFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		TagsDialog tagsDialog = new TagsDialog();
		// Request code 4 makes EventEditFragment insert the returned tag at the cursor in the
		// message text.
		tagsDialog.setTargetFragment(this.owner.targetFragment, 4);
		tagsDialog.show(owner.getFragmentManager().beginTransaction(), "dialog");
	}
}
