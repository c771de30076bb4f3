/*
 * Reads the three pickers of TimeRepeatDialog and writes their values as extras onto the
 * activity's intent. It then hands that intent to the dialog's target fragment with RESULT_OK
 * before dismissing, so the target must be set before the dialog is shown.
 */
package com.calvevel.messagescheduler;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calvevel.messagescheduler.premium.R;

/**
 * Writes the chosen repeat period, count and unit into the dialog's result intent.
 */
class TimeRepeatOkListener implements View.OnClickListener {
    final TimeRepeatDialog dialog;

    TimeRepeatOkListener(TimeRepeatDialog timeRepeatDialog)
    {
        dialog = timeRepeatDialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = dialog.getActivity().getIntent();
        // The picker's raw integer value is stored here, not one of its displayed strings.
        intent.putExtra("repeatPeriod", dialog.repeatValuePicker.getValue());
        // The "infinite" entry is stored as -1. Every other displayed value must parse as an
        // integer.
        if (dialog.repeatMaxPicker.getDisplayedValues()[dialog.repeatMaxPicker.getValue()].equals(dialog.getResources().getString(R.string.infinite))) {
            // For example, with displayed values of the infinite label, "1" and "2", an index of 0
            // stores -1 and an index of 2 stores 2.
            intent.putExtra("repeatNumber", -1);
        } else {
            intent.putExtra("repeatNumber", Integer.valueOf(dialog.repeatMaxPicker.getDisplayedValues()[dialog.repeatMaxPicker.getValue()]));
        }

        // The unit is stored as the picker's index, just as the period is.
        intent.putExtra("repeatPeriodUnit", dialog.repeatUnitPicker.getValue());
        dialog.getTargetFragment().onActivityResult(dialog.getTargetRequestCode(), Activity.RESULT_OK, intent);
        dialog.dismiss();
    }
}
