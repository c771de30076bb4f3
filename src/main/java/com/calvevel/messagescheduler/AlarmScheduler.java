/*
 * Keeps a process-wide list of alarms for time-type reminder events and registers or withdraws
 * them with the system AlarmManager. schedule builds a broadcast to TimeEventReceiver keyed by the
 * event's time, records it in scheduledAlarms, then arms it at the event's nextTime. cancel and
 * cancelAll find the PendingIntents to withdraw only through that list. rescheduleAll empties the
 * list first and then re-arms every stored time event.
 */
package com.calvevel.messagescheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class AlarmScheduler
{
    /**
     * A copy-on-write list, so the loops below can remove entries while they iterate: each loop
     * walks a snapshot taken when it began.
     */
    static CopyOnWriteArrayList<ScheduledAlarm> scheduledAlarms = new CopyOnWriteArrayList<>();

    static final long UINT32_MASK = (long) Math.pow(2, 32) - 1; //0xFFFFFFFF;

    private static int toRequestCode(long time)
    {
        // Groups the time into 100 ms steps and wraps at 2^32-1, so times in the same step share a
        // code; e.g. 1,000,000 ms gives 10,000, which becomes -2,147,473,648, and any ll from 0 to
        // 2^32-2 stays inside the int range.
        long ll = (long) (Math.floor(time / 100L) % UINT32_MASK);

        return (int) (Integer.MIN_VALUE + ll);
    }

    public static void cancelAll(Context context)
    {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Schedules list
        for (ScheduledAlarm r : scheduledAlarms)
        {
            alarmMgr.cancel(r.pendingIntent);
            scheduledAlarms.remove(r);
        }
    }

    public static void schedule(Context context, ReminderEvent evt)
    {
        // Request code derived from the event time
        int requestCode = toRequestCode(evt.time.getTimeInMillis());

        if (evt.getType().equals(ReminderEvent.EventType.Time.toString()))
        {
            Intent alarmIntent = new Intent(context, TimeEventReceiver.class);
            alarmIntent.putExtra("requestCode", requestCode);
            // The time in milliseconds is the event's lookup key, which TimeEventReceiver reads
            // back as evtId.
            alarmIntent.putExtra("evtId", evt.time.getTimeInMillis());
            // FLAG_CANCEL_CURRENT cancels an existing PendingIntent with the same request code and
            // receiver before this one is created.
            PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            ScheduledAlarm scheduledAlarm = new ScheduledAlarm(pi, evt, requestCode);
            scheduledAlarms.add(scheduledAlarm);

            setAlarm(context, scheduledAlarm);
        }
    }

    private static void setAlarm(Context context, ScheduledAlarm alarm)
    {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar nextRun = (Calendar) alarm.event.nextTime.clone();
        nextRun.add(alarm.event.calendarField, alarm.event.amount);
        // Fires at nextTime, not at time, which only supplies the request code and the evtId key.
        alarmMgr.set(AlarmManager.RTC_WAKEUP, alarm.event.nextTime.getTimeInMillis(), alarm.pendingIntent);
    }

    public static void rescheduleAll(Context context)
    {
        // Cancel all alarms
        cancelAll(context);

        // Reset them
        List<ReminderEvent> list = ScheduleStore.getSchedules(context);
        for (ReminderEvent evt : list)
        {
            if (evt.getType().equals(ReminderEvent.EventType.Time.toString()))
                schedule(context, evt);
        }
    }

    public static void cancel(Context context, ReminderEvent evt)
    {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (evt.getType().equals(ReminderEvent.EventType.Time.toString()))
        {
            for (ScheduledAlarm sa : scheduledAlarms)
            {
                // Matches on time alone, so every recorded alarm sharing this time is cancelled
                // and dropped.
                if (sa.event.time.getTimeInMillis() == evt.time.getTimeInMillis())
                {
                    alarmMgr.cancel(sa.pendingIntent);
                    scheduledAlarms.remove(sa);
                }
            }
        }
    }
}
