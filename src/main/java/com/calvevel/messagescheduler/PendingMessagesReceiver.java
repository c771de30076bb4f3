/*
 * Retries the messages that HistoryStore still lists as pending, when an alarm set by
 * MessageSender, SMSReceiver or this class fires. onReceive loads settings and history and hands
 * the work to a background AsyncTask, which handles email first and then SMS. Email entries past
 * their deadline, or all of them when delayed mail is off, are marked not sent. The rest are sent
 * in batches if a ping succeeds; otherwise the receiver reschedules itself five minutes later. SMS
 * entries are either expired or resent through MessageSender.sendSms, whose results reach
 * SMSReceiver, and history is saved and its listener notified after statuses change.
 */
package com.calvevel.messagescheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.calvevel.messagescheduler.premium.R;

import java.util.ArrayList;
import java.util.Calendar;

public class PendingMessagesReceiver extends BroadcastReceiver {

    Context context;
    /**
     * One hour in milliseconds; the AppSettings deadlines are in hours, so a deadline of 2 allows
     * 7,200,000 ms after the scheduled date.
     */
    final int hourMillis = 3600000;
    /**
     * Five minutes, the wait before trying again when neither ping host answers.
     */
    final int retryDelayMillis = 300*1000;

	@Override
	public void onReceive(Context context, Intent intent) {
        this.context = context;
        // Settings load only once per process, so any values already in memory are kept.
        AppSettings.loadSettings(context);
        HistoryStore.loadHistory(context);

        if (Main.logLevel == 2) {
            Toast.makeText(context, "Pending Messages Receiver up...", Toast.LENGTH_SHORT).show();
        }

        SendTask sendTask = new SendTask();
        // Sending involves pings and network mail, so it runs off the main thread.
        sendTask.execute();
	}

    private void sendPendingMessages() {

        //try email reception
        ArrayList<HistoryItem> pendingEntries = new ArrayList();
        // Expiry is measured from scheduledDate, not from the last attempt. For example, with
        // deadlineDelayedMails 1, an entry scheduled 61 minutes ago exceeds 3,600,000 ms and is
        // marked not sent.
        pendingEntries.addAll(HistoryStore.getPendingEntries(context, HistoryItem.MessageType.email));
        Calendar now = Calendar.getInstance();
        for (HistoryItem item: pendingEntries) {
            if (now.getTimeInMillis() - item.scheduledDate.getTimeInMillis() > AppSettings.deadlineDelayedMails * hourMillis) {
                item.status = context.getString(R.string.msg_status_not_sent);
                HistoryStore.saveHistory(context);
                HistoryStore.notifyListener();
            }
        }
        pendingEntries.clear();

        // The list is queried again so the steps below work on it after the expiry pass has
        // changed statuses.
        pendingEntries.addAll(HistoryStore.getPendingEntries(context, HistoryItem.MessageType.email));
        if (pendingEntries.size() > 0) {
            if (!AppSettings.allowDelayedMails) {
                for (HistoryItem entry: pendingEntries) {
                    entry.status = context.getString(R.string.msg_status_not_sent);
                }
                HistoryStore.saveHistory(context);
                HistoryStore.notifyListener();
            } else {

                boolean internetReception = HistoryStore.ping(AppSettings.pingHost1) || HistoryStore.ping(AppSettings.pingHost2);

                if (!internetReception) {
                    // This uses the same intent and request code 0 as the alarms set by
                    // MessageSender and SMSReceiver, so it replaces any alarm already set for this
                    // receiver.
                    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    Intent i = new Intent(context, PendingMessagesReceiver.class);
                    PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_ONE_SHOT);
                    am.set(AlarmManager.RTC, System.currentTimeMillis() + retryDelayMillis, pi);
                } else {
                    // Entries are grouped as they come, one mail per run of equal scheduledDate
                    // values. For example, times A, A, B give one mail to two recipients and then
                    // one to one recipient; A, B, A give three mails, because only adjacent
                    // entries are merged.
                    Calendar nextDate = Calendar.getInstance();
                    nextDate.setTimeInMillis(pendingEntries.get(0).scheduledDate.getTimeInMillis());
                    ArrayList<HistoryItem> batch=new ArrayList<HistoryItem>();
                    for (HistoryItem entry : pendingEntries) {
                        if (entry.scheduledDate.getTimeInMillis() != nextDate.getTimeInMillis()) {
                            sendEmailBatch(batch);
                            nextDate.setTimeInMillis(entry.scheduledDate.getTimeInMillis());
                            batch.clear();
                        }
                        batch.add(entry);

                    }
                    // Sends the last group, which the loop never sends itself.
                    sendEmailBatch(batch);
                    HistoryStore.saveHistory(context);
                    HistoryStore.notifyListener();
                }
            }
        }

