/*
 * Holds the app's settings as static fields shared across the process, read from and written to
 * the private "SETTINGS" SharedPreferences file. loadSettings fills the fields once per process,
 * and saveSettings writes every field back, so code that edits a field must call saveSettings for
 * the change to survive a restart. A single SettingsListener, registered through setListener,
 * hears about changes only when notifyListener is called; neither loadSettings nor saveSettings
 * calls it. MessageSender and PendingMessagesReceiver read the fields directly, so loadSettings
 * must have run before they rely on stored values.
 */
package com.calvevel.messagescheduler;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppSettings {

    /**
     * Sole target of notifyListener; setListener replaces it rather than adding to it.
     */
    private static SettingsListener listener;
    /**
     * Guards loadSettings so it reads preferences only on its first call in the process; later
     * calls keep the in-memory values even if the stored file has changed since.
     */
    private static boolean settingsLoaded;
    static boolean eventsDataUpgraded=false;
    static boolean notificationActivation;
    static boolean notificationVibration;
    static boolean gpsLocation = true;
    /**
     * The initializer applies only until loadSettings runs; when the stored key is missing,
     * loading sets 20, not 30.
     */
    static int geofenceMargin = 30;

    static boolean googleServiceWarningOff;
    static boolean googleServiceWarningOffCopy;
    static String smtpServer="";
    static String smtpPort="";
    static String mailUser="";
    static String mailPassword="";
    static String email="";
    static boolean allowDelayedMails = true;
    /**
     * Read by PendingMessagesReceiver as a number of hours: a pending email whose scheduled time
     * is further back than this is marked not sent. For example, 1 gives a limit of 3,600,000 ms.
     */
    static int deadlineDelayedMails = 1;
    static boolean allowDelayedSms = true;
    /**
     * The same hour-based limit as deadlineDelayedMails, applied to pending SMS.
     */
    static int deadlineDelayedSms = 1;
    /**
     * When true, mail bodies omit the email_add string that is otherwise appended after a blank
     * line; loading keeps a stored true only at Main.licenseLevel 1.
     */
    static boolean disableMailAdd;
    static String titleTag1 = "", titleTag2 ="", titleTag3 ="", titleTag4 ="";
    static String textTag1 = "", textTag2 ="", textTag3 ="", textTag4 ="";
    static int pendingNotificationNumber;
    /**
     * The ping command and the two addresses whose answer tells that the Internet is reachable.
     */
    static String pingCommand = "/system/bin/ping";
    /**
     * MessageSender and PendingMessagesReceiver try these in order, and the second host is pinged
     * only when the first ping returns false.
     */
    static String pingHost1 = "8.8.8.8", pingHost2 = "8.8.4.4";

    /**
     * Restored from a JSON string array under PENDING_NOTIFICATION_RECIPIENTS and written back by
     * saveSettings.
     */
    static ArrayList<String> pendingRecipients = new ArrayList<>();

    /**
     * Does nothing when no listener is set.
     */
    public static void notifyListener() {
        if (listener != null) listener.onSettingsChanged();
    }

    public static void saveSettings(Context context) {
        SharedPreferences settings = context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("EVENTS_DATA_UPGRADE_V1_1", eventsDataUpgraded);
        editor.putBoolean("NOTIFICATION_ACTIVATION", notificationActivation);
        editor.putBoolean("NOTIFICATION_VIBRATION", notificationVibration);
        editor.putBoolean("GPS_LOCATION", gpsLocation);
        editor.putInt("PENDING_NOTIFICATION_NUMBER", pendingNotificationNumber);
        editor.putString("SMTP_SERVER", smtpServer);
        editor.putString("SMTP_PORT", smtpPort);
        editor.putString("MAIL_USER", mailUser);
        editor.putString("MAIL_PASSWORD", mailPassword);
        editor.putString("EMAIL", email);
        editor.putBoolean("DISABLE_MAIL_ADD", disableMailAdd);
        editor.putBoolean("ALLOW_DELAYED_MAILS", allowDelayedMails);
        editor.putInt("DEADLINE_DELAYED_MAILS", deadlineDelayedMails);
        editor.putInt("DEADLINE_DELAYED_SMS", deadlineDelayedSms);
        editor.putBoolean("ALLOW_DELAYED_SMS", allowDelayedSms);
        editor.putBoolean("DISABLE_GOOGLE_SERVICE_WARNING", googleServiceWarningOff);
        editor.putBoolean("DISABLE_MAIL_SETTINGS_WARNING", googleServiceWarningOffCopy);
        editor.putString("PING_COMMAND", pingCommand);
        editor.putString("PING_HOST_1", pingHost1);
        editor.putString("PING_HOST_2", pingHost2);
        editor.putInt("GEOFENCE_MARGIN", geofenceMargin);
        editor.putString("TEXT_TAG_BUTTON_1", textTag1);
        editor.putString("TEXT_TAG_BUTTON_2", textTag2);
        editor.putString("TEXT_TAG_BUTTON_3", textTag3);
        editor.putString("TEXT_TAG_BUTTON_4", textTag4);
        editor.putString("TITLE_TAG_BUTTON_1", titleTag1);
        editor.putString("TITLE_TAG_BUTTON_2", titleTag2);
        editor.putString("TITLE_TAG_BUTTON_3", titleTag3);
        editor.putString("TITLE_TAG_BUTTON_4", titleTag4);

        Gson jsonConverter = new Gson();
        // A shallow copy of the list is serialized, so the JSON reflects the list's contents at
        // this call.
        String recipientsJson = jsonConverter.toJson(pendingRecipients.clone());
        editor.putString("PENDING_NOTIFICATION_RECIPIENTS", recipientsJson);
        // apply() updates the in-memory preferences at once and writes the file in the background,
        // so no success or error is reported here.
        editor.apply();
    }

    /**
     * Passing null turns notification off.
     */
    public static void setListener(SettingsListener settingsListener) {
        listener = settingsListener;
    }

    public static void loadSettings(Context context) {
        if (!settingsLoaded) {
            SharedPreferences settings = context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
            eventsDataUpgraded = settings.getBoolean("EVENTS_DATA_UPGRADE_V1_1", false);
            notificationActivation = settings.getBoolean("NOTIFICATION_ACTIVATION", true);
            notificationVibration = settings.getBoolean("NOTIFICATION_VIBRATION", false);
            pendingNotificationNumber = settings.getInt("PENDING_NOTIFICATION_NUMBER", 0);
            gpsLocation = settings.getBoolean("GPS_LOCATION", true);
            smtpServer = settings.getString("SMTP_SERVER", "");
            smtpPort = settings.getString("SMTP_PORT", "");
            mailUser = settings.getString("MAIL_USER", "");
            mailPassword = settings.getString("MAIL_PASSWORD", "");
            email = settings.getString("EMAIL", "");
            // The stored DISABLE_MAIL_ADD value counts only at license level 1. Any other level
            // forces the appended text back on, and the next saveSettings then stores false.
            if (Main.licenseLevel == 1) {
                disableMailAdd = settings.getBoolean("DISABLE_MAIL_ADD", false);
            } else disableMailAdd = false;

            allowDelayedMails = settings.getBoolean("ALLOW_DELAYED_MAILS", true);
            deadlineDelayedMails = settings.getInt("DEADLINE_DELAYED_MAILS", 1 );
            allowDelayedSms = settings.getBoolean("ALLOW_DELAYED_SMS", true);
            deadlineDelayedSms = settings.getInt("DEADLINE_DELAYED_SMS", 1 );
            googleServiceWarningOff = settings.getBoolean("DISABLE_GOOGLE_SERVICE_WARNING", false);
            googleServiceWarningOffCopy = settings.getBoolean("DISABLE_MAIL_SETTINGS_WARNING", false);
            geofenceMargin = settings.getInt("GEOFENCE_MARGIN", 20);
            pingCommand = settings.getString("PING_COMMAND", "/system/bin/ping");
            pingHost1 = settings.getString("PING_HOST_1", "8.8.8.8");
            pingHost2 = settings.getString("PING_HOST_2", "8.8.4.4");
            textTag1 = settings.getString("TEXT_TAG_BUTTON_1", "");
            textTag2 = settings.getString("TEXT_TAG_BUTTON_2", "");
            textTag3 = settings.getString("TEXT_TAG_BUTTON_3", "");
            textTag4 = settings.getString("TEXT_TAG_BUTTON_4", "");
            titleTag1 = settings.getString("TITLE_TAG_BUTTON_1", "TAG1");
            titleTag2 = settings.getString("TITLE_TAG_BUTTON_2", "TAG2");
            titleTag3 = settings.getString("TITLE_TAG_BUTTON_3", "TAG3");
            titleTag4 = settings.getString("TITLE_TAG_BUTTON_4", "TAG4");

            // The key is absent until the first save; in that case the list keeps whatever it
            // already held.
            if (settings.contains("PENDING_NOTIFICATION_RECIPIENTS")) {
                String json = settings.getString("PENDING_NOTIFICATION_RECIPIENTS", null);
                List<String> recipients = Arrays.asList(new Gson().fromJson(json, String[].class));
                pendingRecipients.clear();
                pendingRecipients.addAll(new ArrayList<>(recipients));
            }
            // The flag is set only after every field has been read, so an exception while parsing
            // the recipients leaves it false, and the next call reads everything again.
            settingsLoaded = true;
        }
    }

    public interface SettingsListener {
        void onSettingsChanged();
    }
}
