/*
 * Sends the message of a ReminderEvent to each of its recipients: SMS go out one by one through
 * SmsManager, while valid email addresses are gathered into a single mail sent through MailSender.
 * Before sending, replacePlaceholders puts the current date and time into the text. Each message
 * is recorded as a HistoryItem in HistoryStore. SMS outcomes come back later through the SMS_SENT
 * and SMS_DELIVERED broadcasts that SMSReceiver handles, matched by the item's trigger and
 * creation times. Mail that cannot go out stays in history for PendingMessagesReceiver, which
 * sendEvent schedules one second later through AlarmManager.
 */
package com.calvevel.messagescheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.util.Log;

import com.calvevel.messagescheduler.premium.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.IllegalFormatException;

public class MessageSender {

    /**
     * Used for the PendingIntents, the retry alarm and sendSms placeholders; sendEvent uses its
     * own context parameter for strings and history.
     */
    Context context;
    AlarmManager alarmManager;
    /**
     * Shared by every instance and incremented before each PendingIntent, so each sent and
     * delivered intent gets its own request code. With FLAG_CANCEL_CURRENT, reusing a code for the
     * same action would cancel the earlier message's callback along with its extras. For example,
     * starting from 0, one sendSms call uses 1 for sent and 2 for delivered.
     */
    private static int requestCode = 0;

    public MessageSender(Context context) {
        this.context = context;
    }

    public String replacePlaceholders(Context context, String rawMessage) {
        String message;
        Calendar time = Calendar.getInstance();

        // Pads to two digits, so 7 becomes "07".
        DecimalFormat formatter=new DecimalFormat("00");
        // Indexed 0 to 11 to match Calendar.MONTH, which counts January as 0.
        ArrayList<String> months = new ArrayList<String>();

        months.add(0, context.getResources().getString(R.string.month_january));
        months.add(1, context.getResources().getString(R.string.month_february));
        months.add(2, context.getResources().getString(R.string.month_march));
        months.add(3, context.getResources().getString(R.string.month_april));
        months.add(4, context.getResources().getString(R.string.month_may));
        months.add(5, context.getResources().getString(R.string.month_june));
        months.add(6, context.getResources().getString(R.string.month_july));
        months.add(7, context.getResources().getString(R.string.month_august));
        months.add(8, context.getResources().getString(R.string.month_september));
        months.add(9, context.getResources().getString(R.string.month_october));
        months.add(10, context.getResources().getString(R.string.month_november));
        months.add(11, context.getResources().getString(R.string.month_december));

        // Both tokens are regular expressions, so their brackets are escaped. For example, day 5
        // with Calendar.MONTH 2 gives "05 ", then the month_march string, a space and the year;
        // 9:07 gives "09", the separator_hours string, then "07". Text without either token is
        // returned unchanged.
        message = rawMessage.
                replaceAll("\\[%DATE%\\]", formatter.format(time.get(Calendar.DAY_OF_MONTH)) + " " + months.get(time.get(Calendar.MONTH)) + " " +time.get(Calendar.YEAR)).
                replaceAll("\\[%HOUR%\\]", formatter.format(time.get(Calendar.HOUR_OF_DAY)) + context.getResources().getString(R.string.separator_hours) + formatter.format(time.get(Calendar.MINUTE)));

        return message;
    }

