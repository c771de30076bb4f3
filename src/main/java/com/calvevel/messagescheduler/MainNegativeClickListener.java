package com.calvevel.messagescheduler;

import android.content.DialogInterface;

class MainNegativeClickListener implements android.content.DialogInterface.OnClickListener {
    final Main getOuterType;

    MainNegativeClickListener(final Main outerType) {
        getOuterType = outerType;
    }

    public void onClick(final DialogInterface dialogInterface, final int n) {
    }
}
