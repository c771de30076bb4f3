/*
 * Drives LocEventsService with simulated network fixes on a north-south line through location
 * fences at latitude 45. It checks the SMS sent on each crossing, history entries, how a fence's
 * end direction flips when it is armed and when it fires, and how repeats are consumed. It also
 * checks provider update intervals by distance, the choice of the better fix, the conditions for
 * starting updates, the GPS switch and the GPS timeout alarm. Fences are schedules in
 * ScheduleStore, which the service reloads, so tests read them through schedule and save after
 * changing them. Each fix comes one simulated second after the last.
 */
package com.calvevel.messagescheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.CheckBox;

import com.calvevel.messagescheduler.ReminderEvent.Direction;
import com.calvevel.messagescheduler.premium.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

/** Job 7: LocEventsService watching the location schedules with Robolectric's LocationManager. */
@Config(shadows = LocEventsServiceTest.GpsStatusLocationManager.class)
public class LocEventsServiceTest extends AppTest {

    /**
     * The platform keeps GpsStatus listeners for apps that target SDK 30 or lower (this one
     * targets 25); Robolectric's LocationManager refuses them on any SDK above 30.
     */
    @Implements(LocationManager.class)
    public static class GpsStatusLocationManager extends ShadowLocationManager {
        /**
         * Adds to the shadow's own listener set, so getGpsStatusListeners reports it; the result
         * is false for a listener already added.
         */
        @Implementation
        protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
            return listeners().add(listener);
        }

        @Implementation
        protected void removeGpsStatusListener(GpsStatus.Listener listener) {
            listeners().remove(listener);
        }

