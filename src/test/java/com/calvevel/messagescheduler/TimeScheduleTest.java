/*
 * Walks through the time-schedule editor and the schedules list as a user would. It builds a
 * schedule through the date, delay, repeat, tag and contact dialogs, has apply refuse invalid
 * ones, and sends, deletes, disables and edits schedules from list rows. Dialogs are opened by
 * clicking the editor's buttons and found under the fragment tag "dialog". Activity results are
 * handed back by hand with receiveResult. Saved schedules are checked in ScheduleStore, and their
 * alarms through TimeFireTest's helpers; device() runs after the SMS permission is granted.
 */
package com.calvevel.messagescheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.calvevel.messagescheduler.TimeFireTest.alarms;
import static com.calvevel.messagescheduler.TimeFireTest.alarmsFor;
import static com.calvevel.messagescheduler.TimeFireTest.ann;
import static com.calvevel.messagescheduler.TimeFireTest.bob;
import static com.calvevel.messagescheduler.TimeFireTest.device;
import static com.calvevel.messagescheduler.TimeFireTest.idle;
import static com.calvevel.messagescheduler.TimeFireTest.schedule;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.calvevel.messagescheduler.premium.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

public class TimeScheduleTest extends AppTest {

    @Before
    public void start() throws Exception {
        shadowOf((Application) context).grantPermissions(Manifest.permission.SEND_SMS);
        device(context);
    }

