/*
 * The later button of the mail-settings prompt in Main; its onClick is empty.
 */
package com.calvevel.messagescheduler;

import android.content.DialogInterface;

class MailSettingsLaterListener implements DialogInterface.OnClickListener{

	/**
	 * Set once by the constructor.
	 */
	final Main mainActivity;

	MailSettingsLaterListener(Main mainActivity)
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
