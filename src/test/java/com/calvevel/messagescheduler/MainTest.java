/*
 * Tests Main, the app's start screen: its tabs, the SMS permission and mail-settings warnings it
 * shows at start-up, the welcome panel, opening from a sent-message notification, and the refresh
 * alarm. It also covers the menu that clears schedules and history and opens About. Most tests
 * start Main with Robolectric, click a view, button or menu item, and idle the main looper so
 * posted work finishes before the checks. dialogsOnStart commits settings, restarts the process
 * and counts the dialogs shown by one fresh start. findAlarm and timeSchedule are package-level so
 * other tests can use them.
 */
package com.calvevel.messagescheduler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvevel.messagescheduler.premium.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class MainTest extends AppTest {

    @Test
    public void mainShowsSchedulesAndHistoryTabs() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        // The test reads each tab's title by casting the tab layout's children to TextView.
        assertEquals("Schedules", ((android.widget.TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("History", ((android.widget.TextView) tabs.getChildAt(1)).getText().toString());
    }

    @Test
    public void deniedSmsPermissionDialogFinishesMain() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // At start-up Main asks only for SEND_SMS, with request code 300.
        assertEquals(300, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.SEND_SMS}, request.requestedPermissions);

        main.onRequestPermissionsResult(300, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("SMS permission", shadowOf(dialog).getTitle().toString());
        // After a denial, the positive button of the SMS dialog finishes Main.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());

        // Once granted, Main asks no more.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        // A fresh Main with SMS granted asks for nothing, so no request is recorded.
        assertNull(shadowOf(Robolectric.buildActivity(Main.class).setup().get()).getLastRequestedPermission());
    }

    @Test
    public void mailSettingsWarningOpensSettingsAndShowsWhileAFieldIsEmptyUnlessTurnedOff() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // With empty mail settings, the warning is the latest dialog at start-up, and its positive
        // button opens ActivitySettings.
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Email settings missing", shadowOf(warning).getTitle().toString());
        click(warning, DialogInterface.BUTTON_POSITIVE);
        assertEquals(ActivitySettings.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Turning off the Play-services warning leaves the mail-settings warning on.
        assertEquals(1, dialogsOnStart(settings().putBoolean("DISABLE_GOOGLE_SERVICE_WARNING", true)));
        assertEquals(0, dialogsOnStart(settings().putBoolean("DISABLE_MAIL_SETTINGS_WARNING", true)));
        assertEquals(1, dialogsOnStart(settings().putBoolean("DISABLE_MAIL_SETTINGS_WARNING", false)
                .putString("EMAIL", "me@example.org").putString("MAIL_USER", "me")
                .putString("MAIL_PASSWORD", "secret").putString("SMTP_SERVER", "127.0.0.1")));
        assertEquals(0, dialogsOnStart(settings().putString("SMTP_PORT", "2525")));
    }

    @Test
    public void welcomeShowsOnlyWithoutSchedules() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // With an empty store, the welcome panel is visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.include_welcome).getVisibility());
        assertTrue(((TextView) main.findViewById(R.id.textView_welcome)).getText().toString().startsWith("Welcome!"));

        // The schedule is stored and Main is started in a new process, where the welcome panel is
        // gone.
        ScheduleStore.addSchedule(timeSchedule(60_000), context);
        restartProcess();
        main = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.include_welcome).getVisibility());
    }

    @Test
    public void sentNotificationOpensMainOnHistoryTab() {
        // Shows a sent-item notification with id 100; its content intent opens Main through the
        // last of its saved intents.
        HistoryWriter.showNotification(new ArrayList<>(Arrays.asList(HistoryTest.item("Call", 1_700_000_000_000L, "Ann"))), context);

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(100);
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        Main main = Robolectric.buildActivity(Main.class, intents[intents.length - 1]).setup().get();
        // Page 1 is History: the history fragment is visible, the schedules one is hidden, and the
        // pending notification count is reset.
        assertEquals(1, ((NoSwipViewerPager) main.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(main.historyFragment.isVisible());
        assertTrue(main.schedulesFragment.isHidden());
        assertEquals(0, AppSettings.pendingNotificationNumber);
    }

    @Test
    public void refreshAlarmRefreshesSchedulesWhileMainIsShown() throws Exception {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        // Setup schedules a repeating alarm for RefreshUIReceiver every 10 000 ms.
        ShadowAlarmManager.ScheduledAlarm refresh = findAlarm(RefreshUIReceiver.class);
        assertEquals(10_000, refresh.interval);

        // A schedule changed without telling Main shows at the next refresh.
        ListView list = controller.get().findViewById(R.id.tasks_list);
        // Changed straight in the store, so the list is not told and stays empty until the refresh
        // alarm fires and the looper idles.
        ScheduleStore.schedules.add(timeSchedule(60_000));
        ScheduleStore.sortSchedules();
        assertEquals(0, list.getCount());
        refresh.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getCount());

        // Pausing Main cancels the refresh alarm.
        controller.pause();
        assertNull(findAlarm(RefreshUIReceiver.class));
    }

    @Test
    public void menuClearsSchedulesWithTheirAlarmsAndHistoryAfterAsking() {
        // addSchedule also sets the TimeEventReceiver alarm, which the test checks before
        // clearing.
        ScheduleStore.addSchedule(timeSchedule(60_000), context);
        HistoryStore.addEntries(new ArrayList<>(Arrays.asList(HistoryTest.item("Call", 1_700_000_000_000L, "Ann"))), context);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertTrue(findAlarm(TimeEventReceiver.class) != null);

        shadowOf(main).clickMenuItem(R.id.action_deleteSchedules);
        // Negative keeps the schedules. Positive empties the list, cancels the alarm, stores "[]"
        // and clears the list view.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, ScheduleStore.schedules.size());
        shadowOf(main).clickMenuItem(R.id.action_deleteSchedules);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, ScheduleStore.schedules.size());
        assertNull(findAlarm(TimeEventReceiver.class));
        assertEquals("[]", context.getSharedPreferences("SCHEDULE", 0).getString("Schedule_list", null));
        assertEquals(0, ((ListView) main.findViewById(R.id.tasks_list)).getCount());

        ListView history = main.findViewById(R.id.history_list);
        // The history list shows two rows for the single entry added; clearing it empties the
        // store, the stored JSON and the view.
        assertEquals(2, history.getCount());
        shadowOf(main).clickMenuItem(R.id.action_deleteHistory);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, HistoryStore.history.size());
        assertEquals("[]", context.getSharedPreferences("HISTORY", 0).getString("History_list", null));
        assertEquals(0, history.getCount());
    }

    @Test
    public void menuOpensAboutWithVersionPremiumLogoAndLinks() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_about);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(About.class.getName(), intent.getComponent().getClassName());
        About about = Robolectric.buildActivity(About.class, intent).setup().get();
        assertEquals("Version V1.3", ((TextView) about.findViewById(R.id.textView_aboutAppVersion)).getText().toString());
        ImageView logo = about.findViewById(R.id.textView_aboutAppLogo);
        assertEquals(R.drawable.ic_msg_sender_premium, shadowOf(logo.getDrawable()).getCreatedFromResId());
        TextView copyright = about.findViewById(R.id.textView_aboutAppCopyRights);
        assertTrue(copyright.getMovementMethod() instanceof LinkMovementMethod);
        assertEquals(about.getString(R.string.about_copyright), copyright.getText().toString());
    }

    /**
     * The idle lets work posted by the button handler finish before the checks.
     */
    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SharedPreferences.Editor settings() {
        return context.getSharedPreferences("SETTINGS", 0).edit();
    }

    /** Stores the settings, starts Main in a new process and counts the dialogs it shows. */
    private int dialogsOnStart(SharedPreferences.Editor settings) {
        settings.commit();
        restartProcess();
        int before = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(Main.class).setup();
        return ShadowDialog.getShownDialogs().size() - before;
    }

    /**
     * Returns the first scheduled alarm whose saved intent names the receiver class, or null.
     * Every scheduled alarm's intent needs a component, or getClassName fails.
     */
    static ShadowAlarmManager.ScheduledAlarm findAlarm(Class<?> receiver) {
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * Sets the time inMillis from now; the int cast means inMillis must fit in an int. nextTime is
     * a clone, so later changes to one Calendar do not move the other.
     */
    static ReminderEvent timeSchedule(long inMillis) {
        ReminderEvent schedule = new ReminderEvent(ReminderEvent.EventType.Time);
        schedule.title = "Call";
        schedule.message = "Call me";
        schedule.time = Calendar.getInstance();
        schedule.time.add(Calendar.MILLISECOND, (int) inMillis);
        schedule.nextTime = (Calendar) schedule.time.clone();
        schedule.conditions.add(new Contact("Ann", "5551234", "", Contact.ContactType.phoneDirectory));
        return schedule;
    }
}
