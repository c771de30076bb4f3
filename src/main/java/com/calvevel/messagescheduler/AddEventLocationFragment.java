/*
 * Lets the user create or edit a location-triggered reminder: it fills the form from the stored
 * schedule named by the "eventID" argument, then keeps the edited values in fields and mirrors
 * them in buttons, texts and a Google map. A marker sits at eventLocation, with a circle of
 * distanceValue meters around it. Values are edited in dialogs that target this fragment with
 * request codes 1 to 6, and their results come back through onActivityResult. Click and touch
 * handling lives in separate listener classes that receive this fragment. Because the map arrives
 * later through onMapReady, updateMarker and updateDistanceCircle do nothing until googleMap is
 * set.
 */
package com.calvevel.messagescheduler;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.calvevel.messagescheduler.premium.R;

import java.util.Locale;

public class AddEventLocationFragment extends Fragment implements OnMapReadyCallback {

    /**
     * Holds the camera position built for the most recent camera move; it is rebuilt on every
     * move.
     */
    CameraPosition cameraPosition;
    public static FragmentManager fragmentManager;
    GoogleMap googleMap;
    Marker centerMarker;
    Circle distanceCircle;
    /**
     * Holds the coordinates being edited. It is set by loadEvent on first creation, and the
     * coordinate dialogs, the coordinates text and the marker all read it, so it must be non-null
     * before any of them run.
     */
    public Location eventLocation;
    /**
     * Holds IN or OUT, or null until loadEvent sets it. toggleGeofenceDirection flips it.
     */
    public ReminderEvent.Direction geofenceDirection;
    RepeatDialogFragment repeatDialog;
    TextView addressText;
    TextView coordinatesText;
    /**
     * Stays null unless a location permission is granted and the chosen provider has a cached fix.
     * It only centers the first camera view.
     */
    Location lastKnownLocation = null;
    /**
     * Set when the view is rebuilt on an instance that already loaded its event, so onMapReady
     * draws the marker even for a new event whose ID is -1.
     */
    private boolean isRestored = false;
    RelativeLayout bannerLayout;

    AddEventLocationFragment hostFragment;
    ScrollView scrollView;
    ExtendMapSupport mapFragment;
    /**
     * Tracks whether the banner panel is slid in; animatePanel flips it on every call.
     */
    boolean panelOpen = true;
    /**
     * Once set, later onCreateView calls reuse the field values instead of reloading from
     * ScheduleStore, which would discard edits made so far.
     */
    private boolean eventLoaded = false;
    Context context;
    /**
     * Holds the geofence radius in meters and is stored as the schedule's priority. The circle
     * radius and the zoom level are derived from it.
     */
    public int distanceValue = 100;
    public int repeatValue = 0;
    /**
     * Stays empty while the address is undefined, even though the address text then shows a
     * placeholder string.
     */
    public String addressValue = "";

