package com.calvevel.messagescheduler;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calvevel.messagescheduler.premium.R;

//Implement events for when the user clicks on the continue button in the longitude dialog
class LongitudeConfirmListener implements View.OnClickListener {
    final LongitudeDialog M;
    LongitudeConfirmListener(LongitudeDialog m) {
        M = m;
    }
    @Override
    public void onClick(View v) {
        // Each picker gives one digit. For example 1,2,3 with 4,5,0,0,0 gives 123.45, and the
        // smallest step is 0.00001.
        double longitudeValue = M.hundredsPicker.getValue() * 100.0 + M.tensPicker.getValue() * 10.0 + M.unitsPicker.getValue()
                + M.decimal1Picker.getValue() / 10.0 + M.decimal2Picker.getValue() / 100.0 + M.decimal3Picker.getValue() / 1000.0
                + M.decimal4Picker.getValue() / 10000.0 + M.decimal5Picker.getValue() / 100000.0;
        // Above 180 the value is rejected, a message is shown and the dialog stays open. Exactly
        // 180 is accepted.
        if (longitudeValue > 180) {
            M.coordinateText.setText(M.getResources().getString(R.string.info_longitude_invalid));
        } else {
            Intent data = M.getActivity().getIntent();
            // Record location
            data.putExtra("longitude", longitudeValue);
            // Record longitude unit
            data.putExtra("longitudeUnit", M.unitPicker.getValue());
            M.getTargetFragment().onActivityResult(M.getTargetRequestCode(), Activity.RESULT_OK,
                    data);
            M.dismiss();
        }
    }
}
