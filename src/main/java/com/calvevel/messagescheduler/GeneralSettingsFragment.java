package com.calvevel.messagescheduler;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.calvevel.messagescheduler.premium.R;

/**
 * Fragment displaying the general settings value: on notifications, app settings...
 */
public class GeneralSettingsFragment extends Fragment {
    /**
     * Each widget mirrors one AppSettings field. Values are copied in when the view is created and
     * copied back only by saveSettings.
     */
    CheckBox notificationsCheck,vibrationCheck,gpsCheck,
        delayedMailsCheck,delayedSmsCheck,disableAddCheck,googleWarningCheck,mailWarningCheck;
    EditText deadlineMailsField,deadlineSmsField,geofenceMarginField;
    /**
     * The smallest accepted geofence margin. The warning text shows it as well.
     */
    private final int minGeofenceMargin=20;
    boolean valid;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_general_settings,container,false);
        notificationsCheck = view.findViewById(R.id.checkBox_enableNotifications);
        vibrationCheck = view.findViewById(R.id.checkBox_notificationVibration);
        gpsCheck = view.findViewById(R.id.checkBox_enableGPS);
        delayedMailsCheck = view.findViewById(R.id.checkBox_allowDelayedMails);
        delayedSmsCheck = view.findViewById(R.id.checkBox_allowDelayedSMS);
        disableAddCheck = view.findViewById(R.id.checkBox_disableAdd);
        deadlineMailsField = view.findViewById(R.id.editText_deadlineDelayedMails);
        deadlineSmsField = view.findViewById(R.id.editText_deadlineDelayedSMS);
        geofenceMarginField=view.findViewById(R.id.editText_geofenceMargin);
        googleWarningCheck = view.findViewById(R.id.checkBox_disableGoogleServiceWarning);
        mailWarningCheck = view.findViewById(R.id.checkBox_disableWarningMailSettings);

        //retrieving preferences
        notificationsCheck.setChecked(AppSettings.notificationActivation);
        vibrationCheck.setChecked(AppSettings.notificationVibration);
        gpsCheck.setChecked(AppSettings.gpsLocation);
        delayedMailsCheck.setChecked(AppSettings.allowDelayedMails);
        delayedSmsCheck.setChecked(AppSettings.allowDelayedSms);
        deadlineMailsField.setText(String.valueOf(AppSettings.deadlineDelayedMails));
        deadlineSmsField.setText(String.valueOf(AppSettings.deadlineDelayedSms));
        geofenceMarginField.setText(String.valueOf(AppSettings.geofenceMargin));
        googleWarningCheck.setChecked(AppSettings.googleServiceWarningOff);
        mailWarningCheck.setChecked(AppSettings.googleServiceWarningOffCopy);
        disableAddCheck.setChecked(AppSettings.disableMailAdd);

        gpsCheck.setOnClickListener(new GpsCheckListener(this));

        return view;
    }

    /**
     * Validate the order of the geofence margin, which must be superior to a minimum condition
     * @return false if the margin is below a threshold
     */
    public boolean validateGeofenceMargin() {
        // check if extreme geofence margin
        valid = true;
        // Empty or out-of-range text counts as no margin, so it is refused like a low one.
        if (parseField(geofenceMarginField, 0) < minGeofenceMargin) {
            // The message resource takes the minimum as its format argument.
            String msg = String.format(
                    getResources().getString(R.string.dialog_txt_low_geofence_margin),
                    minGeofenceMargin);
            Toast.makeText(getContext(), msg,
                    Toast.LENGTH_LONG).show();
            // valid is a field, so the last result can still be read after the call.
            valid = false;
        }
        return valid;
    }

    /**
     * @return the field's number, or kept when its text is empty or out of range
     */
    private static int parseField(EditText field, int kept) {
        try {
            return Integer.parseInt(field.getText().toString());
        } catch (NumberFormatException e) {
            return kept;
        }
    }

    /**
     * Save settings when appyling to the whole app
     */
    public void saveSettings()
    {
        //we save the new preferences
        AppSettings.notificationActivation=notificationsCheck.isChecked();
        AppSettings.notificationVibration=vibrationCheck.isChecked();
        AppSettings.googleServiceWarningOff=googleWarningCheck.isChecked();
        AppSettings.googleServiceWarningOffCopy=mailWarningCheck.isChecked();

        AppSettings.gpsLocation=gpsCheck.isChecked();
        AppSettings.allowDelayedSms=delayedSmsCheck.isChecked();
        AppSettings.allowDelayedMails=delayedMailsCheck.isChecked();
        // An empty or out-of-range deadline keeps the one in force.
        AppSettings.deadlineDelayedMails = parseField(deadlineMailsField, AppSettings.deadlineDelayedMails);
        AppSettings.deadlineDelayedSms = parseField(deadlineSmsField, AppSettings.deadlineDelayedSms);
        // No minimum check is done here. The minimum holds only if validateGeofenceMargin passed
        // first.
        AppSettings.geofenceMargin=Integer.parseInt(geofenceMarginField.getText().toString());
        AppSettings.disableMailAdd=disableAddCheck.isChecked();
    }

}
