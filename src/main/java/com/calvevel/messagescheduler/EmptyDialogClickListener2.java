package com.calvevel.messagescheduler;

import android.content.DialogInterface;

class EmptyDialogClickListener2 implements DialogInterface.OnClickListener{

	final Main mainActivity;

	EmptyDialogClickListener2(Main mainActivity)
	{
		this.mainActivity=mainActivity;
	}

	/**
	 * A click has no effect beyond what the dialog itself does.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
