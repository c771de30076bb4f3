/*
 * Dialog button handler that opens the settings screen from Main, storing the launch intent in
 * Main.pendingLaunchIntent before starting it.
 */
package com.calvevel.messagescheduler;

import android.content.DialogInterface;
import android.content.Intent;

class SettingsClickListener implements DialogInterface.OnClickListener
{
	final Main activity;
	
	SettingsClickListener(Main activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		activity.pendingLaunchIntent = new Intent(activity.getApplicationContext(), ActivitySettings.class);
        activity.startActivity(activity.pendingLaunchIntent);
    }
}
