package com.calvevel.messagescheduler;

import android.app.Activity;
import android.view.View;

class CancelLongitudeListener implements View.OnClickListener {
    final LongitudeDialog M;
    CancelLongitudeListener(LongitudeDialog m) {
        M = m;
    }
    @Override
    public void onClick(View v) {
        // Reports RESULT_CANCELED with no data, so no longitude is returned.
        M.getTargetFragment().onActivityResult(M.getTargetRequestCode(), Activity.RESULT_CANCELED, null);
        M.dismiss();
    }
}
