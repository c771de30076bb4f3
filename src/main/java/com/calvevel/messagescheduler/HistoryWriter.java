package com.calvevel.messagescheduler;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.calvevel.messagescheduler.premium.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/**
 * Builds the single history notification, ID 100, summarising recipients added since Main last
 * reset the pending count.
 */
public class HistoryWriter {



    /*****************************************************************************************************************************************
     * NOTIFICATIONS - PERMANENT
     *****************************************************************************************************************************************/

    public static void showNotification(ArrayList<HistoryItem> addedItems, Context context){


        // A count of 0 means Main.onResume reset it, so the old names are dropped. Otherwise new
        // names add to the previous ones.
        if(AppSettings.pendingNotificationNumber == 0){
            AppSettings.pendingRecipients.clear();
        }

        for(HistoryItem item:addedItems){
            AppSettings.pendingRecipients.add(item.recipient.name);
        }

        // Counts duplicates: Ann, Ann, Bob gives 3.
        AppSettings.pendingNotificationNumber = AppSettings.pendingRecipients.size();

        //blank builder to be instantiated
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);

        //the small icon of the notification
        notificationBuilder.setSmallIcon(R.drawable.ic_bird_notification);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setOnlyAlertOnce(true);

        if(AppSettings.notificationVibration) notificationBuilder.setVibrate(new long[]{0,1000});

        //this contains the smart summary of recipients type1 (name1 (2), name2)
        String notifContent = context.getResources().getString(R.string.notif_to) + " ";

        // HashSet order is unspecified, so the order of names in the text can vary.
        HashSet<String> uniqueRecipients = new HashSet<>(AppSettings.pendingRecipients);

        for(String recipientName :uniqueRecipients){

            int recipientsCount = Collections.frequency(AppSettings.pendingRecipients, recipientName);

            // A name sent more than once gets its count: Ann twice becomes "Ann (2) ".
            if(recipientsCount > 1){
                notifContent += (recipientName + " (" + Collections.frequency(AppSettings.pendingRecipients, recipientName)+ ") ");
            }else{
                notifContent = notifContent + recipientName;
            }

            notifContent = (notifContent + context.getResources().getString(R.string.separator_recipientList)) + " ";
        }

        // Two characters only match a one-character separator. With no recipients at all, the
        // characters removed come from the prefix instead.
        notifContent = notifContent.substring(0, notifContent.length()-2);//removes the trailing separator and space

        notificationBuilder.setContentText(notifContent);

        //the title is internationalized and varies depending on how many items are pending
        String notifTitle;

        if(AppSettings.pendingNotificationNumber > 1){

            notifTitle = String.format(context.getResources().getString(R.string.notif_title_multiple), AppSettings.pendingNotificationNumber);
        }
        else notifTitle = context.getResources().getString(R.string.notif_title_single);

        notificationBuilder.setContentTitle(notifTitle);

        Intent intent = new Intent(context, Main.class);
        // Tab 1 is history because of the page order in Main.setupPager.
        intent.putExtra("Tab", 1);//sends in intent the request to go on Tab 1 (history)

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(Main.class);

        // Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(intent);
        // FLAG_UPDATE_CURRENT puts this intent's extras into any existing PendingIntent with
        // request code 0.
        PendingIntent resultPendingIntent =stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder.setContentIntent(resultPendingIntent);//This is where intent and pending intent finally get attached to the notification

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed ID 100 replaces the previous notification instead of adding another.
        notificationManager.notify(100, notificationBuilder.build());//This is where the notification with ID 100 finally gets pushed on Android

        /*****************************************************************************************************************************************
         * SAVE PENDING NOTIFICATIONS
         *****************************************************************************************************************************************/
        AppSettings.saveSettings(context);
    }
}