    public  void sendSms(String number, String message, Long historyElementCreationDate, long eventCreationDate ) {
        // These action strings are the ones SMSReceiver compares against to tell a sent report
        // from a delivery report.
        String SENT = "SMS_SENT";
        String DELIVERED = "SMS_DELIVERED";
        SmsManager sm = SmsManager.getDefault();
        ArrayList<PendingIntent> sentPI = new ArrayList<>();
        ArrayList<PendingIntent> deliveredPI = new ArrayList<>();
        String finalMessage = replacePlaceholders(context, message);

        // divideMessage splits text too long for one SMS, and the number of parts chooses between
        // the single-part and multipart calls below.
        ArrayList<String> multiParts = sm.divideMessage(finalMessage);

        // The two extras identify the HistoryItem, which lets SMSReceiver find it with
        // HistoryStore.findEntry and update its status.
        Intent sentInt = new Intent(SENT);
        sentInt.putExtra("HistoryElementCreationDate", historyElementCreationDate);
        sentInt.putExtra("EventCreationDate", eventCreationDate);

        Intent deliverInt = new Intent(DELIVERED);
        deliverInt.putExtra("HistoryElementCreationDate", historyElementCreationDate);
        deliverInt.putExtra("EventCreationDate", eventCreationDate);

        try {
            if (multiParts.size() == 1) {
                PendingIntent sentPendingIntent, deliverPendingIntent;
                requestCode++;
                sentPendingIntent = PendingIntent.getBroadcast(context, requestCode, sentInt, PendingIntent.FLAG_CANCEL_CURRENT);
                requestCode++;
                deliverPendingIntent = PendingIntent.getBroadcast(context, requestCode, deliverInt, PendingIntent.FLAG_CANCEL_CURRENT);
                sm.sendTextMessage(number, null, finalMessage, sentPendingIntent, deliverPendingIntent);
             } else {
                // Each list holds one intent, not one per part, and uses the same request-code
                // scheme as the single-part branch.
                requestCode++;
                sentPI.add(PendingIntent.getBroadcast(context, requestCode, sentInt,PendingIntent.FLAG_CANCEL_CURRENT));
                requestCode++;
                deliveredPI.add(PendingIntent.getBroadcast(context, requestCode, deliverInt,PendingIntent.FLAG_CANCEL_CURRENT));
                sm.sendMultipartTextMessage(number, null, multiParts, sentPI, deliveredPI);
            }
        } catch (IllegalFormatException e) {
            Log.e("Error", e.getMessage());
        }
    }

