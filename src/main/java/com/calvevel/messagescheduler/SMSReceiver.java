/*
 * Records the outcome of each SMS sent by MessageSender.sendSms. It finds the HistoryItem from the
 * two creation-time extras, sets a status from the broadcast action and result code, then saves
 * history. Broadcasts that match no entry, or that carry any other action, are dropped without
 * saving.
 */
package com.calvevel.messagescheduler;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.calvevel.messagescheduler.premium.R;

import java.util.ArrayList;
import java.util.Calendar;

public class SMSReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        HistoryStore.loadHistory(context);

        if (intent != null) {

            // Missing extras read as 0; when no history item matches, handling ends with nothing
            // saved.
            HistoryItem historyItem = HistoryStore.findEntry(intent.getLongExtra("HistoryElementCreationDate", 0),
                    intent.getLongExtra("EventCreationDate", 0));

            if (historyItem == null) return;

            if (intent.getAction().equals("SMS_SENT")) {
                // RESULT_OK marks the item sent and may show a notification, and a generic failure
                // is treated as final. Every other code, such as no service, puts the item back to
                // pending and has PendingMessagesReceiver retry in 180,000 ms, three minutes.
                switch (getResultCode())
                {
                    case Activity.RESULT_OK:
                        historyItem.status = context.getResources().getString(R.string.msg_status_sent);
                        historyItem.sentDate = Calendar.getInstance();

                        if (AppSettings.notificationActivation) {
                            ArrayList<HistoryItem> items = new ArrayList<>();
                            items.add(historyItem);
                            HistoryWriter.showNotification(items, context);
                        }
                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        historyItem.status = context.getResources().getString(R.string.msg_status_not_sent);
                        break;
                    default:
                        historyItem.status = context.getResources().getString(R.string.msg_status_pending);
                        AlarmManager mgr;
                        mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        Intent i = new Intent(context, PendingMessagesReceiver.class);
                        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_ONE_SHOT);
                        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 180000, pi);

                        break;
                }
            } else if (intent.getAction().equals("SMS_DELIVERED")) {
                // Result codes other than these two leave the status unchanged, though history is
                // still saved.
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        historyItem.status = context.getResources().getString(R.string.msg_status_delivered);
                        break;
                    case Activity.RESULT_CANCELED:
                        historyItem.status = context.getResources().getString(R.string.msg_status_not_delivered);
                        break;
                }
            } else return;

            HistoryStore.saveHistory(context);
        }
    }

}