        //try SMS reception
        pendingEntries.clear();
        pendingEntries.addAll(HistoryStore.getPendingEntries(context, HistoryItem.MessageType.SMS));
        if (pendingEntries.size() > 0) {
            if (!AppSettings.allowDelayedSms) {
                for (HistoryItem entry: pendingEntries) {
                    entry.status = context.getString(R.string.msg_status_not_sent);
                }
                HistoryStore.saveHistory(context);
                HistoryStore.notifyListener();
            } else {
                MessageSender messageSender = new MessageSender(context);
                for (HistoryItem entry : pendingEntries) {
                    // Each SMS is checked against its own deadline, and no ping is made first. A
                    // resent entry keeps its status until SMSReceiver reports the result.
                    if (System.currentTimeMillis() - entry.scheduledDate.getTimeInMillis() > AppSettings.deadlineDelayedSms * hourMillis){
                        entry.status = context.getString(R.string.msg_status_not_sent);
                    } else {
                        // Passing the stored trigger and creation times reuses the same history
                        // key, so SMSReceiver updates this existing entry rather than a new one.
                        messageSender.sendSms(entry.recipient.phone, entry.content, entry.triggerDate.getTimeInMillis(), entry.creationDate.getTimeInMillis());
                    }
                }
                HistoryStore.saveHistory(context);
                HistoryStore.notifyListener();
            }
        }
    }

    /**
     * Sends one mail to every entry's address, using the first entry's name as subject and its
     * content as body. On success all entries get the sent status and time; otherwise they are
     * marked not sent, with the exception message added when one was thrown. An empty batch throws
     * inside the try and changes no entry.
     */
    private void sendEmailBatch(ArrayList<HistoryItem> batch) {
        MailSender sender = new MailSender();
        ArrayList<String> recipients = new ArrayList<String>();
        for (HistoryItem entry : batch) {
            recipients.add(entry.recipient.email);
        }
        try {
            sender.setRecipients(recipients.toArray(new String[recipients.size()]));
            sender.setFromAddress(AppSettings.email);
            sender.setSubject(batch.get(0).name);
            sender.setBody(AppSettings.disableMailAdd?batch.get(0).content :
                    batch.get(0).content + "\n\n" + context.getResources().getString(R.string.email_add));

            boolean send;

            send = sender.send();


            if (send) {
                for (HistoryItem entry : batch) {
                    entry.status = context.getResources().getString(R.string.msg_status_sent);
                    entry.sentDate = Calendar.getInstance();
                }

                if (AppSettings.notificationActivation) {
                    HistoryWriter.showNotification(batch, context);
                }
            } else {
                for (HistoryItem entry : batch) {
                    entry.status = context.getResources().getString(R.string.msg_status_not_sent);
                }
            }
        } catch (Exception e) {
            for (HistoryItem entry : batch) {
                entry.status = context.getResources().getString(R.string.msg_status_not_sent) + ": " + e.getMessage();
            }
            Log.e("MailApp", "Could not send email", e);
        }
    }

    /**
     * Returns a fixed string and leaves the other callbacks empty; its only effect is running
     * sendPendingMessages.
     */
    private class SendTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            sendPendingMessages();
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
        }

        @Override
        protected void onPreExecute() {}

        @Override
        protected void onProgressUpdate(Void... values) {}
    }

}
