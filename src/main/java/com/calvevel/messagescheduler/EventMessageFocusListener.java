/*
 * Changes the soft-input mode of the host activity's window when the message field of an
 * EventEditFragment gains focus.
 */
package com.calvevel.messagescheduler;

import android.view.View;
import android.view.WindowManager;

class EventMessageFocusListener implements View.OnFocusChangeListener {
	final EventEditFragment owner;

	EventMessageFocusListener(EventEditFragment owner)
	{
		this.owner = owner;
	}

	/**
	 * getActivity() is dereferenced without a check, so focus may only arrive while the fragment
	 * is attached to an activity.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Keeps the soft keyboard visible once the message field gains focus. Losing focus does
		// not hide it.
		if(hasFocus)
			owner.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
}
