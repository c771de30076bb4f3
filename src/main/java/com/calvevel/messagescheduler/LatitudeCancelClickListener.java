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
        this.getOuterType.z().a(this.getOuterType.A(), Activity.RESULT_CANCELED, null);
        this.getOuterType.ea();
    }
}
