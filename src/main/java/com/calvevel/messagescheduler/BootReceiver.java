package com.calvevel.messagescheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

/**
 * Called when device boot is complete: reschedules all messages
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // on BOOT_COMPLETED, reschedule and start the service
        if (intent.getAction()!=null && intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            if(Main.logLevel==Log.VERBOSE)
                Toast.makeText(context, "Boot Completed! Rescheduling events...",
                    Toast.LENGTH_SHORT).show();
            //reload data from storage
            AppSettings.loadSettings(context);
            HistoryStore.loadHistory(context);
            ScheduleStore.load(context);

            AlarmScheduler.rescheduleAll(context); //schedule pending events again
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context,
                    PendingMessagesReceiver.class), PendingIntent.FLAG_ONE_SHOT);
            // A one-shot broadcast to PendingMessagesReceiver one second from now. RTC does not
            // wake the device, so it can fire later.
            am.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pendingIntent);

            //launch the service to process location events, if needed
            context.getApplicationContext().startService(new Intent(context, LocEventsService.class));
        }
    }
}
