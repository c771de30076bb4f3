/*
 * Checks that the app's stores (schedules, history, bookmarks and settings) write what they hold
 * and read it back unchanged after restartProcess. It also checks that a boot broadcast reloads
 * them, sets alarms and starts the location service. Stores are filled through their add or save
 * methods, then restartProcess is called, then the loaded values are compared with ones captured
 * before it. The last test covers the one-time rewrite that older location schedules get on their
 * first load.
 */
package com.calvevel.messagescheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StorageTest extends AppTest {

    @Test
    public void bootReloadsStoresSetsAlarmsAgainAndStartsLocationService() {
        ReminderEvent schedule = MainTest.timeSchedule(60_000);
        // Only the schedule's own time keeps its milliseconds in storage; the next time is whole seconds.
        schedule.nextTime.set(Calendar.MILLISECOND, 0);
        ScheduleStore.addSchedule(schedule, context);
        ScheduleStore.addSchedule(locationSchedule(), context);
        HistoryStore.addEntries(new ArrayList<>(Arrays.asList(HistoryTest.item("Call", 1_700_000_000_000L, "Ann"))), context);
        restartProcess();

        // The boot broadcast is queued on the main looper, and idle runs the receiver before the
        // checks.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, ScheduleStore.schedules.size());
        assertEquals(1, HistoryStore.history.size());
        // Only one of the two stored schedules gets an entry here; the time schedule's alarm is
        // checked next.
        assertEquals(1, AlarmScheduler.scheduledAlarms.size());
        assertEquals(schedule.nextTime.getTimeInMillis(), MainTest.findAlarm(TimeEventReceiver.class).triggerAtTime);
        long pending = MainTest.findAlarm(PendingMessagesReceiver.class).triggerAtTime;
        // The pending-messages alarm is expected about a second after boot, with a minute of slack
        // for run time. For example, pending equal to now plus 1000 gives a difference of zero.
        assertTrue(Math.abs(pending - System.currentTimeMillis() - 1000) < 60_000);
        assertEquals(LocEventsService.class.getName(),
                shadowOf((Application) context).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void schedulesHistoryAndBookmarksSurviveRestartWithTheirMilliseconds() {
        ReminderEvent schedule = MainTest.timeSchedule(60_000);
        // The nonzero milliseconds, 123 here and 111, 222 and 333 on the history dates, would be
        // lost by any store that rounds to seconds, and the equal-millis checks below catch that.
        schedule.time.set(Calendar.MILLISECOND, 123);
        ScheduleStore.addSchedule(schedule, context);
        HistoryItem item = HistoryTest.item("Call", 1_700_000_000_111L, "Ann");
        item.creationDate.add(Calendar.MILLISECOND, 111);
        item.sentDate.add(Calendar.MILLISECOND, 222);
        item.triggerDate.add(Calendar.MILLISECOND, 333);
        HistoryStore.addEntries(new ArrayList<>(Arrays.asList(item)), context);
        BookmarkStore.bookmarks.add(new Contact("Ann", "5551234", "ann@example.org", Contact.ContactType.bookmark));
        BookmarkStore.saveBookmarks(context);
        restartProcess();

        ReminderEvent loaded = ScheduleStore.getSchedules(context).get(0);
        assertEquals(schedule.time.getTimeInMillis(), loaded.time.getTimeInMillis());
        assertEquals("Call me", loaded.message);
        assertEquals("5551234", loaded.conditions.get(0).phone);
        HistoryStore.loadHistory(context);
        HistoryItem loadedItem = HistoryStore.history.get(0);
        assertEquals(item.scheduledDate.getTimeInMillis(), loadedItem.scheduledDate.getTimeInMillis());
        assertEquals(item.creationDate.getTimeInMillis(), loadedItem.creationDate.getTimeInMillis());
        assertEquals(item.sentDate.getTimeInMillis(), loadedItem.sentDate.getTimeInMillis());
        assertEquals(item.triggerDate.getTimeInMillis(), loadedItem.triggerDate.getTimeInMillis());
        assertEquals("Sent", loadedItem.status);
        BookmarkStore.loadBookmarks(context);
        assertEquals("ann@example.org", BookmarkStore.bookmarks.get(0).email);
    }

    @Test
    public void everySettingSurvivesSaveAndLoad() throws Exception {
        // Each setting gets a value other than its default (the mail-add choice follows the licence).
        for (Field field : settingFields()) {
            Object value = field.get(null);
            if (value instanceof Boolean && !field.getName().equals("disableMailAdd")) {
                field.set(null, !(Boolean) value);
            } else if (value instanceof Integer) {
                field.set(null, (Integer) value + 7);
            } else if (value instanceof String) {
                field.set(null, value + field.getName());
            } else if (value instanceof ArrayList) {
                AppSettings.pendingRecipients.addAll(Arrays.asList("Ann", "Bob"));
            }
        }
        // The two warning switches are saved apart: one on, one off.
        AppSettings.googleServiceWarningOffCopy = false;
        // The snapshot is taken after all the changes and before saving, so the map holds exactly
        // what saveSettings is asked to write.
        Map<String, Object> saved = settingValues();
        AppSettings.saveSettings(context);
        restartProcess();
        AppSettings.loadSettings(context);
        // Map equality compares each boxed value and each list's contents, field by field.
        assertEquals(saved, settingValues());
    }

    @Test
    public void oldLocationSchedulesGetInInAndNoRepeatOnce() {
        ReminderEvent old = locationSchedule();
        old.startDirection = null;
        old.repeatCount = 4;
        ReminderEvent time = MainTest.timeSchedule(60_000);
        time.repeatCount = 3;
        ScheduleStore.addSchedule(old, context);
        ScheduleStore.addSchedule(time, context);

        // Loaded schedules keep insertion order, so index 0 is the location schedule and index 1
        // the time schedule.
        ReminderEvent[] loaded = loadInNewProcess();
        assertEquals(ReminderEvent.Direction.IN, loaded[0].startDirection);
        assertEquals(ReminderEvent.Direction.IN, loaded[0].endDirection);
        // The old location schedule comes back with both directions IN and repeatCount 0. The time
        // schedule keeps its null direction and its count of 3.
        assertEquals(0, loaded[0].repeatCount);
        assertNull(loaded[1].startDirection);
        assertEquals(3, loaded[1].repeatCount);

        loaded[0].startDirection = null;
        loaded[0].repeatCount = 4;
        // Restoring the old shape and loading again shows the rewrite runs only once, because this
        // time the null direction and the count of 4 survive.
        ScheduleStore.save(context);
        loaded = loadInNewProcess();
        assertNull(loaded[0].startDirection);
        assertEquals(4, loaded[0].repeatCount);
    }

    /** Loads settings and schedules in a new process the way the app's entry points do. */
    private ReminderEvent[] loadInNewProcess() {
        restartProcess();
        AppSettings.loadSettings(context);
        ScheduleStore.load(context);
        // toArray copies the references into a new array, so later changes to
        // ScheduleStore.schedules do not shift the indexes.
        return ScheduleStore.schedules.toArray(new ReminderEvent[0]);
    }

    /** The settings AppSettings keeps: its static fields but the private ones. */
    private static List<Field> settingFields() {
        List<Field> fields = new ArrayList<>();
        for (Field field : AppSettings.class.getDeclaredFields()) {
            // Private statics are left out of both the change loop and the comparison.
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isPrivate(field.getModifiers())) {
                fields.add(field);
            }
        }
        return fields;
    }

    private static Map<String, Object> settingValues() throws Exception {
        Map<String, Object> values = new HashMap<>();
        for (Field field : settingFields()) {
            Object value = field.get(null);
            // Lists are copied so the snapshot does not change when the live list is later
            // modified or refilled by loading.
            values.put(field.getName(), value instanceof ArrayList ? new ArrayList<>((ArrayList<?>) value) : value);
        }
        return values;
    }

    private static ReminderEvent locationSchedule() {
        ReminderEvent schedule = new ReminderEvent(ReminderEvent.EventType.Location);
        schedule.title = "Home";
        schedule.message = "I am home";
        schedule.time = Calendar.getInstance();
        // The schedule is timed five minutes back, with a provider-only Location at default
        // coordinates and directions IN then OUT; this is the current shape, which the
        // old-schedule test strips.
        schedule.time.add(Calendar.MINUTE, -5);
        schedule.location = new Location("gps");
        schedule.startDirection = ReminderEvent.Direction.IN;
        schedule.endDirection = ReminderEvent.Direction.OUT;
        return schedule;
    }
}
