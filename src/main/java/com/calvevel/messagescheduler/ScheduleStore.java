/*
 * Keeps all reminder schedules in one static in-memory list and persists them as a Gson JSON array
 * under "Schedule_list" in the "SCHEDULE" shared preferences. load reads storage only until some
 * data has been found, while save rewrites the whole list and notifies the single listener. A
 * schedule's time in milliseconds serves as its identity for lookups, so save copies each time's
 * millisecond part into order and load adds it back. Gson's default Calendar adapter keeps only
 * fields down to seconds.
 */
package com.calvevel.messagescheduler;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScheduleStore {
    /**
     * The master list; iterating a CopyOnWriteArrayList works on a snapshot, so other threads can
     * change it during a loop.
     */
    static final CopyOnWriteArrayList<ReminderEvent> schedules = new CopyOnWriteArrayList<>();
    /**
     * A sorted copy refreshed only by sortSchedules; list positions elsewhere index into this
     * copy.
     */
    static ArrayList<ReminderEvent> sortedSchedules = new ArrayList<>();

    /**
     * There is a single slot, so setting a listener replaces the previous one. It is called after
     * every save and after a load that found data.
     */
    private static ScheduleListener listener;
    public static void setListener (ScheduleListener l) {
        listener = l;
    }
    public interface ScheduleListener {
        void onScheduleChanged();
    }

    /**
     * Stays false while nothing is stored, so each load call checks the preferences again until a
     * list has been saved.
     */
    private static boolean loaded = false;


    /**
     * Loads first, then returns the first schedule whose time equals the timestamp to the
     * millisecond, or null.
     */
    public static ReminderEvent getScheduleAtTime(Context context, long timestamp) {
        load(context);

        CopyOnWriteArrayList<ReminderEvent> schedulesTmp = new CopyOnWriteArrayList<>();
        schedulesTmp.addAll(schedules);
        for (ReminderEvent schedule : schedulesTmp) {
            if (schedule.time.getTimeInMillis() == timestamp) {
                return schedule;
            }
        }
        return null;
    }

    /**
     * Uses ReminderEvent's natural ordering and does not load, so it sorts whatever is in memory.
     */
    public static void sortSchedules() {
        sortedSchedules.clear();
        sortedSchedules.addAll(schedules);
        Collections.sort(sortedSchedules);
    }

    /**
     * Appends without a duplicate check, then rewrites the whole stored list.
     */
    public static void addSchedule(ReminderEvent schedule, Context context) {
        schedules.add(schedule);
        save(context);
    }

    /**
     * A time saved as 12:00:00.437 gets order 437, comes back from JSON as 12:00:00.000, and
     * adding 437 restores 12:00:00.437.
     */
    private static void restoreTimeOffsets(ReminderEvent[] loaded) {
        for (ReminderEvent s : loaded) {
            s.time.add(Calendar.MILLISECOND, s.order);
        }
    }

    public static boolean clearSchedules(Context context) {
        schedules.clear();
        save(context);
        return true;
    }

    /**
     * Compares each schedule's type string with the name of the Time enum constant.
     */
    public static int countTimeSchedules(Context context) {
        load(context);
        int count = 0;
        for (ReminderEvent r: schedules)
            if (r.getType().equals(ReminderEvent.EventType.Time.toString()))
                count++;
        return count;
    }

    /**
     * Stores the millisecond part of each schedule's time as its order value.
     */
    private static void saveTimeOffsets() {
        // Must run before serializing, or the millisecond part of each time would not survive the
        // round trip.
        for (ReminderEvent schedule : schedules) {
            schedule.order = schedule.time.get(Calendar.MILLISECOND);
        }
    }

    /**
     * Removes by equality; a null or absent schedule changes nothing, but the list is still saved
     * and the listener notified.
     */
    public static void removeSchedule(ReminderEvent r, Context context) {
        schedules.remove(r);
        save(context);
    }

    /**
     * Returns the live shared list, so changes made through it reach storage only on the next
     * save.
     */
    public static CopyOnWriteArrayList<ReminderEvent> getSchedules(Context context) {
        load(context);
        return schedules;
    }

    public static void save(Context context) {
        saveTimeOffsets();

        SharedPreferences settings = context.getSharedPreferences("SCHEDULE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson jc = new Gson();

        ArrayList<ReminderEvent> savelist = new ArrayList<>();
        savelist.addAll(schedules);
        String reminders = jc.toJson(savelist);
        editor.putString("Schedule_list", reminders);
        // apply writes in the background, so the listener runs before the write has surely reached
        // disk.
        editor.apply();
        if (listener != null) {
            listener.onScheduleChanged();
        }
    }

    public static void load(Context context) {
        if (loaded) {
            return;
        }
        SharedPreferences settings = context.getSharedPreferences("SCHEDULE", Context.MODE_PRIVATE);
        if (settings.contains("Schedule_list")) {
            String reminderstring = settings.getString("Schedule_list", null);

            Gson jc = new Gson();
            ReminderEvent[] loadlist = jc.fromJson(reminderstring, ReminderEvent[].class);
            // Must run before the schedules are published, so lookups by exact millisecond match
            // the saved times.
            restoreTimeOffsets(loadlist);

            List<ReminderEvent> schedList = Arrays.asList(loadlist);
            schedules.clear();
            schedules.addAll(new CopyOnWriteArrayList<>(schedList));

            // Runs once, until AppSettings records the upgrade.
            if (!AppSettings.eventsDataUpgraded)
                migrateLocationSchedules(context);

            if (listener != null) {
                listener.onScheduleChanged();
            }
            // The only place loaded becomes true.
            loaded = true;
        }
    }

    /**
     * Gives location schedules without a geofence direction the default direction and repeat count.
     */
    private static void migrateLocationSchedules(Context context) {
        // Only Location schedules with no start direction get IN for both directions and a repeat
        // count of 0.
        for (ReminderEvent r : schedules) {
            if (r.startDirection == null && r.getType().equals(ReminderEvent.EventType.Location.toString())) {
                r.startDirection = ReminderEvent.Direction.IN;
                r.endDirection = ReminderEvent.Direction.IN;
                r.repeatCount = 0;
            }
        }
        // save does not call load, so saving here, before loaded is set, does not re-enter load.
        // It does notify the listener, which load then notifies again.
        save(context);
        AppSettings.eventsDataUpgraded = true;
        AppSettings.saveSettings(context);
    }

}
