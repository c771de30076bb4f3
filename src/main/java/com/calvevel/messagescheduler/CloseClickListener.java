package com.calvevel.messagescheduler;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final DateTimePickerDialog owner;

	CloseClickListener(DateTimePickerDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Only dismiss() is called here. Unlike DateConfirmListener, no result intent is delivered.
		owner.dismiss();
	}
}
