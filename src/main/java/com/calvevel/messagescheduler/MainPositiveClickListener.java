package com.calvevel.messagescheduler;

import android.content.DialogInterface;

class MainPositiveClickListener implements android.content.DialogInterface.OnClickListener {
    final Main getOuterType;

    MainPositiveClickListener(final Main outerType) {
        getOuterType = outerType;
    }

    public void onClick(final DialogInterface dialogInterface, final int n) {
    }
}
