/*
 * Handles the continue button of the longitude dialog by building one decimal number from its
 * digit pickers. A value above 180 leaves the dialog open with an error message. Otherwise the
 * value and the chosen unit are sent to the dialog's target fragment as a RESULT_OK result, and
 * the dialog closes.
 */
package com.calvevel.messagescheduler;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calvevel.messagescheduler.premium.R;

//Implement events for when the user clicks on the continue button in the longitude dialog
class LongitudeConfirmListener implements View.OnClickListener {
    final LongitudeDialog dialog;
    LongitudeConfirmListener(LongitudeDialog longitudeDialog) {
        dialog = longitudeDialog;
    }
    @Override
    public void onClick(View v) {
        // Each picker adds one decimal place, e.g. hundreds 1, tens 2, units 3, then decimals 4,
        // 5, 0, 0, 0 give 100 + 20 + 3 + 0.4 + 0.05 = 123.45.
        double longitudeValue = dialog.hundredsPicker.getValue() * 100.0 + dialog.tensPicker.getValue() * 10.0 + dialog.unitsPicker.getValue()
                + dialog.decimal1Picker.getValue() / 10.0 + dialog.decimal2Picker.getValue() / 100.0 + dialog.decimal3Picker.getValue() / 1000.0
                + dialog.decimal4Picker.getValue() / 10000.0 + dialog.decimal5Picker.getValue() / 100000.0;
        // Exactly 180 is accepted; anything larger keeps the dialog open and shows the
        // invalid-longitude text.
        if (longitudeValue > 180) {
            dialog.coordinateText.setText(dialog.getResources().getString(R.string.info_longitude_invalid));
        } else {
            // The extras are written into the hosting activity's own intent, which is then passed
            // to the target fragment as the result data.
            Intent data = dialog.getActivity().getIntent();
            // Record location
            data.putExtra("longitude", longitudeValue);
            // Record longitude unit
            data.putExtra("longitudeUnit", dialog.unitPicker.getValue());
            dialog.getTargetFragment().onActivityResult(dialog.getTargetRequestCode(), Activity.RESULT_OK,
                    data);
            dialog.dismiss();
        }
    }
}
