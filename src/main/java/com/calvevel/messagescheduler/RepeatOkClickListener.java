package com.calvevel.messagescheduler;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Ok button of RepeatDialogFragment. It builds repeatNumber from three digit pickers and passes
 * the intent back with result code -1, RESULT_OK.
 */
class RepeatOkClickListener implements View.OnClickListener {
    final RepeatDialogFragment owner;

    RepeatOkClickListener(RepeatDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        // Digits 1, 2, 3 give 123, so the range is 0 to 999.
        Intent intent = owner.getActivity().getIntent();

        //this writes the full 3 digit number into the activity's intent under extra "repeatNumber"
        intent.putExtra("repeatNumber", (owner.hundredsPicker.getValue() * 100) + (owner.tensPicker.getValue() * 10) + owner.unitsPicker.getValue());

        //these lines return the "ok" to the target fragment with the intent we've just structured
        owner.getTargetFragment().onActivityResult(owner.getTargetRequestCode(), Activity.RESULT_OK, intent);
        owner.dismiss();
    }
}
