/*
 * Combines the delay dialog's three digit pickers into one number and sends it, with the unit
 * picker's index, to the dialog's target fragment as a RESULT_OK result, then closes the dialog.
 */
package com.calvevel.messagescheduler;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Handle OK button for handling delay picker result
 */
class DelayOkListener implements View.OnClickListener {

    final DelayTimeDialog dialog;

    DelayOkListener(DelayTimeDialog d) {dialog=d;}

    @Override
    public void onClick(View v) {
        Intent result = dialog.getActivity().getIntent();
        // Digits 3, 0 and 5 give 305.
        result.putExtra("delay",dialog.hundredsPicker.getValue()*100+dialog.tensPicker.getValue()*10+dialog.unitsPicker.getValue());
        result.putExtra("delayUnit",dialog.unitPicker.getValue());

        dialog.getTargetFragment().onActivityResult(dialog.getTargetRequestCode(), Activity.RESULT_OK, result);
        dialog.dismiss();
    }
}
