package com.calvevel.messagescheduler;

import android.view.View;

/**
 * Click handler that opens the fragment's repeat dialog.
 */
class HelpClickListener2 implements View.OnClickListener {
    final EventEditFragment fragment;
    HelpClickListener2(EventEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showRepeatDialog();
    }
}
