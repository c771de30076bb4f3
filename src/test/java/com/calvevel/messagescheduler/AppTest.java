/*
 * Shared Robolectric base for the app's tests. Before each test it takes the application context,
 * resets every static store, collection, interval and listener through restartProcess, and then
 * writes the ping command and both ping hosts into the SETTINGS preferences. Subclasses call
 * restartProcess again in the middle of a test to simulate a relaunch that keeps those
 * preferences, and they call smsService to register an ISms binder whose proxy answers every call.
 */
package com.calvevel.messagescheduler;

import android.content.Context;
import android.os.Binder;

import com.android.internal.telephony.ISms;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

/**
 * Base of the app's tests. The stores and settings live in static fields that outlast a test in
 * Robolectric's class loader, so each test starts from an empty process, as a newly started app
 * does, with the connectivity check pinging this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    Context context;

    @Before
    public void startProcess() {
        context = RuntimeEnvironment.getApplication();
        // The reset only touches memory, so the preferences written next are the first thing the
        // test's process state sees.
        restartProcess();
        // commit() writes synchronously, so the ping settings can be read as soon as the test body
        // starts.
        context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit()
                .putString("PING_COMMAND", "ping")
                .putString("PING_HOST_1", "127.0.0.1")
                .putString("PING_HOST_2", "127.0.0.1")
                .commit();
    }

    /** Forgets what the stores and settings hold in memory; the preferences stay. */
    static void restartProcess() {
        // The loaded flags are set by reflection, so the store classes need no setters just for
        // tests.
        ReflectionHelpers.setStaticField(ScheduleStore.class, "loaded", false);
        ReflectionHelpers.setStaticField(HistoryStore.class, "loaded", false);
        ReflectionHelpers.setStaticField(BookmarkStore.class, "loaded", false);
        ReflectionHelpers.setStaticField(AppSettings.class, "settingsLoaded", false);
        // The collections are emptied in place, so any other class holding a reference to one of
        // them sees it empty as well.
        ScheduleStore.schedules.clear();
        ScheduleStore.sortedSchedules.clear();
        HistoryStore.history.clear();
        HistoryStore.displayList.clear();
        BookmarkStore.bookmarks.clear();
        AlarmScheduler.scheduledAlarms.clear();
        AppSettings.pendingRecipients.clear();
        // Both location intervals go back to 0 because static fields keep their values from one
        // test to the next.
        LocEventsService.gpsInterval = 0;
        LocEventsService.networkInterval = 0;
        // The listeners go back to null so that callbacks registered by an earlier test cannot
        // fire during this one.
        ScheduleStore.setListener(null);
        HistoryStore.setListener(null);
        RefreshUIReceiver.setListener(null);
        AppSettings.setListener(null);
    }

    /** A phone with an SMS service (Robolectric's device has none), so SmsManager can send. */
    static void smsService() {
        // The proxy answers asBinder with a new Binder, methods returning boolean with false,
        // methods returning int with 1, and all others with null; for example, a void send call
        // just returns.
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(
                ISms.class.getClassLoader(), new Class<?>[]{ISms.class}, (proxy, method, args) ->
                        method.getName().equals("asBinder") ? new Binder()
                                : method.getReturnType() == boolean.class ? false
                                : method.getReturnType() == int.class ? 1 : null));
    }
}
