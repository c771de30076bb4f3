/*
 * Drives the settings screen end to end under Robolectric: stored preferences show up in its
 * fields, the apply menu item validates and writes them, and cancel leaves them as they were. Each
 * test seeds the "SETTINGS" preferences file and then opens the screen through openSettings, which
 * goes via Main's menu so the screen gets the intent Main builds. Values are read back both from
 * AppSettings' static fields, which are the in-memory copy, and from the preferences file. That
 * lets a test tell a value that was applied from one that was only typed.
 */
package com.calvevel.messagescheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.location.LocationManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.calvevel.messagescheduler.premium.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


/**
 * The class-wide config installs the location manager shadow from LocEventsServiceTest, which the
 * apply test reads GPS status listeners through at its end.
 */
@Config(shadows = LocEventsServiceTest.GpsStatusLocationManager.class)
public class SettingsTest extends AppTest {

    @Test
    public void tabsShowTheStoredValues() {
        // commit writes synchronously, so the values are on disk before the screen is built and
        // reads them. Keys left out, such as the Google service warning, show their default.
        settings().edit().putBoolean("NOTIFICATION_VIBRATION", true).putBoolean("GPS_LOCATION", false)
                .putInt("GEOFENCE_MARGIN", 50).putInt("DEADLINE_DELAYED_SMS", 3)
                .putBoolean("DISABLE_MAIL_SETTINGS_WARNING", true)
                .putString("TITLE_TAG_BUTTON_2", "Home").putString("TEXT_TAG_BUTTON_2", "I am home")
                .putString("SMTP_SERVER", "smtp.example.org").putString("SMTP_PORT", "2525").commit();
        ActivitySettings screen = openSettings();

        assertTrue(checkBox(screen, R.id.checkBox_notificationVibration).isChecked());
        assertFalse(checkBox(screen, R.id.checkBox_enableGPS).isChecked());
        assertTrue(checkBox(screen, R.id.checkBox_disableWarningMailSettings).isChecked());
        assertFalse(checkBox(screen, R.id.checkBox_disableGoogleServiceWarning).isChecked());
        // Integers are stored as ints and shown as their decimal text.
        assertEquals("50", text(screen, R.id.editText_geofenceMargin));
        assertEquals("3", text(screen, R.id.editText_deadlineDelayedSMS));
        assertEquals("Home", text(screen, R.id.editView_NameTag2));
        assertEquals("I am home", text(screen, R.id.editView_TextTag2));
        assertEquals("smtp.example.org", text(screen, R.id.editView_smtpServer));
        assertEquals("2525", text(screen, R.id.editView_smtpPort));
    }

    @Test
    public void applyRefusesMarginUnder20ElseSavesAllAndTellsLocationService() {
        settings().edit().putInt("GEOFENCE_MARGIN", 50).putInt("DEADLINE_DELAYED_SMS", 3).commit();
        // The location service is already running before apply, so the final check can see that
        // apply reached it.
        LocEventsService service = Robolectric.buildService(LocEventsService.class).create().startCommand(0, 1).get();
        ActivitySettings screen = openSettings();
        edit(screen, R.id.editView_smtpServer, "smtp.example.org");
        edit(screen, R.id.editView_TextTag1, "On my way");

        edit(screen, R.id.editText_geofenceMargin, "19");
        // Margin 19 is one below the 20-meter floor, so apply shows the toast, keeps the screen
        // open and writes nothing: AppSettings keeps its empty server and the file still holds 50.
        shadowOf(screen).clickMenuItem(R.id.menu_apply);
        assertEquals("The geofence margin must be at least 20 meters.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals("", AppSettings.smtpServer);
        assertEquals(50, settings().getInt("GEOFENCE_MARGIN", 0));
        // An empty margin is refused as well, raising a second toast while the screen stays open.
        edit(screen, R.id.editText_geofenceMargin, "");
        shadowOf(screen).clickMenuItem(R.id.menu_apply);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(screen.isFinishing());

        // an empty deadline keeps the one in force
        edit(screen, R.id.editText_deadlineDelayedSMS, "");
        edit(screen, R.id.editText_geofenceMargin, "20");
        // With margin 20 apply goes through and finishes. The empty deadline field leaves the
        // stored 3 in place instead of clearing it, while the typed server and tag text are saved.
        shadowOf(screen).clickMenuItem(R.id.menu_apply);
        assertTrue(screen.isFinishing());
        assertEquals(20, settings().getInt("GEOFENCE_MARGIN", 0));
        assertEquals(3, settings().getInt("DEADLINE_DELAYED_SMS", 0));
        assertEquals("smtp.example.org", settings().getString("SMTP_SERVER", null));
        assertEquals("On my way", settings().getString("TEXT_TAG_BUTTON_1", null));
        // With GPS on, the service starts listening to the GPS status.
        LocationManager locationManager = context.getSystemService(LocationManager.class);
        assertTrue(shadowOf(locationManager).getGpsStatusListeners().contains(service));
    }

    @Test
    public void cancelKeepsTheOldValues() {
        ActivitySettings screen = openSettings();
        edit(screen, R.id.editText_geofenceMargin, "99");
        edit(screen, R.id.editView_smtpServer, "smtp.example.org");
        checkBox(screen, R.id.checkBox_enableNotifications).setChecked(false);
        shadowOf(screen).clickMenuItem(R.id.menu_cancel);
        assertTrue(screen.isFinishing());
        // 20, the empty server and notifications on are the values in force before editing, and
        // after cancel both AppSettings and the file still hold them.
        assertEquals(20, AppSettings.geofenceMargin);
        assertEquals("", AppSettings.smtpServer);
        assertTrue(AppSettings.notificationActivation);
        assertEquals(20, settings().getInt("GEOFENCE_MARGIN", 0));
        assertEquals("", settings().getString("SMTP_SERVER", null));
    }

    /** Opens the settings the way the user does, from Main's menu. */
    private ActivitySettings openSettings() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        // getNextStartedActivity returns the intent Main's menu started, so building the screen
        // from it reproduces the user's launch.
        return Robolectric.buildActivity(ActivitySettings.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
    }

    private SharedPreferences settings() {
        // Mode 0 is MODE_PRIVATE, and this is the same file TimeFireTest.device writes the mail
        // settings to.
        return context.getSharedPreferences("SETTINGS", 0);
    }

    private static CheckBox checkBox(ActivitySettings screen, int id) {
        // The return type is inferred, so an id whose view is not a CheckBox fails here with a
        // ClassCastException.
        return screen.findViewById(id);
    }

    private static String text(ActivitySettings screen, int id) {
        // The cast to TextView also covers EditText fields, since they extend it.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void edit(ActivitySettings screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
