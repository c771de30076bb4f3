/*
 * Handles the broadcast armed by AlarmScheduler. It loads settings and history, looks the event up
 * by the evtId time key, and hands the sending to a background task. That task reloads the
 * schedule store and sends each matching time event that has not yet fired. It then withdraws the
 * event's alarm, re-arms it at its next future time or drops it, and saves the store.
 */
package com.calvevel.messagescheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.Calendar;

public class TimeEventReceiver extends BroadcastReceiver
{
    Context context;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Kept so that EventSendTask, which runs after this call, can pass it to fireEventsAt.
        this.context = context;

        AppSettings.loadSettings(context);
        HistoryStore.loadHistory(context);

        // A missing extra yields 0, which is then looked up like any other time.
        long id = intent.getLongExtra("evtId", 0);
        ReminderEvent evt = ScheduleStore.getScheduleAtTime(context, id);

        if (evt != null)
        {
            if (Main.logLevel > 1)
                Toast.makeText(context, "Sending Messages... " + evt.title, Toast.LENGTH_SHORT).show();

            EventSendTask task = new EventSendTask();
            task.execute(evt.time.getTimeInMillis());
        }
    }

    private class EventSendTask extends AsyncTask<Long, Void, String>
    {
        @Override
        protected void onPreExecute()
        {

        }

        @Override
        protected String doInBackground(Long... params)
        {
            fireEventsAt(context, params[0]);

            return "Executed";
        }

        @Override
        protected void onProgressUpdate(Void... values)
        {

        }

        @Override
        protected void onPostExecute(String result)
        {

        }
    }

    private void fireEventsAt(Context context, long time)
    {
        ScheduleStore.load(context);
        Calendar comp = Calendar.getInstance();
        // One second ahead of now, so a nextTime equal to the current instant counts as past and
        // is pushed forward.
        comp.add(Calendar.SECOND, +1);

        for (final ReminderEvent r : ScheduleStore.schedules)
        {
            if (r.getType().equals(ReminderEvent.EventType.Time.toString()) && r.time.getTimeInMillis() == time)
            {
                // A fired event is not sent again, but its alarm is still cancelled and its
                // repeats still handled.
                if (!r.fired)
                {
                    MessageSender ms = new MessageSender(context);
                    ms.sendEvent(r, context);
                }

                // Removes the old list entry before schedule adds a fresh one for the same time.
                AlarmScheduler.cancel(context, r);

                if (r.repeatCount != 0)
                {
                    if (r.repeatCount > 0)
                    {
                        // Each step moves nextTime by amount units of calendarField and uses one
                        // repeat; e.g. count 3, one hour, nextTime two hours ago gives one hour
                        // ago (2), now (1), then one hour ahead (0), which is scheduled.
                        while (r.nextTime.before(comp) && r.repeatCount > 0)
                        {
                            r.nextTime.add(r.calendarField, r.amount);
                            r.repeatCount--;
                        }
                        // If the repeats ran out before a future time was reached, the event is
                        // removed instead.
                        if (!r.nextTime.before(comp))
                            AlarmScheduler.schedule(context, r);
                        else
                            ScheduleStore.schedules.remove(r);
                    }
                    else if (r.repeatCount == -1)
                    {
                        // A count of -1 repeats without limit; counts below -1 match neither
                        // branch and leave the event in place.
                        while (r.nextTime.before(comp))
                            r.nextTime.add(r.calendarField, r.amount);
                        AlarmScheduler.schedule(context, r);
                    }
                }
                else
                    ScheduleStore.schedules.remove(r);
            }
        }
        ScheduleStore.save(context);
    }
}