    @Test
    public void createFromSchedulesTabSetsTheAlarm() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.button_add_schedule).performClick();
        main.findViewById(R.id.button_add_time_schedule).performClick();
        // Main starts the editor for a result, and the intent is kept so the result can be handed
        // back at the end.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        AddEventTime editor = open(started.intent, "Hi at ");

        DelayTimeDialog delay = (DelayTimeDialog) dialog(editor, R.id.button_getDelayValue);
        delay.unitsPicker.setValue(5);
        delay.unitPicker.setValue(0);
        click(delay, R.id.button_ok);
        assertEquals("15 minutes", editor.timeFragment.delayValueButton.getText().toString());

        // the date chosen last replaces the delay
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DATE, 2);
        DateTimePickerDialog date = (DateTimePickerDialog) dialog(editor, R.id.button_date);
        date.dayPicker.setValue(31);
        date.monthPicker.setValue(3); // April has 30 days
        // Month index 3 counts from January at 0, so day 31 fails. The check text shows the
        // invalid-date message, and the same dialog object is then set again.
        click(date, R.id.button_ok);
        assertEquals(context.getString(R.string.info_date_invalid), date.checkTimeText.getText().toString());
        date.dayPicker.setValue(when.get(Calendar.DAY_OF_MONTH));
        date.monthPicker.setValue(when.get(Calendar.MONTH));
        date.yearPicker.setValue(when.get(Calendar.YEAR));
        date.hourPicker.setValue(9);
        date.minutePicker.setValue(30);
        click(date, R.id.button_ok);

        TimeRepeatDialog repeat = (TimeRepeatDialog) dialog(editor, R.id.button_repeat);
        repeat.repeatValuePicker.setValue(2);
        repeat.repeatUnitPicker.setValue(1); // hours
        repeat.repeatMaxPicker.setValue(3);
        // Every 2 hours, 3 times, is saved as repeatCount 3, amount 2 and calendarField HOUR.
        click(repeat, R.id.button_ok);

        // The cursor at 6 is the end of the text, so the tag lands there followed by a space.
        editor.timeFragment.messageField.setSelection(6);
        click(dialog(editor, R.id.button_tags), R.id.button_tag_hour);
        assertEquals("Hi at [%HOUR%] ", editor.timeFragment.messageField.getText().toString());

        pick(editor, bob());
        // step 2: add more (the picker returns the whole selection), then remove one
        ListView recipients = editor.findViewById(R.id.selected_contact_list);
        editor.findViewById(R.id.button_add_contact).performClick();
        receivePicked(editor, bob(), ann());
        // The picker returned two contacts, and removing the first row leaves one, bob(), as the
        // saved check shows.
        recipients.getChildAt(0).findViewById(R.id.button_remove_selected_contact).performClick();
        idle();
        assertEquals(1, recipients.getChildCount());
        shadowOf(editor).clickMenuItem(R.id.menu_apply);
        // The editor's result is passed back to Main, which then stores the schedule and sets its
        // alarm.
        shadowOf(main).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        ReminderEvent saved = ScheduleStore.schedules.get(0);
        assertEquals("Hello", saved.title);
        assertEquals(1, saved.conditions.size());
        assertEquals("Bob", saved.conditions.get(0).name);
        assertEquals(when.get(Calendar.DATE), saved.nextTime.get(Calendar.DATE));
        // 930 encodes hour 9 and minute 30 as hour times 100 plus minute.
        assertEquals(930, saved.nextTime.get(Calendar.HOUR_OF_DAY) * 100 + saved.nextTime.get(Calendar.MINUTE));
        assertEquals("3 2 " + Calendar.HOUR, saved.repeatCount + " " + saved.amount + " " + saved.calendarField);
        assertEquals(saved.nextTime.getTimeInMillis(),
                alarmsFor(context, TimeEventReceiver.class).get(0).triggerAtTime);
    }

    @Test
    public void applyRefusesNoRecipientsPastAndFarTimes() {
        AddEventTime editor = open(new Intent(context, AddEventTime.class), "Hi");
        // Continue followed by an empty pick leaves no recipients.
        pick(editor);
        assertRefused(editor, R.string.info_recipients_empty);

        editor = open(new Intent(context, AddEventTime.class), "Hi");
        DateTimePickerDialog date = (DateTimePickerDialog) dialog(editor, R.id.button_date);
        // January 1 at 00:00 of the current year is past for any run after that minute.
        date.yearPicker.setValue(Calendar.getInstance().get(Calendar.YEAR));
        date.dayPicker.setValue(1);
        date.monthPicker.setValue(0);
        date.hourPicker.setValue(0);
        date.minutePicker.setValue(0);
        click(date, R.id.button_ok);
        pick(editor, bob());
        assertRefused(editor, R.string.info_date_passed);

        editor = open(new Intent(context, AddEventTime.class), "Hi");
        DelayTimeDialog delay = (DelayTimeDialog) dialog(editor, R.id.button_getDelayValue);
        delay.hundredsPicker.setValue(1);
        delay.tensPicker.setValue(8);
        delay.unitsPicker.setValue(1);
        delay.unitPicker.setValue(4); // months: 181 months is past 15 years
        click(delay, R.id.button_ok);
        pick(editor, bob());
        assertRefused(editor, R.string.info_date_to_far);
        // None of the three refused applies stored a schedule.
        assertTrue(ScheduleStore.schedules.isEmpty());
    }

    @Test
    public void rowButtonsAndSwipesSendDeleteAndDisable() {
        // bob() is created a second earlier than ann(), and the send and delete checks below show
        // that row 1 holds bob()'s schedule and row 0 ann()'s.
        schedule(context, 1, 0, 0, bob());
        schedule(context, 0, 0, 0, ann());
        Main main = Robolectric.buildActivity(Main.class).setup().get();

        // A right-to-left swipe asks to delete and a left-to-right one asks to send. Neither
        // dialog is answered, because each later action opens a new one.
        swipe(row(main, 0), 300, 100);
        assertEquals(context.getString(R.string.dialog_txt_delete_schedule), latestMessage());
        swipe(row(main, 0), 100, 300);
        assertEquals(context.getString(R.string.dialog_txt_sendSMS), latestMessage());

        row(main, 1).findViewById(R.id.button_send_event).performClick();
        assertEquals(context.getString(R.string.dialog_txt_sendSMS), latestMessage());
        confirm();
        assertEquals("555", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());

        row(main, 0).findViewById(R.id.button_delete_event).performClick();
        assertEquals(context.getString(R.string.dialog_txt_delete_schedule), latestMessage());
        confirm();
        // Deleting row 0 removes its schedule, its list row and its alarm, which leaves bob()'s.
        assertEquals(1, ScheduleStore.schedules.size());
        assertEquals("Bob", ScheduleStore.schedules.get(0).conditions.get(0).name);
        assertEquals(1, ((ListView) main.findViewById(R.id.tasks_list)).getChildCount());
        assertEquals(1, alarmsFor(context, TimeEventReceiver.class).size());

        // disabled, the row's alarm sends nothing
        row(main, 0).findViewById(R.id.button_desactivate_event).performClick();
        // The record is cleared after the manual send, so any send from the alarm would show up.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        alarms(context).fireAlarm(alarmsFor(context, TimeEventReceiver.class).get(0));
        idle();
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }

    @Test
    public void editFromRowReplacesTheSchedule() {
        // The schedule is due in 60 minutes, so its time is still in the future when apply runs.
        ReminderEvent evt = schedule(context, 0, -60, 0, bob());
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        row(main, 0).findViewById(R.id.button_edit_event).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();

        AddEventTime editor = Robolectric.buildActivity(AddEventTime.class, started.intent).setup().get();
        assertEquals("Meet", editor.timeFragment.titleField.getText().toString());
        editor.timeFragment.titleField.setText("Lunch");
        shadowOf(editor).clickMenuItem(R.id.menu_continue);
        idle();
        // With recipients already set, Continue goes on without opening the contact picker.
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        shadowOf(editor).clickMenuItem(R.id.menu_apply);
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());

        assertEquals(1, ScheduleStore.schedules.size());
        ReminderEvent saved = ScheduleStore.schedules.get(0);
        assertEquals("Lunch", saved.title);
        // The creation time is kept and there is still one schedule and one alarm, so the edit
        // replaced the entry rather than adding one.
        assertEquals(evt.time.getTimeInMillis(), saved.time.getTimeInMillis());
        assertEquals("Bob", saved.conditions.get(0).name);
        assertEquals(1, alarmsFor(context, TimeEventReceiver.class).size());
    }

    /** The editor as the given intent starts it, with title and message typed in. */
    private static AddEventTime open(Intent intent, String message) {
        AddEventTime editor = Robolectric.buildActivity(AddEventTime.class, intent).setup().get();
        editor.timeFragment.titleField.setText("Hello");
        editor.timeFragment.messageField.setText(message);
        return editor;
    }

    /** Continue, then the contact picker returns the given contacts. */
    private static void pick(AddEventTime editor, Contact... contacts) {
        shadowOf(editor).clickMenuItem(R.id.menu_continue);
        receivePicked(editor, contacts);
    }

    private static void receivePicked(AddEventTime editor, Contact... contacts) {
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        // The started activity must be the contact selector, and its result carries the whole
        // selection as a parcelable list under "Selected contacts".
        assertEquals(ActivityContactsSelector.class.getName(), picker.intent.getComponent().getClassName());
        ArrayList<Contact> chosen = new ArrayList<>();
        for (Contact c : contacts) chosen.add(c);
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("Selected contacts", chosen));
        idle();
    }

    private static void assertRefused(AddEventTime editor, int message) {
        shadowOf(editor).clickMenuItem(R.id.menu_apply);
        // A refused apply shows its message as a toast and leaves the editor open.
        assertEquals(editor.getString(message), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    /** Clicks the button of the editor's time step, then returns the dialog it shows. */
    private static DialogFragment dialog(AddEventTime editor, int button) {
        editor.findViewById(button).performClick();
        // Idling lets the fragment transaction that shows the dialog run before the dialog is
        // looked up.
        idle();
        return (DialogFragment) editor.getFragmentManager().findFragmentByTag("dialog");
    }

    private static void click(DialogFragment dialog, int button) {
        dialog.getView().findViewById(button).performClick();
        idle();
    }

    private static View row(Main main, int position) {
        // Idling first lets the list lay out its rows, so getChildAt finds them.
        idle();
        return ((ListView) main.findViewById(R.id.tasks_list)).getChildAt(position);
    }

    private static void swipe(View row, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        // The finger goes down, then up 100 ms later at the same height; only x changes, so fromX
        // and toX decide the direction.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    private static String latestMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void confirm() {
        // Clicks the positive button of the most recent dialog, then idles so its action runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }
}
