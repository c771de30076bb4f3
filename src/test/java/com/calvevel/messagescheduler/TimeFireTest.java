/*
 * Fires schedules the way the alarm manager does and checks what goes out: SMS through the shadow
 * SmsManager, email to a GreenMail SMTPS server on the loopback address, history statuses,
 * notifications and the next alarm. device() prepares a setup that TimeScheduleTest reuses,
 * schedule() saves a time schedule and sets its alarm, and alarmsFor picks out the alarms aimed at
 * one receiver. Each test fires an alarm or sends a broadcast and then calls idle, because the
 * receivers run on the main looper. SMS results are simulated by sending the PendingIntents the
 * shadow recorded, each with a chosen result code.
 */
package com.calvevel.messagescheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;


import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSmsManager;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.mail.internet.MimeMessage;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/** GreenMail's SSL server needs the JVM's own TLS provider, not Conscrypt. */
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TimeFireTest extends AppTest {

    /**
     * The server is started only by the tests that send email, and stopMail stops it after each
     * test so the port is free again.
     */
    GreenMail mail;
    /**
     * This contact has no email address, so a schedule to it produces only an SMS and a single
     * history entry.
     */
    final Contact bobByPhone = new Contact("Bob", "555", null, Contact.ContactType.phoneDirectory);

    @Before
    public void start() throws Exception {
        device(context);
    }

    /**
     * The device: mail settings pointing at an SMTPS server on this machine, whose certificate is
     * trusted; a phone with an SMS service (its SmsManager forgets the last text of an earlier
     * test); tasks run on the calling thread, so a broadcast is done once the looper is idle.
     */
    static void device(Context context) throws Exception {
        // commit is synchronous, so the mail settings are on disk before any code loads them.
        context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit()
                .putString("SMTP_SERVER", "127.0.0.1")
                .putString("SMTP_PORT", "465")
                .putString("MAIL_USER", "me")
                .putString("MAIL_PASSWORD", "secret")
                .putString("EMAIL", "me@localhost")
                .commit();
        SSLContext trustAll = SSLContext.getInstance("TLS");
        // The trust manager accepts every chain without checking it. setDefault installs it for
        // every later default SSL connection in this JVM, not just this test.
        trustAll.init(null, new TrustManager[]{new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String type) { }
            public void checkServerTrusted(X509Certificate[] chain, String type) { }
            public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
        }}, null);
        SSLContext.setDefault(trustAll);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        smsService();
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    @After
    public void stopMail() {
        if (mail != null) mail.stop();
    }

    @Test
    public void alarmSendsSmsAndOneEmailThenReschedules() throws Exception {
        mail = startMail();
        ReminderEvent evt = schedule(context, 0, 0, 2, bob(), ann());

        ShadowAlarmManager alarms = alarms(context);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle();

        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("556", sms.getDestinationAddress());
        // The last SMS went to ann()'s number, the second recipient. Its text is the note with its
        // date and hour tags expanded: a two-digit day, a month word, a four-digit year, then
        // hours and minutes.
        assertTrue(sms.getText(), sms.getText().matches("On \\d\\d \\w+ \\d{4} at \\d\\d:\\d\\d"));
        MimeMessage[] received = mail.getReceivedMessages();
        assertEquals(2, received.length); // one message, delivered to both addresses
        assertEquals("Meet", received[0].getSubject());
        assertEquals(2, received[0].getAllRecipients().length);
        // There are four history entries, one per recipient and channel. The emails are already
        // Sent, while the SMS entries wait for their sent intents.
        assertEquals("Unknown, Unknown, Sent, Sent", statuses());
        assertEquals(1, shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        ReminderEvent stored = ScheduleStore.getScheduleAtTime(context, evt.time.getTimeInMillis());
        // One of the two repeats is used up, and the next time moves one step: calendarField HOUR
        // times amount 1, which is 3600000 ms.
        assertEquals(1, stored.repeatCount);
        // stored times keep whole seconds
        assertEquals((evt.nextTime.getTimeInMillis() + 3600000) / 1000, stored.nextTime.getTimeInMillis() / 1000);
        // The alarm is set again at the stored next time.
        assertEquals(stored.nextTime.getTimeInMillis(), alarmsFor(context, TimeEventReceiver.class).get(0).triggerAtTime);
    }

    @Test
    public void smsResultMarksTheMessageSentThenDelivered() throws Exception {
        ShadowSmsManager.TextSmsParams sms = fireSms(bobByPhone);
        // Sending the recorded intent stands in for the radio's result. RESULT_OK on the sent
        // intent marks the entry Sent and posts notification 100 naming the recipient, and
        // RESULT_OK on the delivery intent then marks it Delivered.
        sms.getSentIntent().send(context, Activity.RESULT_OK, null);
        idle();
        assertEquals("Sent", statuses());
        Notification shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
        assertEquals("To: Bob", shadowOf(shown).getContentText().toString());
        sms.getDeliveryIntent().send(context, Activity.RESULT_OK, null);
        idle();
        assertEquals("Delivered", statuses());
    }

    @Test
    public void smsStatusFollowsTheResultCode() throws Exception {
        ShadowSmsManager.TextSmsParams sms = fireSms(bobByPhone);
        // A generic failure is final: the entry is Not sent and no retry alarm is set.
        sms.getSentIntent().send(context, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
        idle();
        assertEquals("Not sent", statuses());
        assertTrue(alarmsFor(context, PendingMessagesReceiver.class).isEmpty());

        long before = System.currentTimeMillis();
        // Delivering the same sent intent again with NO_SERVICE turns the entry Pending and sets a
        // retry alarm three minutes out (180000 ms), with ten seconds of slack for run time.
        sms.getSentIntent().send(context, SmsManager.RESULT_ERROR_NO_SERVICE, null);
        idle();
        assertEquals("Pending", statuses());
        long retry = alarmsFor(context, PendingMessagesReceiver.class).get(0).triggerAtTime - before;
        assertTrue(retry >= 180000 && retry < 190000);

        // A canceled delivery result marks the entry Not delivered.
        sms.getDeliveryIntent().send(context, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("Not delivered", statuses());
    }

    @Test
    public void pendingMessagesGoOutWhenBackOnline() throws Exception {
        mail = startMail();
        // Settings are loaded before the override, so this load cannot undo it. With pingCommand
        // set to "false" the email is held and not sent.
        AppSettings.loadSettings(context);
        AppSettings.pingCommand = "false";
        ShadowSmsManager.TextSmsParams sms = fireSms(bob());
        sms.getSentIntent().send(context, SmsManager.RESULT_ERROR_NO_SERVICE, null);
        idle();
        // Both entries are Pending: the email was held and the SMS got NO_SERVICE, and no mail
        // reached the server.
        assertEquals("Pending, Pending", statuses());
        assertEquals(0, mail.getReceivedMessages().length);

        // Clearing the last SMS makes the check below prove that the retry sent a new one.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        AppSettings.pingCommand = "ping";
        // With "ping" restored, firing the retry alarm resends the SMS to bob()'s number and
        // delivers the email.
        alarms(context).fireAlarm(alarmsFor(context, PendingMessagesReceiver.class).get(0));
        idle();
        assertEquals("Pending, Sent", statuses()); // the SMS result comes later
        assertEquals("555", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("bob@localhost", mail.getReceivedMessages()[0].getAllRecipients()[0].toString());
    }

    @Test
    public void pendingEmailsExpireOrGoOutOnePerScheduledDate() throws Exception {
        mail = startMail();
        Calendar early = Calendar.getInstance();
        // The entries are dated ten minutes back, now, and 61 minutes back; the first two dates go
        // out, while the 61-minute-old email and SMS are given up.
        early.add(Calendar.MINUTE, -10);
        Calendar late = Calendar.getInstance();
        Calendar expired = Calendar.getInstance();
        expired.add(Calendar.MINUTE, -61);
        pending(HistoryItem.MessageType.email, "Early", early, bob(), ann());
        pending(HistoryItem.MessageType.email, "Late", late, ann());
        pending(HistoryItem.MessageType.email, "Old", expired, bob());
        pending(HistoryItem.MessageType.SMS, "Old", expired, bob());
        receivePending();

        // There are five entries: two for Early, one for Late, then the two expired ones. No SMS
        // goes out, and no entry is left Pending in the saved history.
        assertEquals("Sent, Sent, Sent, Not sent, Not sent", statuses());
        assertFalse(context.getSharedPreferences("HISTORY", 0).getString("History_list", "").contains("Pending"));
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        MimeMessage[] received = mail.getReceivedMessages();
        // There are three deliveries, because Early is one message to two addresses and Late is
        // one message to one, so entries sharing a name and a scheduled date go out together.
        assertEquals(3, received.length);
        assertEquals("Early", received[0].getSubject());
        assertEquals(2, received[0].getAllRecipients().length);
        assertEquals("Late", received[2].getSubject());
        assertEquals(1, received[2].getAllRecipients().length);
    }

    @Test
    public void pendingMessagesWaitWhenOfflineAndAreGivenUpWhenDelayedSendingIsOff() throws Exception {
        pending(HistoryItem.MessageType.email, "Mail", Calendar.getInstance(), bob());
        pending(HistoryItem.MessageType.SMS, "Sms", Calendar.getInstance(), bob());
        AppSettings.loadSettings(context);
        AppSettings.pingCommand = "false";
        long before = System.currentTimeMillis();
        // While offline, both entries stay Pending and the retry alarm is set five minutes out
        // (300000 ms, with ten seconds of slack). That is longer than the three-minute retry after
        // a no-service SMS, and the SMS is still handed to SmsManager.
        receivePending();
        assertEquals("Pending, Pending", statuses());
        long retry = alarmsFor(context, PendingMessagesReceiver.class).get(0).triggerAtTime - before;
        assertTrue(retry >= 300000 && retry < 310000);
        assertEquals("555", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());

        // These flags are set in memory only, and with both off the next run gives up both entries
        // instead of waiting.
        AppSettings.allowDelayedMails = false;
        AppSettings.allowDelayedSms = false;
        receivePending();
        assertEquals("Not sent, Not sent", statuses());
    }

    @Test
    public void repeatsAreCountedFromTheMissedTimes() {
        // There are four hourly schedules, created a second apart so their creation times differ
        // and can be looked up. They are: 150 minutes late with 5 repeats, 150 late with 1, due
        // now with 0, and 150 late with -1 for endless.
        ReminderEvent counted = schedule(context, 0, 150, 5, bob());
        schedule(context, 1, 150, 1, bob());
        schedule(context, 2, 0, 0, bob());
        ReminderEvent forever = schedule(context, 3, 150, -1, bob());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarmsFor(context, TimeEventReceiver.class)) {
            alarms(context).fireAlarm(alarm);
            idle();
        }

        // Only the 5-repeat and the endless schedules remain; the one with a single repeat cannot
        // cover three missed times, and the one with none is used up.
        assertEquals(2, ScheduleStore.schedules.size());
        ReminderEvent left = ScheduleStore.getScheduleAtTime(context, counted.time.getTimeInMillis());
        assertEquals(2, left.repeatCount); // 150 minutes late: three hourly times used
        // The schedule was due 150 minutes ago, so the steps at -150, -90 and -30 minutes are
        // spent. The count drops from 5 to 2, and the next time lands 30 minutes ahead, three
        // hours after the old one.
        assertEquals((counted.nextTime.getTimeInMillis() + 3 * 3600000) / 1000, left.nextTime.getTimeInMillis() / 1000);
        ReminderEvent endless = ScheduleStore.getScheduleAtTime(context, forever.time.getTimeInMillis());
        // A count of -1 is never decremented, yet the time still advances by three hours.
        assertEquals(-1, endless.repeatCount);
        assertEquals((forever.nextTime.getTimeInMillis() + 3 * 3600000) / 1000, endless.nextTime.getTimeInMillis() / 1000);
        assertEquals(2, alarmsFor(context, TimeEventReceiver.class).size());
    }

    /** Fires the alarm of a schedule to one contact and returns the SMS it sends. */
    private ShadowSmsManager.TextSmsParams fireSms(Contact to) {
        // The schedule is due now, with no repeats and created this second.
        schedule(context, 0, 0, 0, to);
        alarms(context).fireAlarm(alarmsFor(context, TimeEventReceiver.class).get(0));
        idle();
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    /** History entries of a message that is still pending, as MessageSender records them. */
    private void pending(HistoryItem.MessageType type, String name, Calendar scheduled, Contact... to) {
        // There is one entry per recipient, and all of them share the scheduled Calendar object
        // for their scheduled, creation and trigger dates.
        ArrayList<HistoryItem> items = new ArrayList<>();
        for (Contact c : to) {
            HistoryItem item = new HistoryItem(HistoryItem.TriggerType.Time, type, HistoryItem.HistoryItemKind.Item);
            item.recipient = c;
            item.name = name;
            item.content = "Hello";
            item.status = "Pending";
            item.scheduledDate = scheduled;
            item.creationDate = scheduled;
            item.triggerDate = scheduled;
            items.add(item);
        }
        HistoryStore.addEntries(items, context);
    }

    private void receivePending() {
        // This is an explicit broadcast to the receiver, as its alarm would send, and the
        // following idle runs it.
        context.sendBroadcast(new Intent(context, PendingMessagesReceiver.class));
        idle();
    }

    private static String statuses() {
        ArrayList<String> statuses = new ArrayList<>();
        // Statuses are joined in HistoryStore.history order, so each expected string lists the
        // entries in that order.
        for (HistoryItem item : HistoryStore.history) statuses.add(item.status);
        return String.join(", ", statuses);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ShadowAlarmManager alarms(Context context) {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /** The alarms set for the receiver. */
    static List<ShadowAlarmManager.ScheduledAlarm> alarmsFor(Context context, Class<?> receiver) {
        List<ShadowAlarmManager.ScheduledAlarm> found = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms(context).getScheduledAlarms()) {
            // An alarm belongs to a receiver when the intent saved in its PendingIntent names that
            // class as its component.
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                found.add(alarm);
            }
        }
        return found;
    }

    static Contact bob() {
        return new Contact("Bob", "555", "bob@localhost", Contact.ContactType.phoneDirectory);
    }

    static Contact ann() {
        return new Contact("Ann", "556", "ann@localhost", Contact.ContactType.bookmark);
    }

    /**
     * Saves an hourly time schedule created ageSeconds ago and due minutesLate minutes ago, and
     * sets its alarm as the schedules tab does.
     */
    static ReminderEvent schedule(Context context, int ageSeconds, int minutesLate, int repeats, Contact... to) {
        ReminderEvent evt = new ReminderEvent(ReminderEvent.EventType.Time);
        evt.title = "Meet";
        evt.note = "On [%DATE%] at [%HOUR%]";
        evt.time = Calendar.getInstance();
        // ageSeconds makes each schedule's creation time distinct, and getScheduleAtTime looks
        // schedules up by that time. A negative minutesLate puts the next time in the future.
        evt.time.add(Calendar.SECOND, -ageSeconds);
        evt.nextTime = Calendar.getInstance();
        evt.nextTime.add(Calendar.MINUTE, -minutesLate);
        evt.repeatCount = repeats;
        // Each repeat advances the next time by amount units of calendarField, here one hour.
        evt.calendarField = Calendar.HOUR;
        evt.amount = 1;
        for (Contact c : to) evt.conditions.add(c);
        ScheduleStore.addSchedule(evt, context);
        AlarmScheduler.schedule(context, evt);
        return evt;
    }

    static GreenMail startMail() {
        // The port, address and login match the mail settings device() stores, so the app's SMTPS
        // connection reaches this server.
        GreenMail mail = new GreenMail(new ServerSetup(465, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS));
        mail.setUser("me@localhost", "me", "secret");
        mail.start();
        return mail;
    }
}