        private HashSet<GpsStatus.Listener> listeners() {
            // Reads the shadow's private gpsStatusListeners set by reflection, so adding and
            // removing both work on the set that getGpsStatusListeners returns.
            return ReflectionHelpers.getField(this, "gpsStatusListeners");
        }
    }

    /** Metres in a degree of latitude at 45° N, where the fences are. */
    private static final double METRES_PER_DEGREE = 111132;
    private LocationManager locationManager;
    private ShadowApplication application;
    /**
     * Time of the last simulated fix, in ms from 0; moveTo adds 1000 before each fix, so the first
     * one is at 1000.
     */
    private long fixTime;

    @Before
    public void device() {
        // Runs AsyncTasks at once on the calling thread, so their work has finished by the time
        // the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        application = shadowOf(RuntimeEnvironment.getApplication());
        application.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager = context.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Clears a sent message left over from an earlier test, so a null result means nothing was
        // sent in this test.
        sms().clearLastSentTextMessageParams();
        smsService();
    }

    @Test
    public void crossingTheFenceSendsTheMessageThenRearmsAndConsumesTheRepeats() {
        // priority holds the radius (200 m), and repeats 1 means two sends in all.
        fence(Direction.IN, 200, 1, "I am home");
        startService();
        moveTo(1000);
        // 1000 m out is well past the radius, so the IN fence is armed and now waits for an inward
        // crossing.
        assertEquals(Direction.OUT, schedule(0).endDirection);
        assertNull(sms().getLastSentTextMessageParams());

        moveTo(100);
        assertEquals("5551234", sms().getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("I am home", sms().getLastSentTextMessageParams().getText());
        assertEquals(1, HistoryStore.history.size());
        // Firing sets the end direction back to IN and uses up the one repeat, so moving in again
        // sends nothing until the fence is re-armed.
        assertEquals(Direction.IN, schedule(0).endDirection);
        assertEquals(0, schedule(0).repeatCount);

        sms().clearLastSentTextMessageParams();
        // Inside but not armed, so nothing is sent; moving to 1000 then re-arms the fence.
        moveTo(150);
        moveTo(1000);
        assertNull(sms().getLastSentTextMessageParams());
        moveTo(0);
        assertEquals("I am home", sms().getLastSentTextMessageParams().getText());
        // The second send comes with no repeats left, so the schedule is removed.
        assertTrue(ScheduleStore.schedules.isEmpty());
        // with no fence left the next update stops the listeners
        moveTo(10);
        assertFalse(requested(LocationManager.NETWORK_PROVIDER));
        assertFalse(requested(LocationManager.GPS_PROVIDER));
    }

    @Test
    public void fencesArmPastTheMarginAndFireOnTheCrossingInBothDirections() {
        ReminderEvent in = fence(Direction.IN, 200, 0, "arrived");
        in.location.setAccuracy(10);
        fence(Direction.OUT, 500, 0, "left");
        // Saves the accuracy set after addSchedule, since the service works from the stored copy.
        ScheduleStore.save(context);
        startService();

        // margin 20 plus the fence's accuracy 10: 25 m beyond the IN fence is not enough, while
        // the OUT fence, 275 m inside, is armed (its end direction turns IN)
        moveTo(225);
        assertEquals(Direction.IN, schedule(0).endDirection);
        assertEquals(Direction.IN, schedule(1).endDirection);
        // 235 m is past 230 (200 + 20 + 10), so the IN fence arms.
        moveTo(235);
        assertEquals(Direction.OUT, schedule(0).endDirection);

        moveTo(490);
        assertNull(sms().getLastSentTextMessageParams());
        // 510 m is past the 500 m radius, so the OUT fence fires without any margin; with no
        // repeats it is removed and only the IN fence remains.
        moveTo(510);
        assertEquals("left", sms().getLastSentTextMessageParams().getText());
        assertEquals(1, ScheduleStore.schedules.size());

        // 201 against 199 shows firing uses the bare radius, with no margin or accuracy added.
        moveTo(201);
        assertEquals(1, ScheduleStore.schedules.size());
        moveTo(199);
        assertEquals("arrived", sms().getLastSentTextMessageParams().getText());
        assertTrue(ScheduleStore.schedules.isEmpty());
    }

    @Test
    public void updateIntervalsFollowTheNearestFence() {
        fence(Direction.IN, 100, 1, "near");
        startService();
        // Both intervals read 0 before any fix arrives.
        assertIntervals(0, 0);
        moveTo(40000);
        // Each step nearer cuts the intervals (gps, network): 40 km gives 1 h and 2 min, 20 km
        // gives 10 min and 1 min, 5 km gives 5 min and 30 s, and 1 km gives 1 min and no wait.
        assertIntervals(60 * 60 * 1000, 2 * 60 * 1000);
        moveTo(20000);
        assertIntervals(10 * 60 * 1000, 60 * 1000);
        moveTo(5000);
        assertIntervals(5 * 60 * 1000, 30 * 1000);
        moveTo(1000);
        assertIntervals(60 * 1000, 0);
        moveTo(300);
        assertIntervals(0, 0);
        // standing still: more than five speed samples under 0.25 m/s
        for (int i = 0; i < 6; i++) {
            // Speed 0 on every fix; after six slow samples the GPS interval at 1000 m grows from
            // the 60 s seen moving to 90 s.
            moveTo(1000, 0f);
        }
        assertIntervals(90 * 1000, 0);
        // These fixes carry no speed, so nearer distances give 60 s at 250 m and 15 s at 140 m.
        moveTo(250);
        assertIntervals(60 * 1000, 0);
        moveTo(140);
        assertIntervals(15 * 1000, 0);
        // fired, and waiting to be re-armed
        moveTo(50);
        // At 50 m the fence fires, and GPS drops to a 2 min interval until it is re-armed.
        assertIntervals(2 * 60 * 1000, 0);
    }

    @Test
    public void betterLocationWeighsTimeAgainstAccuracy() {
        LocEventsService service = startService();
        Location best = fix("gps", 0, 20f);
        assertTrue(service.isBetterLocation(best, null));
        // More than two minutes newer always wins, even at 900 m accuracy; more than two minutes
        // older always loses.
        assertTrue(service.isBetterLocation(fix("gps", 2 * 60 * 1000 + 1, 900f), best));
        assertFalse(service.isBetterLocation(fix("gps", -2 * 60 * 1000 - 1, 5f), best));
        // 1.1 m more accurate counts as better even from an older fix on another provider; a 0.9 m
        // gain does not.
        assertTrue(service.isBetterLocation(fix("network", -1000, 18.9f), best));
        // differences under a metre count as equal accuracy
        assertFalse(service.isBetterLocation(fix("gps", -1000, 19.1f), best));
        // 0.9 m worse counts as equal, so the newer fix wins.
        assertTrue(service.isBetterLocation(fix("network", 1000, 20.9f), best));
        // Newer and 200 m worse still wins on the same provider, loses on a different one, and
        // loses at 201 m worse.
        assertTrue(service.isBetterLocation(fix("gps", 1000, 220f), best));
        assertFalse(service.isBetterLocation(fix("network", 1000, 220f), best));
        assertFalse(service.isBetterLocation(fix("gps", 1000, 221f), best));
    }

    @Test
    public void startRequestsUpdatesForUnfiredFencesWithGpsOnlyWhenSetAndPermitted() {
        // A fence already fired does not count, so the service requests no updates.
        fence(Direction.IN, 200, 0, "text").fired = true;
        ScheduleStore.save(context);
        startService();
        assertFalse(requested(LocationManager.NETWORK_PROVIDER));
        assertFalse(requested(LocationManager.GPS_PROVIDER));

        schedule(0).fired = false;
        ScheduleStore.save(context);
        // commit writes the setting at once, so the restarted process reads GPS off.
        context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit().putBoolean("GPS_LOCATION", false).commit();
        restartProcess();
        ServiceController<LocEventsService> networkOnly = Robolectric.buildService(LocEventsService.class).create().startCommand(0, 1);
        assertTrue(requested(LocationManager.NETWORK_PROVIDER));
        assertFalse(requested(LocationManager.GPS_PROVIDER));
        // Destroying the service drops its requests before the next start is checked.
        networkOnly.destroy();

        // Without fine location, no provider is requested even with GPS switched on.
        application.denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppSettings.gpsLocation = true;
        startService();
        assertFalse(requested(LocationManager.NETWORK_PROVIDER));
        assertFalse(requested(LocationManager.GPS_PROVIDER));
    }

    @Test
    public void gpsFollowsTheSettingsSwitch() {
        fence(Direction.IN, 200, 0, "text");
        startService();
        assertTrue(requested(LocationManager.GPS_PROVIDER));
        applyGpsSetting(false);
        assertFalse(requested(LocationManager.GPS_PROVIDER));
        // Switching GPS off also removes the GPS status listener.
        assertTrue(shadowOf(locationManager).getGpsStatusListeners().isEmpty());
        assertTrue(requested(LocationManager.NETWORK_PROVIDER));
        applyGpsSetting(true);
        assertTrue(requested(LocationManager.GPS_PROVIDER));
    }

    @Test
    public void noGpsFixInTimeStopsGpsAndTheAlarmRestartsTheService() throws Exception {
        fence(Direction.IN, 200, 0, "text");
        startService();
        gpsStatus(GpsStatus.GPS_EVENT_STARTED);
        waitSeconds(119);
        // 119 s after GPS started, a status event still keeps GPS on and sets no alarm.
        gpsStatus(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
        assertTrue(requested(LocationManager.GPS_PROVIDER));
        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        assertNull(alarms.peekNextScheduledAlarm());

        waitSeconds(2);
        // 121 s with no fix: the status event stops GPS, keeps the network provider and sets a
        // restart alarm.
        gpsStatus(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
        assertFalse(requested(LocationManager.GPS_PROVIDER));
        assertTrue(requested(LocationManager.NETWORK_PROVIDER));
        ShadowAlarmManager.ScheduledAlarm restart = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, restart.getType());
        // Due 90 s from now, with 1 ms of tolerance.
        assertEquals(System.currentTimeMillis() + 90 * 1000, restart.getTriggerAtMs(), 1);
        // Cleared so the next started service must come from the alarm.
        application.clearStartedServices();
        restart.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LocEventsService.class.getName(), application.getNextStartedService().getComponent().getClassName());
    }

    private ReminderEvent fence(Direction direction, int metres, int repeats, String text) {
        ReminderEvent r = new ReminderEvent(ReminderEvent.EventType.Location);
        r.title = text;
        r.note = text;
        r.priority = metres;
        // Radius in metres, read from the fence as its priority.
        r.repeatCount = repeats;
        r.startDirection = direction;
        r.endDirection = direction;
        r.location = new Location("user");
        r.location.setLatitude(45);
        r.time = Calendar.getInstance();
        // Each new fence is a minute earlier than the one before, so fences never share a time.
        r.time.add(Calendar.MINUTE, -ScheduleStore.schedules.size());
        // The contact's number is where the fence's SMS goes.
        r.conditions.add(new Contact("Ann", "5551234", "", Contact.ContactType.phoneDirectory));
        ScheduleStore.addSchedule(r, context);
        return r;
    }

    /** The stored schedule: the service reloads the store, so earlier references go stale. */
    private static ReminderEvent schedule(int index) {
        return ScheduleStore.schedules.get(index);
    }

    private LocEventsService startService() {
        // Starts the service with flags 0 and start id 1, as the system would.
        return Robolectric.buildService(LocEventsService.class).create().startCommand(0, 1).get();
    }

    private Location fix(String provider, long time, float accuracy) {
        Location location = new Location(provider);
        location.setTime(time);
        location.setAccuracy(accuracy);
        return location;
    }

    private void moveTo(double metresNorth) {
        moveTo(metresNorth, -1);
    }

    /** A network fix the given distance north of the fences, a second after the last one. */
    private void moveTo(double metresNorth, float speed) {
        // Accuracy 0, so a fix's accuracy never adds to the arming margin.
        Location location = fix(LocationManager.NETWORK_PROVIDER, fixTime += 1000, 0f);
        // Degrees from metres: 1000 m north gives 45 + 1000 / 111132 ≈ 45.009.
        location.setLatitude(45 + metresNorth / METRES_PER_DEGREE);
        // A negative speed means none is set, so the fix reports no speed.
        if (speed >= 0) {
            location.setSpeed(speed);
        }
        shadowOf(locationManager).simulateLocation(location);
        // Runs the callbacks the fix posted, so the service has handled it before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertIntervals(long gps, long network) {
        // Reads the interval of the first request made for each provider.
        assertEquals(gps, shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
        assertEquals(network, shadowOf(locationManager).getLocationRequests(LocationManager.NETWORK_PROVIDER).get(0).getIntervalMillis());
    }

    private boolean requested(String provider) {
        return !shadowOf(locationManager).getLocationRequests(provider).isEmpty();
    }

    private static void waitSeconds(int seconds) {
        // Moves the main looper's clock forward and runs the tasks that come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private ShadowSmsManager sms() {
        return shadowOf(android.telephony.SmsManager.getDefault());
    }

    private void gpsStatus(int event) {
        // Loops over a copy, since stopping GPS inside the callback removes listeners from the
        // set.
        for (GpsStatus.Listener listener : new ArrayList<>(shadowOf(locationManager).getGpsStatusListeners())) {
            listener.onGpsStatusChanged(event);
        }
    }

    /** The GPS box of the General settings tab, then Apply. */
    private void applyGpsSetting(boolean on) {
        ActivityController<ActivitySettings> settings = Robolectric.buildActivity(ActivitySettings.class).setup();
        CheckBox gps = settings.get().findViewById(R.id.checkBox_enableGPS);
        // Clicks only when the box's state differs, so the click sets it to the wanted value.
        if (gps.isChecked() != on) {
            gps.performClick();
        }
        shadowOf(settings.get()).clickMenuItem(R.id.menu_apply);
        // Apply closes the settings screen, and idling then lets the service react.
        assertTrue(settings.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
