/*
 * Reads the distance dialog's four digit pickers and its unit picker, and passes them as a
 * RESULT_OK result to the dialog's target fragment. The dialog is then closed.
 */
package com.calvevel.messagescheduler;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class DistanceOkListener implements View.OnClickListener {

    final DistanceDialog dialog;

    DistanceOkListener(DistanceDialog d) {
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        Intent result = dialog.getActivity().getIntent();
        // The pickers are weighted as thousands, hundreds, tens and units, so values 1, 2, 0 and 5
        // give 1205.
        result.putExtra("distance", dialog.thousandsPicker.getValue()*1000
            + dialog.hundredsPicker.getValue()*100
            + dialog.tensPicker.getValue()*10
            + dialog.unitsPicker.getValue());
        result.putExtra("distanceUnit", dialog.unitPicker.getValue());

        dialog.getTargetFragment().onActivityResult(dialog.getTargetRequestCode(), Activity.RESULT_OK, result);
        dialog.dismiss();
    }

}
