/*
 * Tests the location-schedule flow: Main's schedules tab starts the location editor, and the
 * editor's map, address search, distance, repeat and coordinate dialogs fill a ReminderEvent that
 * is saved in ScheduleStore. A shadow Geocoder replaces the blocking address lookup and fails a
 * set number of times before it answers. @Before makes AsyncTasks run inline, so after a click and
 * an idle of the main looper the result is already on screen. Helpers open each dialog, set its
 * NumberPicker wheels from a digit string and press OK. Each step idles the looper so the next
 * dialog's fragment is committed.
 */
package com.calvevel.messagescheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calvevel.messagescheduler.premium.R;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Calendar;
import java.util.Locale;

/**
 * Jobs 6 and 8 (location rows): the location editor opened from Main's schedules tab, its map,
 * address search and coordinate dialogs, and the location rows of the schedules list.
 */
@Config(shadows = LocationScheduleTest.DeviceGeocoder.class)
public class LocationScheduleTest extends AppTest {

    /**
     * The device's geocoder (Robolectric's answers only the listener form of getFromLocationName,
     * the app calls the blocking one): the first {@code failures} calls fail, then it answers.
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Counts down on every call and goes below zero once the failures are used up; it is
         * static, so device() resets it before each test.
         */
        static int failures;
        /**
         * Returned as it is on every successful call, whatever name or maxResults is passed.
         */
        static List<Address> found = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) throws IOException {
            // Post-decrement: with failures = 2, calls one and two throw and call three returns
            // found.
            if (failures-- > 0) {
                throw new IOException("no network");
            }
            return found;
        }
    }

    /**
     * Static shadow state outlives a test, so each test starts with no failures and a single
     * northern-hemisphere, eastern-hemisphere answer.
     */
    @Before
    public void device() {
        // the AsyncTasks run where they are started, so their steps are seen in order
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DeviceGeocoder.failures = 0;
        DeviceGeocoder.found = Collections.singletonList(address(48.8566, 2.3522));
    }

    @Test
    public void locationScheduleIsCreatedFromTheSchedulesTab() {
        // Installing a package under the Play services name makes Main go on to the location
        // permission request instead of showing its missing-services warning, which the next test
        // relies on.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(context.getPackageManager()).installPackage(playServices);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.button_add_schedule).performClick();
        main.findViewById(R.id.button_add_loc_schedule).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(200, asked.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // The grant is recorded before the result is delivered, so any permission check Main makes
        // while handling the result also passes.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.onRequestPermissionsResult(200, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Kept so the editor's result can be sent back to Main under the same request at the end
        // of the test.
        ShadowActivity.IntentForResult editorStart = shadowOf(main).getNextStartedActivityForResult();
        AddEventLoc editor = Robolectric.buildActivity(AddEventLoc.class, editorStart.intent).setup().get();
        AddEventLocationFragment form = editor.locationFragment;

        // Uses the default answer from device(): latitude and longitude are shown with five
        // decimals, a hemisphere letter and two spaces between them.
        searchAddress(form, "1 Rue de Rivoli");
        assertEquals("48.85660 N  2.35220 E", form.coordinatesText.getText().toString());
        form.titleEdit.setText("Home");
        form.messageEdit.setText("Back home ");
        // Puts the cursor after the trailing space (10 characters), so the date tag is inserted
        // there and the saved note becomes "Back home [%DATE%] ".
        form.messageEdit.setSelection(10);
        form.getView().findViewById(R.id.button_tags).performClick();
        dialog(editor).getView().findViewById(R.id.button_tag_date).performClick();
        form.distanceButton.performClick();
        DistanceDialog distance = (DistanceDialog) dialog(editor);
        // Four wheels spell 0002, and unit index 1 makes it kilometres: the button reads "2 km",
        // the map circle gets 2000 m, and the saved priority is 2000.
        setDigits("0002", distance.thousandsPicker, distance.hundredsPicker, distance.tensPicker, distance.unitsPicker);
        distance.unitPicker.setValue(1);
        ok(distance);
        assertEquals("2 km", form.distanceButton.getText().toString());
        assertEquals(2000, form.googleMap.circles.get(0).radius, 0);
        form.repeatButton.performClick();
        RepeatDialogFragment repeat = (RepeatDialogFragment) dialog(editor);
        // Three wheels read 003, giving a repeat count of 3.
        setDigits("003", repeat.hundredsPicker, repeat.tensPicker, repeat.unitsPicker);
        ok(repeat);
        // A single click turns the trigger to leaving, and both saved directions become OUT.
        form.geofenceButton.performClick();
        assertEquals("On leaving", form.geofenceButton.getText().toString());

        shadowOf(editor).clickMenuItem(R.id.menu_continue);
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ActivityContactsSelector.class.getName(), picker.intent.getComponent().getClassName());
        ArrayList<Contact> selected = new ArrayList<>();
        selected.add(new Contact("Ann", "5551234", "", Contact.ContactType.phoneDirectory));
        // The selector returns its contacts as a parcelable list under the key "Selected
        // contacts".
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("Selected contacts", selected));
        // Lets the editor's handling of the result run before Apply, so the contact is in
        // conditions when the schedule is saved.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(editor).clickMenuItem(R.id.menu_apply);

        assertTrue(editor.isFinishing());
        // The message field is saved into note and the searched address into message.
        ReminderEvent saved = ScheduleStore.schedules.get(0);
        assertEquals("Home", saved.title);
        assertEquals("Back home [%DATE%] ", saved.note);
        assertEquals("1 Rue de Rivoli", saved.message);
        assertEquals(2000, saved.priority);
        assertEquals(3, saved.repeatCount);
        assertEquals(ReminderEvent.Direction.OUT, saved.startDirection);
        assertEquals(ReminderEvent.Direction.OUT, saved.endDirection);
        assertEquals(2.3522, saved.location.getLongitude(), 1e-9);
        assertEquals("5551234", saved.conditions.get(0).phone);
        // Clears the services started earlier, so the next started service is the one started by
        // this result.
        shadowOf(main.getApplication()).clearStartedServices();
        shadowOf(main).receiveResult(editorStart.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertTrue(shadowOf(main.getApplication()).getNextStartedService().getBooleanExtra("RESTART", false));
    }

    @Test
    public void playServicesWarningShowsUntilYesTurnsItOff() {
        // No Play services package is installed here, so adding a location schedule shows the
        // warning.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.button_add_loc_schedule).performClick();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.dialog_title_Google_Play_Service_missing), shadowOf(warning).getTitle());
        // The negative button only dismisses: the next click builds and shows a new warning
        // dialog.
        warning.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        main.findViewById(R.id.button_add_loc_schedule).performClick();
        assertTrue(warning != ShadowDialog.getLatestDialog());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(context.getSharedPreferences("SETTINGS", 0).getBoolean("DISABLE_GOOGLE_SERVICE_WARNING", false));

        // Counts the dialogs shown so far, to prove the third click adds none.
        int shown = ShadowDialog.getShownDialogs().size();
        main.findViewById(R.id.button_add_loc_schedule).performClick();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // adding stopped before the location permission: the last one asked is the start's SMS one
        assertEquals(300, shadowOf(main).getLastRequestedPermission().requestCode);
    }

    @Test
    public void addressSearchRetriesUntilTheLastAttemptOrSaysNotFound() {
        AddEventLocationFragment form = openEditor().locationFragment;
        // Every attempt but the last fails, so the dialog's retries reach the last one, which
        // succeeds and closes the dialog.
        DeviceGeocoder.failures = AddressDialogFragment.maxAttempts - 1;
        DeviceGeocoder.found = Collections.singletonList(address(-33.86882, 151.20929));
        assertFalse(searchAddress(form, "Sydney Opera House").isAdded());
        assertEquals("Sydney Opera House", form.addressText.getText().toString());
        // A southern latitude is shown as its absolute value with S, while the marker keeps the
        // signed value.
        assertEquals("33.86882 S  151.20929 E", form.coordinatesText.getText().toString());
        assertEquals(-33.86882, form.googleMap.markers.get(0).getPosition().latitude, 1e-9);

        // An empty answer keeps the dialog open with a status message and OK enabled again, and
        // the form keeps the previous address.
        DeviceGeocoder.found = Collections.emptyList();
        AddressDialogFragment search = searchAddress(form, "Nowhere");
        assertTrue(search.isAdded());
        assertEquals("Address not found.", search.checkStatusView.getText().toString());
        assertTrue(search.okButton.isEnabled());
        assertEquals("Sydney Opera House", form.addressText.getText().toString());
    }

    @Test
    public void coordinateDialogsAskLongitudeThenLatitudeAndKeepHemispheres() {
        AddEventLoc editor = openEditor();
        AddEventLocationFragment form = editor.locationFragment;
        // typed in: 73.123 W then 12.29 N, whose binary forms lie just under their decimals
        LongitudeDialog longitude = openLongitude(editor);
        // Eight wheels, most significant first, read 073.12300, and unit index 1 is the west
        // hemisphere.
        setDigits("07312300", longitudeWheels(longitude));
        longitude.unitPicker.setValue(1);
        ok(longitude);
        LatitudeDialog latitude = (LatitudeDialog) dialog(editor);
        // Seven wheels read 12.29000; the unit wheel is left at its default, which gives N.
        setDigits("1229000", latitudeWheels(latitude));
        ok(latitude);
        assertEquals("12.29000 N  73.12300 W", form.coordinatesText.getText().toString());
        // West is stored as a negative longitude.
        assertEquals(-73.123, form.googleMap.markers.get(0).getPosition().longitude, 1e-9);
        // confirmed unchanged, both dialogs show and keep the west and north hemispheres
        confirmCoordinatesUnchanged(editor, "07312300W", "1229000N");
        assertEquals("12.29000 N  73.12300 W", form.coordinatesText.getText().toString());

        // and the east and south ones of a long press, which moves the one marker
        form.googleMap.camera = new CameraPosition(new LatLng(-33.86882, 151.20929), 13f, 0f, 0f);
        form.mapFragment.getView().performLongClick();
        assertEquals("33.86882 S  151.20929 E", form.coordinatesText.getText().toString());
        // The long press moves the existing marker instead of adding a second one.
        assertEquals(1, form.googleMap.markers.size());
        // 151.20929 E shows as "15120929E" on eight wheels and 33.86882 S as "3386882S" on seven.
        confirmCoordinatesUnchanged(editor, "15120929E", "3386882S");
        assertEquals("33.86882 S  151.20929 E", form.coordinatesText.getText().toString());
    }

    @Test
    public void continueAsksForTitleMessageAndLocationFirst() {
        AddEventLoc editor = openEditor();
        AddEventLocationFragment form = editor.locationFragment;
        // Checks run in order (title, then message, then location), and each failed check shows
        // its own toast.
        form.titleEdit.setText("");
        shadowOf(editor).clickMenuItem(R.id.menu_continue);
        assertEquals(context.getString(R.string.info_title_empty), ShadowToast.getTextOfLatestToast());
        form.titleEdit.setText("Home");
        shadowOf(editor).clickMenuItem(R.id.menu_continue);
        assertEquals(context.getString(R.string.info_message_empty), ShadowToast.getTextOfLatestToast());
        form.messageEdit.setText("Back home");
        shadowOf(editor).clickMenuItem(R.id.menu_continue);
        assertEquals(context.getString(R.string.info_location_empty), ShadowToast.getTextOfLatestToast());
        // Nothing is started while any field is missing.
        assertEquals(null, shadowOf(editor).getNextStartedActivity());
        // A long press on the map supplies the location, which is the last check, so Continue now
        // opens the contact selector.
        form.mapFragment.getView().performLongClick();
        shadowOf(editor).clickMenuItem(R.id.menu_continue);
        assertEquals(ActivityContactsSelector.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A tall screen lays out all four rows, so getChildAt can reach each of them.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    public void locationRowsShowDistanceOrDirectionAndEnableState() {
        // Each schedule is a minute older than the one before, so the list shows them in this
        // order; 2500 m shows as "2.50 km", 300 m as "300 m", a negative radius as inside the
        // zone, and a fired one as suspended with a grey icon.
        addLocationSchedule(2500f, false, 0);
        addLocationSchedule(300f, false, 1);
        addLocationSchedule(-40f, false, 2);
        addLocationSchedule(300f, true, 3);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ListView list = main.findViewById(R.id.tasks_list);
        // the newest first
        assertEquals("Trigger on entering, distance: 2.50 km", rowText(list, 0));
        assertEquals("Trigger on entering, distance: 300 m", rowText(list, 1));
        assertEquals("Triggered inside the zone", rowText(list, 2));
        assertEquals(context.getString(R.string.txt_event_suspended), rowText(list, 3));
        ImageButton enable = list.getChildAt(3).findViewById(R.id.button_desactivate_event);
        assertEquals(R.drawable.ic_location_on_grey_24dp, shadowOf(enable.getDrawable()).getCreatedFromResId());

        shadowOf(main.getApplication()).clearStartedServices();
        // Re-enabling clears fired and restarts the service with RESTART; the row shows the
        // distance again only after the looper idles.
        enable.performClick();
        assertFalse(ScheduleStore.schedules.get(3).fired);
        assertTrue(shadowOf(main.getApplication()).getNextStartedService().getBooleanExtra("RESTART", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Trigger on entering, distance: 300 m", rowText(list, 3));
    }

    /**
     * Only latitude and longitude are set; the address lines stay empty.
     */
    private static Address address(double latitude, double longitude) {
        Address address = new Address(Locale.getDefault());
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    /**
     * The permission is granted before start-up, so the editor opens without asking for it.
     */
    private AddEventLoc openEditor() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return Robolectric.buildActivity(AddEventLoc.class, new Intent(context, AddEventLoc.class)).setup().get();
    }

    /**
     * Idles first so a pending fragment transaction commits; every dialog is added under the tag
     * "dialog", and null comes back if none is open.
     */
    private static Fragment dialog(AddEventLoc editor) {
        shadowOf(Looper.getMainLooper()).idle();
        return editor.getFragmentManager().findFragmentByTag("dialog");
    }

    /**
     * The idle runs the transaction that removes this dialog or shows the next one.
     */
    private static void ok(Fragment dialog) {
        dialog.getView().findViewById(R.id.button_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the search dialog, types the name and presses OK. The lookup runs inline because of
     * the executor override, and the idle delivers its result. The dialog is returned so the
     * caller can check whether it closed.
     */
    private static AddressDialogFragment searchAddress(AddEventLocationFragment form, String typed) {
        form.getView().findViewById(R.id.banner_button_address_search).performClick();
        AddressDialogFragment search = (AddressDialogFragment) dialog((AddEventLoc) form.getActivity());
        search.addressField.setText(typed);
        search.okButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return search;
    }

    /**
     * Only the longitude dialog is opened here; its OK opens the latitude dialog.
     */
    private static LongitudeDialog openLongitude(AddEventLoc editor) {
        editor.findViewById(R.id.banner_button_gps_coordinates).performClick();
        return (LongitudeDialog) dialog(editor);
    }

    /** Checks the digits and hemisphere each dialog shows, and confirms them. */
    private static void confirmCoordinatesUnchanged(AddEventLoc editor, String longitudeShown, String latitudeShown) {
        LongitudeDialog longitude = openLongitude(editor);
        assertEquals(longitudeShown, shown(longitude.unitPicker, longitudeWheels(longitude)));
        ok(longitude);
        LatitudeDialog latitude = (LatitudeDialog) dialog(editor);
        assertEquals(latitudeShown, shown(latitude.unitPicker, latitudeWheels(latitude)));
        ok(latitude);
    }

    /**
     * Wheel order matches the digit strings: hundreds first, then five decimals, so "07312300" is
     * 073.12300.
     */
    private static NumberPicker[] longitudeWheels(LongitudeDialog d) {
        return new NumberPicker[]{d.hundredsPicker, d.tensPicker, d.unitsPicker, d.decimal1Picker,
                d.decimal2Picker, d.decimal3Picker, d.decimal4Picker, d.decimal5Picker};
    }

    /**
     * Tens first, then five decimals, so "1229000" is 12.29000.
     */
    private static NumberPicker[] latitudeWheels(LatitudeDialog d) {
        return new NumberPicker[]{d.tensPicker, d.unitsPicker, d.decimal1Picker, d.decimal2Picker,
                d.decimal3Picker, d.decimal4Picker, d.decimal5Picker};
    }

    /**
     * Each character's offset from '0' becomes a wheel value; the string needs at least as many
     * characters as there are wheels.
     */
    private static void setDigits(String digits, NumberPicker... wheels) {
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setValue(digits.charAt(i) - '0');
        }
    }

    /**
     * Joins the wheel values, then adds the unit wheel's displayed label, for example
     * 0,7,3,1,2,3,0,0 and "W" give "07312300W".
     */
    private static String shown(NumberPicker unit, NumberPicker[] wheels) {
        StringBuilder shown = new StringBuilder();
        for (NumberPicker wheel : wheels) {
            shown.append(wheel.getValue());
        }
        return shown.append(unit.getDisplayedValues()[unit.getValue()]).toString();
    }

    /**
     * Stores a location schedule with both directions IN, so rows say "on entering", at an empty
     * Location, dated minutesAgo minutes back.
     */
    private void addLocationSchedule(float radius, boolean fired, int minutesAgo) {
        ReminderEvent r = new ReminderEvent(ReminderEvent.EventType.Location);
        r.title = "Home";
        r.priority = 200;
        r.radius = radius;
        r.fired = fired;
        r.startDirection = ReminderEvent.Direction.IN;
        r.endDirection = ReminderEvent.Direction.IN;
        r.location = new Location("user");
        r.time = Calendar.getInstance();
        r.time.add(Calendar.MINUTE, -minutesAgo);
        ScheduleStore.addSchedule(r, context);
    }

    /**
     * Works only for rows that are laid out; a row that is not laid out gives null and the cast
     * fails.
     */
    private static String rowText(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.event_triggerInfo)).getText().toString();
    }
}
