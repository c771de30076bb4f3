/*
 * Starts LocEventsService through the application context on any broadcast it receives, whatever
 * the intent's action or extras.
 */
package com.calvevel.messagescheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RestartLocListenerReceiver extends BroadcastReceiver {
    public RestartLocListenerReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intent1 = new Intent(context, LocEventsService.class);
        context.getApplicationContext().startService(intent1);
    }
}
