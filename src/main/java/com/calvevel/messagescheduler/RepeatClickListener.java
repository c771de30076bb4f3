/*
 * Forwards a click to EventEditFragment.showRepeatDialog, the same call RepeatValueClickListener
 * makes.
 */
package com.calvevel.messagescheduler;

import android.view.View;

/**
 * Click handler that opens the fragment's repeat dialog.
 */
class RepeatClickListener implements View.OnClickListener {
    /**
     * Set once; each click goes to this fragment.
     */
    final EventEditFragment fragment;
    RepeatClickListener(EventEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showRepeatDialog();
    }
}
