/*
 * OK button handler for LatitudeDialog. It rebuilds the latitude from the seven digit wheels and,
 * if it is over 90, shows a message in the dialog and keeps it open. Otherwise it puts the value
 * and the unit index on the activity's intent and reports RESULT_OK to the target fragment.
 */
package com.calvevel.messagescheduler;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calvevel.messagescheduler.premium.R;

class LatitudeOkClickListener implements View.OnClickListener {
    final LatitudeDialog dialog;

    LatitudeOkClickListener(final LatitudeDialog latitudeDialog) {
        dialog = latitudeDialog;
    }

    public void onClick(final View view) {
        // For example, wheels 4,5,1,2,0,0,0 give 40 + 5 + 0.1 + 0.02 = 45.12, subject to double
        // rounding.
        double latitude = (this.dialog.tensPicker).getValue() * 10.0 +
                (this.dialog.unitsPicker).getValue() +
                (this.dialog.decimal1Picker).getValue() / 10.0 +
                (this.dialog.decimal2Picker).getValue() / 100.0 +
                (this.dialog.decimal3Picker).getValue() / 1000.0 +
                (this.dialog.decimal4Picker).getValue() / 10000.0 +
                (this.dialog.decimal5Picker).getValue() / 100000.0;

        // Exactly 90 is accepted, while 90.00001 is rejected.
        if(latitude > 90) {
            this.dialog.checkLatitudeText.setText(this.dialog.getResources().getString(R.string.info_latitude_invalid));
            return;
        }

        // The activity's own intent object is reused and the extras are written onto it. The
        // latitude stays non-negative, and its sign travels only as the unit index.
        final Intent intent = this.dialog.getActivity().getIntent();
        intent.putExtra("latitude", latitude);
        intent.putExtra("latitudeUnit", (this.dialog.unitPicker).getValue());
        this.dialog.getTargetFragment().onActivityResult(this.dialog.getTargetRequestCode(), Activity.RESULT_OK, intent);
        this.dialog.dismiss();
    }
}
