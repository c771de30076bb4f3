package com.calvevel.messagescheduler;

import android.app.Activity;
import android.view.View;

class LatitudeCancelClickListener implements View.OnClickListener {
    final LatitudeDialog getOuterType;

    LatitudeCancelClickListener(final LatitudeDialog outerType) {
        getOuterType = outerType;
    }

    /**
     * Passes RESULT_CANCELED with a null intent, so no latitude or latitudeUnit extras are sent.
     */
    public void onClick(final View view) {
        this.getOuterType.getTargetFragment().onActivityResult(this.getOuterType.getTargetRequestCode(), Activity.RESULT_CANCELED, null);
        this.getOuterType.dismiss();
    }
}
