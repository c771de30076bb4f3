/*
 * Forwards a click to EventEditFragment.showRepeatDialog, behaving exactly as RepeatClickListener
 * does.
 */
package com.calvevel.messagescheduler;

import android.view.View;

/**
 * Click handler that opens the fragment's repeat dialog.
 */
class RepeatValueClickListener implements View.OnClickListener {
    /**
     * Set once; each click goes to this fragment.
     */
    final EventEditFragment fragment;
    RepeatValueClickListener(EventEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showRepeatDialog();
    }
}