    EditText titleEdit;
    EditText messageEdit;
    ImageButton distanceToButton;
    ImageButton addressSearchButton;
    ImageButton gpsButton;
    ImageButton repeatIconButton;
    ImageButton plusButton;
    ImageButton geofenceIconButton;
    Button distanceButton;
    Button repeatButton;
    Button geofenceButton;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_search_location, container, false);
        hostFragment = this;
        context = getContext();
        panelOpen = true;

        titleEdit = (EditText) layout.findViewById(R.id.editText_title);
        messageEdit = (EditText) layout.findViewById(R.id.editText_MsgContent);
        bannerLayout = (RelativeLayout) layout.findViewById(R.id.banner_plus);
        distanceToButton = (ImageButton) layout.findViewById(R.id.button_distanceTo);
        gpsButton = (ImageButton) layout.findViewById(R.id.banner_button_gps_coordinates);
        addressSearchButton = (ImageButton) layout.findViewById(R.id.banner_button_address_search);
        plusButton = (ImageButton) layout.findViewById(R.id.bt_plus);
        repeatIconButton = (ImageButton) layout.findViewById(R.id.button_repeat);
        geofenceIconButton = (ImageButton) layout.findViewById(R.id.button_geofenceDirection);
        distanceButton = (Button) layout.findViewById(R.id.button_getDistanceTo);
        repeatButton = (Button) layout.findViewById(R.id.button_getRepeatValue);
        geofenceButton = (Button) layout.findViewById(R.id.button_getGeofenceDirection);
        addressText = (TextView) layout.findViewById(R.id.txt_info_map_address);
        addressText.setSelected(true);
        coordinatesText = (TextView) layout.findViewById(R.id.txt_info_map_coordinates);
        // One dialog instance is kept and reused by every showRepeatDialog call.
        repeatDialog = new RepeatDialogFragment();

        // On first creation the "eventID" argument must be present. A lookup that finds nothing
        // leaves the defaults set by loadEvent and only adds a default title.
        if (!eventLoaded) {
            Bundle ibObjTemp = getArguments();
            long eventID = ibObjTemp.getLong("eventID");
            boolean eventDataAvailable = loadEvent(eventID);
            if (!eventDataAvailable) {
                String title = getResources().getString(R.string.txt_default_event_title);
                titleEdit.setText(title);
            }
        } else {
            // The views are new but the fields survived, so each view is refilled from the fields
            // instead of from the store.
            distanceButton.setText(ScheduleFormats.formatDistance(context, distanceValue));
            repeatButton.setText(ScheduleFormats.formatRepeatCount(context, repeatValue));
            updateGeofenceButton();
            updateCoordinatesText();
            addressText.setText(addressValue);
            isRestored = true;
        }

        bannerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutKeyboardListener(this));

        plusButton.setOnClickListener(new ExpandPanelClickListener(this));

        geofenceButton.setOnClickListener(new GeofenceDirectionClickListener(this));

        geofenceIconButton.setOnClickListener(new GeofenceIconClickListener(this));

        distanceButton.setOnClickListener(new DistanceClickListener(this));

        distanceToButton.setOnClickListener(new DistanceToClickListener(this));

        repeatButton.setOnClickListener(new LocationRepeatClickListener(this));

        repeatIconButton.setOnClickListener(new LocationRepeatIconClickListener(this));

        addressSearchButton.setOnClickListener(new AddressSearchClickListener(this));

        gpsButton.setOnClickListener(new GpsCoordinatesClickListener(this));

        layout.findViewById(R.id.button_tags).setOnClickListener(
                new LocationTagsButtonListener(this));

        scrollView = (ScrollView) layout.findViewById(R.id.scroll_add_event_loc);

        // Set on every onCreateView from the hosting activity, which must be a FragmentActivity or
        // the cast fails.
        fragmentManager = ((FragmentActivity) getActivity()).getSupportFragmentManager();

        Criteria criteria = new Criteria();
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // Attempt to obtain the last known location
        if (Build.VERSION.SDK_INT < 23 || (Build.VERSION.SDK_INT >= 23 && (getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || getContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED))) {
            // Passing false to getBestProvider lets a disabled provider be chosen, so the cached
            // fix may be stale or absent.
            lastKnownLocation = locationManager.getLastKnownLocation(locationManager.getBestProvider(criteria, false));
        }

        // The layout must hold an ExtendMapSupport child fragment with this ID. getMapAsync calls
        // onMapReady later, after this method returns.
        mapFragment = (ExtendMapSupport) getChildFragmentManager().findFragmentById(R.id.fragment_googlemap);
        mapFragment.getMapAsync(this);
        mapFragment.setTouchListener(new TouchInterceptListener(this));

        messageEdit.setOnFocusChangeListener(new LocationMessageFocusListener(this));

        return layout;
    }

    /**
     * Looks up the schedule whose time in milliseconds equals the ID, copies it into the fields
     * and views, and returns whether one was found. The views must already be bound, because every
     * branch writes to them.
     */
    private boolean loadEvent(long theEventID){
        // Set before the lookup, so a missing event also counts as loaded and is not looked up
        // again when the view is recreated.
        eventLoaded = true;
        ReminderEvent schedule = ScheduleStore.getScheduleAtTime(getContext(), theEventID);
        if(schedule == null){
            // Reset view to defaults
            repeatValue = 0;
            // A new Location starts at latitude 0 and longitude 0, which the coordinates text then
            // shows.
            eventLocation = new Location("user");
            distanceValue = 100;
            geofenceDirection = ReminderEvent.Direction.IN;
            updateCoordinatesText();
            distanceButton.setText(ScheduleFormats.formatDistance(context, distanceValue));
            repeatButton.setText(ScheduleFormats.formatRepeatCount(context, repeatValue));
            updateGeofenceButton();
            return false;
        } else {
            if (schedule.title != null) {
                titleEdit.setText(schedule.title);
            }
            if (schedule.note != null) {
                messageEdit.setText(schedule.note);
            }
            if (schedule.message != null) {
                addressText.setText(schedule.message);
                addressValue = schedule.message;
            } else {
                // addressValue stays empty here; showAddressDialog turns this placeholder back
                // into an empty address.
                String text = getResources().getString(R.string.undefined_text);
                addressText.setText(text);
            }
            geofenceDirection = schedule.startDirection;
            // This is the schedule's own Location object, so later setLatitude and setLongitude
            // calls change the schedule held in ScheduleStore's list directly.
            eventLocation = schedule.location;
            distanceValue = schedule.priority;
            repeatValue = schedule.repeatCount;
            updateCoordinatesText();
            distanceButton.setText(ScheduleFormats.formatDistance(context, distanceValue));
            repeatButton.setText(ScheduleFormats.formatRepeatCount(context, repeatValue));
            updateGeofenceButton();
            return true;
        }
    }

    /**
     * Slides the banner sideways over the given milliseconds: from open it moves right by 75% of
     * its width (a width of 400 px gives a translationX of 300), and from closed it returns to 0.
     * panelOpen is flipped right after the animation starts.
     */
    void animatePanel(int duration){
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator bannerAnimY;

        if(panelOpen){
            bannerAnimY = ObjectAnimator.ofFloat(bannerLayout, "translationX", bannerLayout.getWidth() * 0.75f);
        }else{
            bannerAnimY = ObjectAnimator.ofFloat(bannerLayout, "translationX", 0f);
        }
        bannerAnimY.setDuration(duration);
        animatorSet.play(bannerAnimY);
        animatorSet.start();
        panelOpen = !panelOpen;
    }

    /**
     * The dialog sends its result to this fragment's onActivityResult under the given request
     * code, which case 2 handles.
     */
    void showAddressDialog(int requestCode) {
        AddressDialogFragment dialog = new AddressDialogFragment();
        Bundle args = new Bundle();
        // An undefined address is passed on as an empty one
        args.putString("address",
                !addressText.getText().toString().equals(getString(R.string.undefined_text))
                        ? addressText.getText().toString() : "");
        dialog.setArguments(args);
        dialog.setTargetFragment(hostFragment, requestCode);
        dialog.show(getFragmentManager().beginTransaction(), "dialog");
    }

    void showDistanceDialog(int requestCode) {
        Bundle args = new Bundle();
        DistanceDialog dialog = new DistanceDialog();
        // The current radius is passed in meters, whatever unit the dialog shows.
        args.putInt("distanceToValue", distanceValue);
        dialog.setArguments(args);
        dialog.setTargetFragment(hostFragment, requestCode);
        dialog.show(getFragmentManager().beginTransaction(), "dialog");
    }

    /**
     * In the shown code this is reached only from case 5, with request code 4, so latitude is
     * always asked right after longitude.
     */
    private void showLatitudeDialog(int requestCode) {
        Bundle args = new Bundle();
        LatitudeDialog dialog = new LatitudeDialog();
        args.putDouble("latitude", eventLocation.getLatitude());
        dialog.setArguments(args);
        dialog.setTargetFragment(hostFragment, requestCode);
        dialog.show(getFragmentManager().beginTransaction(), "dialog");
    }

    /**
     * Starts coordinate entry; case 5 of onActivityResult expects this request code and opens the
     * latitude dialog next.
     */
    void showLongitudeDialog(int requestCode) {
        Bundle args = new Bundle();
        LongitudeDialog dialog = new LongitudeDialog();
        args.putDouble("longitude", eventLocation.getLongitude());
        dialog.setArguments(args);
        dialog.setTargetFragment(hostFragment, requestCode);
        dialog.show(getFragmentManager().beginTransaction(), "dialog");
    }

    /**
     * Flips IN and OUT and relabels the button to match. A null direction is left as it is.
     */
    final void toggleGeofenceDirection() {
        if (geofenceDirection == ReminderEvent.Direction.IN) {
            geofenceDirection = ReminderEvent.Direction.OUT;
            geofenceButton.setText(getResources().getString(R.string.geofence_out));
        } else if (geofenceDirection == ReminderEvent.Direction.OUT) {
            geofenceDirection = ReminderEvent.Direction.IN;
            geofenceButton.setText(getResources().getString(R.string.geofence_in));
        }
        updateGeofenceButton();
    }

    final void hideSoftKeyboard() {
        // Changes the soft input mode of the whole activity window, so the setting stays in force
        // after this call.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    final void showRepeatDialog() {
        Bundle args = new Bundle();
        args.putInt("repeatNumber", repeatValue);
        repeatDialog.setArguments(args);
        // Request code 3 is fixed here and matches case 3 of onActivityResult.
        repeatDialog.setTargetFragment(hostFragment, 3);
        repeatDialog.show(getFragmentManager().beginTransaction(), "dialog");
    }

    /**
     * Leaves the button text unchanged when the direction is null.
     */
    private void updateGeofenceButton() {
        if (geofenceDirection == ReminderEvent.Direction.IN) {
            geofenceButton.setText(getResources().getString(R.string.geofence_in));
        } else if (geofenceDirection == ReminderEvent.Direction.OUT) {
            geofenceButton.setText(getResources().getString(R.string.geofence_out));
        }
    }

    /**
     * Handles results by the request code given to each dialog. Except for the refresh in case 4,
     * changes are applied only when the result is RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        String unit;
        switch (requestCode) {
            case 1: // Distance
                if (resultCode == Activity.RESULT_OK) {
                    distanceValue = data.getIntExtra("distance", 0);
                    unit = "";
                    // Only an index inside the unit array selects a unit; any other index leaves
                    // an empty unit and the value untouched. For example, 2 with the kilometer
                    // unit gives distanceValue 2000.
                    if (data.getIntExtra("distanceUnit", 0) < getResources().getStringArray(R.array.distanceUnitValues).length) {
                        unit = getResources().getStringArray(R.array.distanceUnitValues)[data.getIntExtra("distanceUnit", 0)];
                        if (unit.equals(getResources().getString(R.string.unit_kilometer_short)))
                            distanceValue *= 1000;
                    }
                    // The label shows the number as entered plus its unit, such as "2 km", while
                    // distanceValue holds meters.
                    String text = data.getIntExtra("distance", 0) + getResources().getString(R.string.space_symbol) + unit;
                    distanceButton.setText(text);
                    // Redraws the circle and zooms the camera to the new radius.
                    updateDistanceCircle();
                }
                break;
            case 2: // Address
                if (resultCode == Activity.RESULT_OK) {
                    addressText.setText(data.getStringExtra("address"));
                    addressValue = data.getStringExtra("address");
                    // Missing coordinate extras fall back to 0.
                    eventLocation.setLongitude(data.getDoubleExtra("longitude", 0));
                    eventLocation.setLatitude(data.getDoubleExtra("latitude", 0));
                    updateCoordinatesText();
                    updateMarker();
                }
                break;
            case 3: // Repeat
                if (resultCode == Activity.RESULT_OK) {
                    repeatValue = data.getIntExtra("repeatNumber", 0);
                    repeatButton.setText(ScheduleFormats.formatRepeatCount(context, repeatValue));
                }
                break;
            case 4: // Latitude
                if (resultCode == Activity.RESULT_OK) {
                    eventLocation.setLatitude(ScheduleFormats.applyLatitudeSign(context, data.getDoubleExtra("latitude", 0), data.getIntExtra("latitudeUnit", 0)));
                }
                // The refresh runs even when the latitude dialog is cancelled, so a longitude
                // accepted just before still reaches the text and the marker.
                updateCoordinatesText();
                updateMarker();
                break;
            case 5: // Longitude
                if (resultCode == Activity.RESULT_OK) {
                    eventLocation.setLongitude(ScheduleFormats.applyLongitudeSign(context, data.getDoubleExtra("longitude", 0), data.getIntExtra("longitudeUnit", 0)));
                    showLatitudeDialog(4);
                }
                break;
            case 6: // Tag
                if (resultCode == Activity.RESULT_OK) {
                    // A space follows the tag so that the next typed text stays separate.
                    String elem = data.getStringExtra("TAG") + " ";
                    // A selection index of -1 (no selection) is clamped to 0, and min/max order a
                    // backward selection, so a selection running from 10 back to 4 replaces
                    // characters 4 to 10.
                    int start = Math.max(messageEdit.getSelectionStart(), 0);
                    int end = Math.max(messageEdit.getSelectionEnd(), 0);
                    messageEdit.getText().replace(Math.min(start, end), Math.max(start, end), elem, 0, elem.length());
                    messageEdit.requestFocus();
                }
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // A fresh map holds no circle, so the next updateDistanceCircle must create one.
        distanceCircle = null;

        if (lastKnownLocation != null) {
            // Move camera to the current GPS position
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude()), 13.0f));
            CameraPosition.Builder cpb = new CameraPosition.Builder();
            cpb.target(new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude()));
            cpb.zoom(11.0f);
            cpb.bearing(0f);
            cpb.tilt(30f);
            cameraPosition = cpb.build();
            this.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } else {
            // Without a fix the camera is centered on latitude 0, longitude 0.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 13.0f));
            CameraPosition.Builder cpb = new CameraPosition.Builder();
            cpb.target(new LatLng(0, 0));
            cpb.zoom(11.0f);
            cpb.bearing(0f);
            cpb.tilt(30f);
            cameraPosition = cpb.build();
            this.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }

        this.googleMap.setOnMapLongClickListener(new MapLongPressListener(this));

        // A new event gets no marker here; it gets one when its location is first set through a
        // dialog result or a map long press.
        if(getArguments().getLong("eventID") != -1 || isRestored)
            updateMarker();
    }

    /**
     * Shows the absolute latitude and longitude with five decimals, each followed by its
     * hemisphere text, using the default locale's decimal separator. A latitude of -33.8688 prints
     * as 33.86880 followed by the south text, and zero counts as north or east.
     */
    public void updateCoordinatesText() {
        String latLoc;
        String lngLoc;
        if (eventLocation.getLongitude() < 0)
            lngLoc = getResources().getString(R.string.txt_gps_coordinates_west);
        else
            lngLoc = getResources().getString(R.string.txt_gps_coordinates_east);
        if (eventLocation.getLatitude() < 0)
            latLoc = getResources().getString(R.string.txt_gps_coordinates_south);
        else
            latLoc = getResources().getString(R.string.txt_gps_coordinates_north);
        String text = String.format(Locale.getDefault(), "%.5f %s", Math.abs(eventLocation.getLatitude()), latLoc)
                + "  " + String.format(Locale.getDefault(), "%.5f %s", Math.abs(eventLocation.getLongitude()), lngLoc);
        coordinatesText.setText(text);
    }

    /**
     * Needs both the map and the marker, because the circle is centered on the marker's position.
     * The circle is created once and then moved and resized in place.
     */
    public void updateDistanceCircle() {
        double mDistanceValue = distanceValue;
        if (googleMap != null && centerMarker != null) {
            if (distanceCircle == null) {
                CircleOptions circleOptions = new CircleOptions();
                circleOptions.center(centerMarker.getPosition());
                circleOptions.radius(mDistanceValue);
                circleOptions.strokeWidth(2.0f);
                if (Build.VERSION.SDK_INT >= 23) {
                    if ((getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                        circleOptions.fillColor(getResources().getColor(R.color.google_map_disc, null));
                        circleOptions.strokeColor(getResources().getColor(R.color.google_map_disc_border, null));
                    }
                } else {
                    circleOptions.fillColor(getResources().getColor(R.color.google_map_disc));
                    circleOptions.strokeColor(getResources().getColor(R.color.google_map_disc_border));
                }
                distanceCircle = googleMap.addCircle(circleOptions);
            } else {
                if (!distanceCircle.isVisible()) {
                    distanceCircle.setVisible(true);
                }
                distanceCircle.setCenter(centerMarker.getPosition());
                distanceCircle.setRadius(mDistanceValue);
            }
            // Set the camera according to the radius circle dimension
            int zoomLevel = (int) (14 - Math.log((double) mDistanceValue / 250 + 1) / Math.log(2));
            // A radius above about 4,095,750 m would give a negative zoom, so the zoom is clamped
            // to 0.
            if (zoomLevel < 0)
                zoomLevel = 0;
            CameraPosition.Builder cpb = new CameraPosition.Builder();
            cpb.target(centerMarker.getPosition());
            cpb.zoom(zoomLevel);
            cpb.bearing(0f);
            cpb.tilt(30f);
            cameraPosition = cpb.build();
            this.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    /**
     * Replaces the marker at eventLocation and then calls updateDistanceCircle. The marker must be
     * added first, because the circle and the camera are centered on it.
     */
    public void updateMarker() {
        if (googleMap != null) {
            LatLng latLng = new LatLng(eventLocation.getLatitude(), eventLocation.getLongitude());
            if (centerMarker != null)
                centerMarker.remove();
            GoogleMap map = googleMap;
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.draggable(true);
            // A hue of 210 degrees colors the default marker icon.
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(210.0f));
            markerOptions.alpha(0.7f);
            markerOptions.draggable(false);
            centerMarker = map.addMarker(markerOptions);
            updateDistanceCircle();
        }
    }

}