    /**
     * Returns false when the event has no conditions, or when its type is neither Time nor
     * Location. Since the type is the same for every recipient, the first recipient with a phone
     * number or valid email returns false before anything is sent. In every other case it returns
     * true, whatever the sending outcome.
     */
    public boolean sendEvent(ReminderEvent event, Context context) {
        MailSender sender = new MailSender();
        ArrayList<String> recipients = new ArrayList<String>();
        ArrayList<HistoryItem> messagesBatch = new ArrayList<>();

        if (event.conditions.size() == 0) return false;

        //replace placeholders
        String message = replacePlaceholders(context, event.note);

        //reinitialize requestCode
        if (HistoryStore.history.size() == 0 || requestCode == Integer.MAX_VALUE) requestCode = 0;

        // One timestamp for every item created in this call. PendingMessagesReceiver merges
        // adjacent pending mails with equal scheduledDate into one message, so this event's email
        // recipients stay together on retry.
        Calendar scheduledTime = Calendar.getInstance();
        for (int i = 0; i < event.conditions.size(); i++) {

            //add all stored SMS events to pending queue and dispatch them
            if (event.conditions.get(i).phone != null && !(event.conditions.get(i).phone.equals(""))) {
                HistoryItem item = null;

                if (event.getType().equals(HistoryItem.TriggerType.Time.toString())) {
                    item = new HistoryItem(HistoryItem.TriggerType.Time, HistoryItem.MessageType.SMS, HistoryItem.HistoryItemKind.Item);

                } else if (event.getType().equals(HistoryItem.TriggerType.Location.toString())) {
                    item = new HistoryItem(HistoryItem.TriggerType.Location, HistoryItem.MessageType.SMS, HistoryItem.HistoryItemKind.Item);
                } else return false;
                item.recipient = event.conditions.get(i);
                item.creationDate = event.time;
                item.name = event.title;
                item.content = message;
                item.scheduledDate = scheduledTime;
                // SMS items start with the unknown status, which SMSReceiver replaces when the
                // sent broadcast arrives.
                item.status = context.getString(R.string.msg_status_unknown);
                item.triggerDate = Calendar.getInstance();

                //add entry to history and send it
                HistoryStore.addEntry(item, context, false);
                // triggerDate and creationDate travel as the two extras, and this pair is the key
                // SMSReceiver uses to find the item.
                sendSms(item.recipient.phone, message, item.triggerDate.getTimeInMillis(), item.creationDate.getTimeInMillis());
                HistoryStore.saveHistory(context);
            }

            // Email recipients are only collected here; one mail goes to all of them after the
            // loop.
            if (event.conditions.get(i).email != null && MailSender.isValidAddress(event.conditions.get(i).email)) {
                HistoryItem item;
                recipients.add(event.conditions.get(i).email);
                if (event.getType().equals(HistoryItem.TriggerType.Time.toString())) {
                    item = new HistoryItem(HistoryItem.TriggerType.Time, HistoryItem.MessageType.email, HistoryItem.HistoryItemKind.Item);

                } else if (event.getType().equals(HistoryItem.TriggerType.Location.toString())) {
                    item = new HistoryItem(HistoryItem.TriggerType.Location, HistoryItem.MessageType.email, HistoryItem.HistoryItemKind.Item);
                } else return false;
                item.recipient = event.conditions.get(i);
                item.name = event.title;
                item.creationDate = event.time;
                // Pending remains the status when no connection is found; PendingMessagesReceiver
                // later retries the entries that HistoryStore.getPendingEntries returns.
                item.status = context.getResources().getString(R.string.msg_status_pending);
                item.content = message;
                item.scheduledDate = scheduledTime;
                item.triggerDate = Calendar.getInstance();
                messagesBatch.add(item);
            }
        }

        boolean launchPendingMsgService = false;

        if (recipients.size() > 0) {

            //try now if Internet where available, attempting the two ping addresses of the settings
            boolean internetReception = HistoryStore.ping(AppSettings.pingHost1) || HistoryStore.ping(AppSettings.pingHost2);

            if (!internetReception) {
                launchPendingMsgService = true;
            } else {

                sender.setRecipients(recipients.toArray(new String[recipients.size()]));
                sender.setFromAddress(AppSettings.email);
                sender.setSubject(event.title);
                // Unless disableMailAdd is set, the email_add string is appended after a blank
                // line.
                if (AppSettings.disableMailAdd) {
                    sender.setBody(message);
                }
                else sender.setBody(message + "\n\n" + context.getResources().getString(R.string.email_add));

                boolean send;
                try {
                    send = sender.send();
                    // On success, every mail item is marked sent with the current time, and one
                    // notification covers the whole batch when notifications are enabled.
                    if (send) {

                        // update HistoryStore
                        for (HistoryItem entry : messagesBatch) {
                            entry.status = context.getResources().getString(R.string.msg_status_sent);
                            entry.sentDate = Calendar.getInstance();
                        }
                        if (AppSettings.notificationActivation) {
                            HistoryWriter.showNotification(messagesBatch, context);
                        }
                    } else {
                        for (HistoryItem item : messagesBatch) {
                            item.status = context.getResources().getString(R.string.msg_status_not_sent);
                            if (Main.logLevel>=1) Log.d("Mail","Could not send mail: From " + sender.getFromAddress() + " to (1st recipient) " + sender.getRecipients()[0] + " ");
                        }
                    }
                } catch (Exception e) {
                    for (HistoryItem item : messagesBatch) {
                        item.status = context.getResources().getString(R.string.msg_status_not_sent) + ": " + e.getMessage();
                    }
                    Log.e("Mail", "Could not send email: " + e.getMessage(), e);
                }
                // let PendingMessagesReceiver process whatever is still pending
                launchPendingMsgService = true;
            }
            // Email items enter history only here, after their status is set, and only when there
            // was at least one email recipient.
            HistoryStore.addEntries(messagesBatch, context);
        }

        if (launchPendingMsgService) {
            // Request code 0 with this Intent is the same PendingIntent that
            // PendingMessagesReceiver and SMSReceiver use, so setting it replaces any alarm
            // already set for the receiver. RTC does not wake a sleeping device, so the receiver
            // may run later than one second.
            alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(this.context, PendingMessagesReceiver.class);
            PendingIntent pi = PendingIntent.getBroadcast(this.context, 0, i, PendingIntent.FLAG_ONE_SHOT);
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pi);
        }

        return true;
    }

}
