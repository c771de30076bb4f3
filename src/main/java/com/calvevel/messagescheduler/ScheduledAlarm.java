/*
 * Pairs a registered PendingIntent with its event and request code, so AlarmScheduler can find and
 * cancel it later.
 */
package com.calvevel.messagescheduler;

import android.app.PendingIntent;

public class ScheduledAlarm
{
    PendingIntent pendingIntent;
    ReminderEvent event;
    int requestCode;

    ScheduledAlarm(PendingIntent pendingIntent, ReminderEvent event, int requestCode)
    {
        this.pendingIntent = pendingIntent;
        this.event = event;
        this.requestCode = requestCode;
    }
}
